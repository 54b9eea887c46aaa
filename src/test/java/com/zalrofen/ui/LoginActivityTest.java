/*
 * Robolectric tests of signing in. A good account stores the session and leads to the dashboard,
 * while a wrong password or an empty field leaves the user signed out with a toast. A stored
 * session makes the login screen skip straight ahead.
 */
package com.zalrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.db.LocalSettings;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() {
        // The returned Intent names the screen started after sign-in. The failing cases below get
        // null instead.
        Intent next = signIn("parent", "parent123");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceStore.isLogin(app));
        assertEquals(2, PreferenceStore.getUserTypeId(app));
        assertEquals("101", PreferenceStore.getStudentId(app));
        assertEquals("03/31/2027", new LocalSettings().getString(app, "SessionEnd"));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        LinearLayout items = dashboard.findViewById(R.id.dashboard_items);
        // The dashboard's buttons are only printed, not asserted, so a change to them still lets
        // this test pass.
        System.out.println("Dashboard of " + PreferenceStore.getUserName(app) + ":");
        for (int i = 0; i < items.getChildCount(); i++) {
            System.out.println("  [" + ((Button) items.getChildAt(i)).getText() + "]");
        }
        // A stored session skips the sign-in screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second login screen starts the dashboard itself during setup, and shadowOf records
        // that as its next started activity.
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        assertNull(signIn("parent", "wrong"));
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceStore.isLogin(app));
    }

    @Test
    public void emptyFieldIsRefused() {
        // An empty password gets its own message, distinct from the wrong-password case above.
        assertNull(signIn("parent", ""));
        assertEquals("Please enter user name and password.", ShadowToast.getTextOfLatestToast());
    }
}
