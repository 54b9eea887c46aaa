/*
 * Tests NotificationDetailActivity as the target of a tapped push. openPushed starts it with fixed
 * notification, class, viewer and student ids and an optional type. assertForwarded checks that
 * the started screen gets each id under the app's extra keys, along with the type and an
 * extra_activity_from of "Notification". Every case, including one with no target, expects the
 * screen to finish at once.
 */
package com.zalrofen.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrofen.AppTest;
import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.ui.AdminNoteDetailActivity;
import com.zalrofen.ui.AdminWaningCardActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.NotificationDetailActivity;
import com.zalrofen.ui.NotificationViewActivity;
import com.zalrofen.ui.OutpassActivity;
import com.zalrofen.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationDetailActivityTest extends AppTest {

    /** Opens the screen as a tapped push notification does; returns it, finished or not. */
    private NotificationDetailActivity openPushed(String type) {
        // All ids go in as Strings, which is why assertForwarded reads them back with
        // getStringExtra.
        Intent pushed = new Intent(app, NotificationDetailActivity.class)
                .putExtra(AppUtils.NOTIFICATION_ID, "23")
                .putExtra(AppUtils.NOTIFICATION_CLASS_ID, "1")
                .putExtra(AppUtils.VIEWER_ID, "21")
                .putExtra(AppUtils.NOTIFICATION_STUDENT_ID, "101");
        // A null type leaves the extra out altogether instead of storing null.
        if (type != null) {
            pushed.putExtra(AppUtils.NOTIFICATION_TYPE, type);
        }
        return Robolectric.buildActivity(NotificationDetailActivity.class, pushed).setup().get();
    }

    private static void assertForwarded(Intent next, Class<?> target, String type) {
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals("Notification", next.getStringExtra("extra_activity_from"));
        // NOTIFICATION_ID comes back under the ID key, and the type comes back under NOTICE_TYPE.
        assertEquals("23", next.getStringExtra("ZalroFen.intent.extra.ID"));
        assertEquals(type, next.getStringExtra("ZalroFen.intent.extra.NOTICE_TYPE"));
        assertEquals("1", next.getStringExtra("ZalroFen.intent.extra.CLASS_ID"));
        assertEquals("21", next.getStringExtra(AppUtils.VIEWER_ID));
        assertEquals("101", next.getStringExtra("ZalroFen.intent.extra.STUDENT_ID"));
    }

    @Test
    public void aPushedNoticeOpensItsViewAndFinishes() {
        NotificationDetailActivity screen = openPushed("Notice");
        assertForwarded(shadowOf(screen).getNextStartedActivity(), NotificationViewActivity.class, "Notice");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachTypeOpensItsScreenAndNoTypeOpensNothing() {
        Object[][] targets = {
                {"Work", NotificationViewActivity.class},
                {"WCardApproval", AdminWaningCardActivity.class},
                {"WCardParent", FragmentHolderActivity.class},
                {"ParentNoteComment", AdminNoteDetailActivity.class},
                {"Outpass", OutpassActivity.class},
        };
        for (Object[] target : targets) {
            NotificationDetailActivity screen = openPushed((String) target[0]);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertForwarded(next, (Class<?>) target[1], (String) target[0]);
            assertTrue(screen.isFinishing());
            // Only WCardParent also has to carry the previous-warning-card fragment tag and a
            // CALL_FROM of "Dashboard".
            if (target[0].equals("WCardParent")) {
                assertEquals(PreviousWarningCardFragment.TAG, next.getStringExtra("ZalroFen.intent.extra.frag_tag"));
                assertEquals("Dashboard", next.getStringExtra("ZalroFen.intent.extra.CALL_FROM"));
            }
        }

        // Neither a missing type nor an unmapped one such as "Fee" starts a screen, yet the screen
        // still finishes.
        for (String type : new String[]{null, "Fee"}) {
            NotificationDetailActivity screen = openPushed(type);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(screen.isFinishing());
        }
    }
}
