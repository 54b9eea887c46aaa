/*
 * Drives CommentActivity under Robolectric against the shared server that AppTest provides. Each
 * test signs in, opens the screen with the extras that open builds, and waits with waitFor for the
 * load that finishes after setup. It then reads the RecyclerView back as plain text through rows
 * and checks the server's "Comments" store through serverHas. rows lays the list out so that view
 * holders exist, and row and the tap-driven tests rely on that before they touch any child view.
 * Posting, refreshing, deleting and the hand-off to ReplyCommentActivity are each checked both on
 * screen and in the stored data.
 */
package com.zalrofen.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.ui.CommentActivity;
import com.zalrofen.ui.ReplyCommentActivity;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommentActivityTest extends AppTest {

    /**
     * Every extra key is this prefix plus a name, both where open puts extras and where extras
     * reads them back, so the two sides stay in step only through this one constant.
     */
    private static final String X = "ZalroFen.intent.extra.";

    /** Opens the comments as ViewDetailsActivity's comments menu does. */
    private CommentActivity open(String callFrom, int itemId) {
        // TEACHER_ID and is_admin are fixed, so only the caller and the item vary; the admin tests
        // still pass is_admin false, which shows that their extra rights come from the signed-in
        // account and not from this extra.
        Intent intent = new Intent(app, CommentActivity.class)
                .putExtra(X + "CALL_FROM", callFrom)
                .putExtra(X + "WORK_ID", itemId)
                .putExtra(X + "TEACHER_ID", "11")
                .putExtra(X + "is_admin", false);
        // setup() takes the activity through create, start and resume, so the comment request has
        // been started when this returns, but its result arrives later; that is why every caller
        // waits before reading rows.
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row as "name | date | text" followed by its replies as "name: text". */
    private static List<String> rows(CommentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Without a measure and a layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null; a 5000-pixel-tall box is enough to
        // bind every row the tests load.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        // Testing visibility first means a hidden list counts as zero rows without touching its
        // adapter, so a waitFor condition such as size() == 3 stays false until the load shows the
        // list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The expected strings in the tests match this layout exactly, including the two
            // spaces that the date text carries before the time.
            StringBuilder line = new StringBuilder(text(row, R.id.txt_name) + " | " + text(row, R.id.txt_date) + " | " + text(row, R.id.txt_comment));
            ViewGroup replies = row.findViewById(R.id.layout_replies);
            // Replies are read in child order, so a comment with two replies comes out as "name |
            // date | text / first: reply / second: reply".
            for (int r = 0; r < replies.getChildCount(); r++) {
                line.append(" / ").append(text(replies.getChildAt(r), R.id.txt_name)).append(": ").append(text(replies.getChildAt(r), R.id.txt_comment));
            }
            rows.add(line.toString());
        }
        return rows;
    }

    private static View row(CommentActivity screen, String comment) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Called only for its layout side effect, so that every position has a bound view holder
        // before the search.
        rows(screen);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.txt_comment).equals(comment)) {
                return row;
            }
        }
        // A missing comment fails the test and names the text that was looked for, so row also
        // serves as an assertion that a comment is shown.
        throw new AssertionError("no row " + comment);
    }

    /** Whether the server holds a comment ("Id") or a reply ("SubId") with this id. */
    private boolean serverHas(String key, int id) {
        // This reads the server's store, not the screen, so after a delete it shows what the
        // server kept.
        for (JsonElement c : server.list("Comments")) {
            // For "Id" the comment itself is the only candidate; any other key searches the
            // comment's "Reply" array, so serverHas("SubId", 2) scans every reply of every
            // comment.
            for (JsonElement item : key.equals("Id") ? List.of(c) : c.getAsJsonObject().getAsJsonArray("Reply")) {
                if (item.getAsJsonObject().get(key).getAsInt() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicks a button on whichever AlertDialog was shown last, so it must come straight after the
     * click that raised the confirmation.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
    }

    @Test
    public void showsAWorksCommentsWithTheirReplies() {
        signIn("ravi", "ravi123");
        // The account signed in as ravi sees all three comments of work 2, including the one that
        // the next-but-one test shows to be private.
        CommentActivity screen = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(screen).size() == 3);
        assertEquals(List.of(
                "Suresh Nair | Dec 15, 2026  09:30AM | Can we hand this in on Friday? / Ravi Kumar: Yes, Friday is fine. / Suresh Nair: Thank you.",
                "Suresh Nair | Dec 15, 2026  10:05AM | Anil missed Tuesday's class; may he have one more day? / Ravi Kumar: Yes, he may.",
                "Ravi Kumar | Dec 16, 2026  08:00AM | Please show your working for every sum."), rows(screen));
        // The public/private checkbox is hidden for this account, while the parent account in the
        // posting test can click it.
        assertEquals(View.GONE, screen.findViewById(R.id.chkIsPublic).getVisibility());
    }

    /**
     * The same item id 1 gives different lists depending on CALL_FROM, which proves that CALL_FROM
     * and not the id chooses what the comments belong to.
     */
    @Test
    public void commentOnIsChosenFromCallFrom() {
        signIn("meena", "meena123");
        CommentActivity notice = open("PreviousNoticeFragment", 1);
        waitFor(() -> rows(notice).size() == 2);
        assertEquals("Suresh Nair | Dec 14, 2026  04:45PM | Will the school bus run that day? / Asha Menon: Yes, as usual.", rows(notice).get(0));

        CommentActivity work = open("HOMEWORK", 1);
        // Work 1 has no comments, so the screen shows layoutNoRecord instead of rows, and the test
        // waits on that view's visibility.
        waitFor(() -> work.findViewById(R.id.layoutNoRecord).getVisibility() == View.VISIBLE);
        assertEquals("Comments not found.", text(work.findViewById(R.id.layoutNoRecord), R.id.txtEmpty));

        // Without CALL_FROM: the notice's comments.
        CommentActivity none = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra(X + "WORK_ID", 1).putExtra(X + "TEACHER_ID", "11")).setup().get();
        // Two rows here match notice 1 above, so a missing CALL_FROM falls back to notice
        // comments.
        waitFor(() -> rows(none).size() == 2);
    }

    @Test
    public void aParentPostsAPrivateCommentAndBlankTextIsRefused() throws Exception {
        signIn("parent", "parent123");
        // Two screens on the same notice: screen posts, and other stays unchanged until its
        // refresh is triggered below.
        CommentActivity other = open("Notice", 1);
        CommentActivity screen = open("Notice", 1);
        waitFor(() -> rows(screen).size() == 2 && rows(other).size() == 2);
        EditText box = screen.findViewById(R.id.edtAddComment);

        // Text made only of spaces is refused with a toast, and the server's store still holds all
        // 5 comments across every item, so no request went out.
        box.setText("   ");
        click(screen.findViewById(R.id.imgAddComment));
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.list("Comments").size());

        // One click on chkIsPublic makes the post private: the stored IsPublic is false
        // afterwards.
        screen.findViewById(R.id.chkIsPublic).performClick();
        box.setText("Is lunch provided?");
        click(screen.findViewById(R.id.imgAddComment));
        waitFor(() -> rows(screen).size() == 3);
        // After a successful post the box is cleared and the new comment is appended as the last
        // row, credited to the signed-in parent.
        assertEquals("", box.getText().toString());
        assertTrue(rows(screen).get(2).startsWith("Suresh Nair | "));
        assertTrue(rows(screen).get(2).endsWith(" | Is lunch provided?"));
        // The new comment is appended at index 5 of the server's store, and CommentOn is stored in
        // lower case even though CALL_FROM was "Notice".
        JsonObject stored = server.list("Comments").get(5).getAsJsonObject();
        // ItemId is joined as a JsonElement, so it prints as a bare 1 only if it is stored as a
        // JSON number; a string would print with quotes and fail.
        assertEquals("notice 1 21 false", stored.get("CommentOn").getAsString() + " " + stored.get("ItemId") + " "
                + stored.get("UserId").getAsString() + " " + stored.get("IsPublic"));

        // The other open screen shows it after a pull down.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout keeps its listener in the private field mListener, and calling
        // onRefresh on it directly makes the same call that a pull-down gesture makes.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(other.findViewById(R.id.swipeLayout))).onRefresh();
        // The third row appearing on other proves that a refresh reloads from the server and does
        // not reuse the first load.
        waitFor(() -> rows(other).size() == 3);
    }

    @Test
    public void privateCommentsShowOnlyToTheirAuthorAndStaff() {
        String privateOne = "Anil missed Tuesday's class; may he have one more day?";
        signIn("parent", "parent123");
        CommentActivity author = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(author).size() == 3);
        // row throws when the text is absent, so this line asserts that the author sees its own
        // private comment.
        row(author, privateOne);

        // Only the stored user id changes, with no new sign-in; as user 22 the same screen drops
        // the private comment and shows two rows.
        PreferenceStore.setUserId(app, "22");  // the parent of another pupil of the class
        CommentActivity otherParent = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(otherParent).size() == 2);
        assertFalse(rows(otherParent).toString().contains(privateOne));

        PreferenceStore.setLogin(app, false);  // signed out, so the sign-in screen asks again
        signIn("admin", "admin123");
        CommentActivity admin = open("PreviousHomeworkFragment", 2);
        // The admin account sees all three rows again, private one included.
        waitFor(() -> rows(admin).size() == 3);
    }

    @Test
    public void theAuthorDeletesAReplyAndAComment() {
        signIn("parent", "parent123");
        CommentActivity screen = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(screen).size() == 3);
        View first = row(screen, "Can we hand this in on Friday?");

        ViewGroup replies = first.findViewById(R.id.layout_replies);
        // Child 1 of the first comment's replies is the parent's own reply, which the server keeps
        // as SubId 2; its delete link raises the confirmation that answer presses.
        replies.getChildAt(1).findViewById(R.id.textDeleteCommentRep).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The delete request completes later, so the test waits for the success toast before
        // checking the server and the refreshed row.
        waitFor(() -> "Comment deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverHas("SubId", 2));
        waitFor(() -> rows(screen).get(0).endsWith("Ravi Kumar: Yes, Friday is fine."));

        // The row is looked up again because the list was reloaded, and the earlier view may now
        // be bound to a different comment.
        row(screen, "Can we hand this in on Friday?").findViewById(R.id.textDeleteComment).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Idling the main looper runs any pending work, so the check that comment 1 still exists
        // shows that No sent no delete.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serverHas("Id", 1));
        row(screen, "Can we hand this in on Friday?").findViewById(R.id.textDeleteComment).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(screen).size() == 2);
        assertFalse(serverHas("Id", 1));
    }

    @Test
    public void deletingSomeoneElsesCommentIsRefused() {
        signIn("parent", "parent123");
        CommentActivity screen = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(screen).size() == 3);
        // Comment 3 is by another author; confirming its delete ends with the refusal toast, and
        // the server keeps it.
        row(screen, "Please show your working for every sum.").findViewById(R.id.textDeleteComment).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "You can delete only your own comments.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverHas("Id", 3));

        PreferenceStore.setLogin(app, false);  // signed out, so the sign-in screen asks again
        signIn("admin", "admin123");
        CommentActivity admin = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(admin).size() == 3);
        // The admin account may delete the same comment, which leaves two rows and removes it from
        // the server.
        row(admin, "Please show your working for every sum.").findViewById(R.id.textDeleteComment).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(admin).size() == 2);
        assertFalse(serverHas("Id", 3));
    }

    @Test
    public void replyAndEditOpenTheReplyScreen() {
        signIn("ravi", "ravi123");
        CommentActivity screen = open("PreviousHomeworkFragment", 2);
        waitFor(() -> rows(screen).size() == 3);
        View first = row(screen, "Can we hand this in on Friday?");
        // Comment photo paths are prefixed with the host URL that PreferenceStore keeps; the reply
        // edit below shows that a reply's photo path goes out without that prefix.
        String host = PreferenceStore.getHostUrl(app);

        first.findViewById(R.id.textReplyComment).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next screen that was started.
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        // comment_from true marks a reply to the comment, and CALL_FROM goes on as "work" rather
        // than the caller's own name; is_admin is read with the default true, so the test fails
        // unless false is actually sent.
        assertEquals("true Suresh Nair|Can we hand this in on Friday?|" + host + "Pics/SCH01/21.jpg|work|school1|1|false|11",
                reply.getBooleanExtra(X + "comment_from", false) + " " + extras(reply, "name", "comment_name", "PHOTO_PATH", "CALL_FROM", "dbcon", "ID") + "|"
                        + reply.getBooleanExtra(X + "is_admin", true) + "|" + reply.getStringExtra(X + "TEACHER_ID"));
        // Building ReplyCommentActivity from that very intent checks that the receiving screen can
        // be set up from these extras.
        Robolectric.buildActivity(ReplyCommentActivity.class, reply).setup();

        // An edit sends comment_from false, which is read with the default true so that a missing
        // extra fails; the other extras are the same as for a reply.
        first.findViewById(R.id.textUpdateComment).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("false Suresh Nair|Can we hand this in on Friday?|" + host + "Pics/SCH01/21.jpg|work|school1|1",
                edit.getBooleanExtra(X + "comment_from", true) + " " + extras(edit, "name", "comment_name", "PHOTO_PATH", "CALL_FROM", "dbcon", "ID"));

        ((ViewGroup) first.findViewById(R.id.layout_replies)).getChildAt(0).findViewById(R.id.textEditCommentRep).performClick();
        Intent editReply = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), editReply.getComponent().getClassName());
        // Editing a reply sends is_subcomment true together with the reply's own name, text and
        // relative photo path.
        assertEquals("Ravi Kumar|Yes, Friday is fine.|Pics/SCH01/11.jpg|work|1|true",
                extras(editReply, "name", "comment_name", "PHOTO_PATH", "CALL_FROM", "ID") + "|" + editReply.getBooleanExtra(X + "is_subcomment", false));
    }

    /**
     * A missing key reads as null and joins as "null", so the expected strings also catch extras
     * that were never put.
     */
    private static String extras(Intent intent, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            values.add(intent.getStringExtra(X + key));
        }
        return String.join("|", values);
    }
}
