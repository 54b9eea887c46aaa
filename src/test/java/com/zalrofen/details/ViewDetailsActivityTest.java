/*
 * Exercises ViewDetailsActivity with the Intents that its real callers build, using static helpers
 * that DetailRulesTest also imports. workIntent and noticeIntent read an item from the server's
 * "Works" or "Notices" store and turn it into extras. open sets the screen up, and text, shown,
 * menu, menuClick and started read back views, the toolbar menu and the next started screen. Each
 * test signs in, opens one or more screens, acts on them, and then checks toasts, the activity
 * result and the server's stored JSON. Server calls finish later, so tests either waitFor a
 * condition or idle the main looper.
 */
package com.zalrofen.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.model.Attachment;
import com.zalrofen.model.PreviousWork;
import com.zalrofen.stubs.SchoolServer;
import com.zalrofen.ui.ViewDetailsActivity;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The details screen's jobs, each opened with the Intent its real caller builds. */
public class ViewDetailsActivityTest extends AppTest {

    /**
     * Shared with DetailRulesTest through a static import, so both build and read extras with the
     * same prefix.
     */
    static final String X = "ZalroFen.intent.extra.";

    /**
     * A linear search of the collection by an integer key; it returns null when nothing matches,
     * and the delete tests rely on that to prove removal.
     */
    static JsonObject item(SchoolServer server, String collection, String key, int id) {
        for (JsonElement item : server.list(collection)) {
            if (item.getAsJsonObject().get(key).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** As PreviousHomeworkFragment builds it, or for another callFrom as HomeworkNoticeFragment does; images are "name.type". */
    static Intent workIntent(SchoolServer server, int id, String callFrom, String... images) {
        // The server JSON is mapped into the same PreviousWork model the screen's callers use, so
        // the extras come from its getters rather than from raw JSON keys.
        PreviousWork work = new Gson().fromJson(item(server, "Works", "WorkId", id), PreviousWork.class);
        ArrayList<Attachment> files = new ArrayList<>();
        for (String name : images) {
            // The greedy ".*\." strips everything up to the last dot, so "worksheet.pdf" and
            // "../SCH01/worksheet.pdf" both get the type "pdf", and a name with no dot keeps the
            // whole name as its type.
            files.add(new Gson().fromJson("{FileName:'" + name + "',FileType:'" + name.replaceAll(".*\\.", "") + "'}", Attachment.class));
        }
        // Only "PreviousHomeworkFragment" counts as the teacher's own list: it gets TEACHER_ID
        // "11", is_delete and the solution file name, while other callers get an empty TEACHER_ID
        // and is_work_submitted.
        boolean own = callFrom.equals("PreviousHomeworkFragment");
        // DATE is converted from the server's "MM/dd/yyyy HH:mm:ss" to "MMM dd, yyyy" before it is
        // sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class).putExtra(X + "TYPE", work.getType())
                .putExtra(X + "DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"))
                .putExtra(X + "DESCRIPTION", work.getDescription()).putExtra(X + "WORK_ID", id)
                .putExtra(X + "APPROVAL_STATUS", work.getApprovalStatus()).putExtra(X + "CALL_FROM", callFrom)
                .putParcelableArrayListExtra(X + "IMAGES", files).putExtra(X + "enable_comment", work.isCommentEnabled())
                .putExtra(X + "is_solution", work.isSolution()).putExtra(X + "TEACHER_ID", own ? "11" : "");
        return own ? intent.putExtra(X + "is_delete", true).putExtra(AppUtils.KEY_SOLUTION_FILE_NAME, work.getSolutionFileName())
                : intent.putExtra(X + "is_work_submitted", work.isWorkSubmitted());
    }

    /** As PreviousNoticeFragment builds it. */
    static Intent noticeIntent(SchoolServer server, int id, boolean admin) {
        JsonObject notice = item(server, "Notices", "Id", id);
        // A notice sends no DATE extra and puts "extra_entity_for" without the prefix;
        // APPROVAL_STATUS carries the admin flag.
        return new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class).putExtra(X + "TYPE", "NOTICE")
                .putExtra(X + "DESCRIPTION", notice.get("Description").getAsString())
                .putExtra(X + "CALL_FROM", "PreviousNoticeFragment")
                .putExtra("extra_entity_for", notice.get("EntityFor").getAsString())
                .putExtra(X + "enable_comment", notice.get("EnableComment").getAsBoolean())
                .putExtra(X + "is_admin", admin).putExtra(X + "is_delete", true).putExtra(X + "WORK_ID", id)
                .putExtra(X + "APPROVAL_STATUS", admin);
    }

    static ViewDetailsActivity open(Intent intent) {
        // setup() runs the full start-up, so the screen's seen-report and menu setup have begun by
        // the time it returns.
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Menu menu(Activity screen) {
        // Idling first runs work posted during setup, so the toolbar menu is built and its
        // visibility is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a toolbar menu item (1 delete, 2 comments, 3 seen list) and answers the confirmation, if any. */
    static void menuClick(Activity screen, int id, int answer) {
        // Resetting makes getLatestDialog return only a dialog raised by this pick.
        ShadowAlertDialog.reset();
        screen.onOptionsItemSelected(menu(screen).findItem(id));
        // An answer of 0 means the item opens a screen directly and no confirmation is expected;
        // otherwise the chosen button is pressed and the looper is idled so its work runs.
        if (answer != 0) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen started next and the extras it was handed under the keys. */
    static String started(Activity screen, String... keys) {
        // getNextStartedActivity consumes the intent, and the short class name is relative to the
        // package, so it starts with ".".
        Intent next = shadowOf(screen).getNextStartedActivity();
        StringBuilder text = new StringBuilder(next.getComponent().getShortClassName());
        for (String key : keys) {
            // getExtras().get returns the stored value, so ints and booleans print as text, for
            // example ".ui.SubmitHomeworkActivity 3 false".
            text.append(' ').append(next.getExtras().get(X + key));
        }
        return text.toString();
    }

    @Test
    public void aListOpensTheItemFromItsExtrasAndANoticeIsSeen() {
        signIn("ravi", "ravi123");
        JsonObject work = item(server, "Works", "WorkId", 3);
        ViewDetailsActivity screen = open(workIntent(server, 3, "PreviousHomeworkFragment"));
        // Type and description come straight from the extras, with no server request.
        assertEquals(work.get("WorkType").getAsString() + " " + work.get("Description").getAsString(),
                text(screen, R.id.txt_type) + " " + text(screen, R.id.edtContent));
        assertEquals(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.get("DueDate").getAsString(), "MMM dd, yyyy"), text(screen, R.id.txt_time));

        open(noticeIntent(server, 2, false));
        // Opening a notice records the viewer in SeenBy as an Entity/Id object, here Teacher "11"
        // for this account.
        waitFor(() -> item(server, "Notices", "Id", 2).get("SeenBy").toString().equals("[{\"Entity\":\"Teacher\",\"Id\":\"11\"}]"));
    }

    @Test
    public void aParentSubmitsHomeworkAndTheServerRecordsWhoSawWhat() {
        signIn("parent", "parent123");
        ViewDetailsActivity screen = open(workIntent(server, 3, "Homework"));
        // The button text ends with a space, and the assertion keeps it.
        assertEquals("Submit Homework ", text(screen, R.id.btnSubmitHomework));
        // A work's SeenBy stores the viewer as a plain id string, "101", unlike a notice's
        // Entity/Id objects.
        waitFor(() -> item(server, "Works", "WorkId", 3).get("SeenBy").toString().equals("[\"101\"]"));
        // None of the three menu items is offered on a listed work for this account.
        assertFalse(menu(screen).findItem(1).isVisible() || menu(screen).findItem(2).isVisible() || menu(screen).findItem(3).isVisible());
        click(screen.findViewById(R.id.btnSubmitHomework));
        assertEquals(".ui.SubmitHomeworkActivity 3 false", started(screen, "WORK_ID", "is_work_submitted"));

        open(noticeIntent(server, 2, false));
        // The same account is recorded on a notice as Student "101".
        waitFor(() -> item(server, "Notices", "Id", 2).get("SeenBy").toString().equals("[{\"Entity\":\"Student\",\"Id\":\"101\"}]"));
    }

    @Test
    public void aNotificationOpensTheItemById() {
        signIn("admin", "admin123");
        JsonObject work = item(server, "Works", "WorkId", 1);
        // With only ID and CALL_FROM "Work" the screen loads the work from the server, and its
        // time is shown as "MMM dd yyyy hh:mma" rather than the list's "MMM dd, yyyy".
        ViewDetailsActivity screen = open(new Intent(app, ViewDetailsActivity.class).putExtra(X + "ID", 1).putExtra(X + "CALL_FROM", "Work"));
        waitFor(() -> text(screen, R.id.txt_title_detail).equals(work.get("Title").getAsString()));
        assertEquals(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.get("DueDate").getAsString(), "MMM dd yyyy hh:mma"), text(screen, R.id.txt_time));

        JsonObject notice = item(server, "Notices", "Id", 2);
        // Without CALL_FROM the ID is treated as a notice id, and the notice's date comes from
        // NoticeDate.
        ViewDetailsActivity byId = open(new Intent(app, ViewDetailsActivity.class).putExtra(X + "ID", 2));
        waitFor(() -> text(byId, R.id.txt_SentTo).equals("Sent to Student"));
        assertEquals(DateUtils.convertDate("MM/dd/yyyy", notice.get("NoticeDate").getAsString(), "MMM dd, yyyy"), text(byId, R.id.txt_time));
        assertEquals("Anil Nair", text(byId, R.id.txt_titile));

        open(new Intent(app, ViewDetailsActivity.class).putExtra(X + "ID", 999));
        // An id that the server lacks ends with the "Notice not found." toast.
        waitForToast("Notice not found.");
    }

    @Test
    public void updateStoresTheDescriptionAndCloses() {
        signIn("ravi", "ravi123");
        ViewDetailsActivity screen = open(workIntent(server, 3, "PreviousHomeworkFragment"));
        ((EditText) screen.findViewById(R.id.edtContent)).setText("Read chapter 4.");
        // The success toast below has two spaces, matching the screen's text exactly.
        click(screen.findViewById(R.id.btnSave));
        waitForToast("Work description updated  successfully");
        // After saving, the screen finishes with RESULT_OK, and the server holds the new
        // description.
        assertTrue(screen.isFinishing() && shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertEquals("Read chapter 4.", item(server, "Works", "WorkId", 3).get("Description").getAsString());
    }

    /** A second approval gets "OK" (no change): nothing shows. */
    @Test
    public void approveAndRejectSetTheApprovalStatus() {
        signIn("admin", "admin123");
        ViewDetailsActivity screen = open(workIntent(server, 3, "PendingWork"));
        // The second screen is opened before the approval, so it still offers Approve on the
        // already approved work.
        ViewDetailsActivity again = open(workIntent(server, 3, "PendingWork"));
        assertEquals("Approve Reject", text(screen, R.id.btnSave) + " " + text(screen, R.id.btnCancel));
        click(screen.findViewById(R.id.btnSave));
        waitForToast("Work approved successfully");
        assertTrue(screen.isFinishing());
        // Approval stores ApprovalStatus 1; rejection of work 9 below stores 2.
        assertEquals(1, item(server, "Works", "WorkId", 3).get("ApprovalStatus").getAsInt());
        ShadowToast.reset();
        click(again.findViewById(R.id.btnSave));
        // The test waits for the progress dialog to close, because the "no change" answer shows no
        // toast that could be waited for.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getLatestToast() == null && !again.isFinishing());

        click(open(workIntent(server, 9, "PendingWork")).findViewById(R.id.btnCancel));
        waitForToast("Work rejected successfully");
        assertEquals(2, item(server, "Works", "WorkId", 9).get("ApprovalStatus").getAsInt());
    }

    /** Acting on a work deleted meanwhile shows the server's message. */
    @Test
    public void deleteAsksFirstAndNoKeepsTheItem() {
        signIn("admin", "admin123");
        ViewDetailsActivity screen = open(noticeIntent(server, 1, true));
        // No sends nothing, so no progress dialog appears.
        menuClick(screen, 1, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        menuClick(screen, 1, AlertDialog.BUTTON_POSITIVE);
        waitForToast("Notice deleted successfully");
        assertNull(item(server, "Notices", "Id", 1));
        // A successful delete removes the notice and sets RESULT_OK, so the caller can refresh its
        // list.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // This screen is opened before work 6 is deleted from another screen, so its Reject acts
        // on an item that is gone.
        ViewDetailsActivity stale = open(workIntent(server, 6, "PendingWork"));
        menuClick(open(workIntent(server, 6, "PreviousHomeworkFragment")), 1, AlertDialog.BUTTON_POSITIVE);
        waitForToast("Work deleted successfully");
        assertNull(item(server, "Works", "WorkId", 6));
        click(stale.findViewById(R.id.btnCancel));
        waitForToast("Not found.");
        // The server's "Not found." is shown and the stale screen stays open.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void commentsOpenWhenEnabledElseAreTurnedOnFirst() {
        signIn("ravi", "ravi123");
        ViewDetailsActivity screen = open(workIntent(server, 3, "PreviousHomeworkFragment"));
        assertTrue(menu(screen).findItem(2).isVisible());
        // Work 3 starts with comments off, so the first pick asks to turn them on, and Yes stores
        // EnableComment true.
        menuClick(screen, 2, AlertDialog.BUTTON_POSITIVE);
        waitForToast("Comment enable for this homework successfully.");
        assertTrue(item(server, "Works", "WorkId", 3).get("EnableComment").getAsBoolean());
        // With comments now on, the same item opens CommentActivity with no question, passing the
        // caller, id, teacher id and is_admin false.
        menuClick(screen, 2, 0);
        assertEquals(".ui.CommentActivity PreviousHomeworkFragment 3 11 false", started(screen, "CALL_FROM", "WORK_ID", "TEACHER_ID", "is_admin"));
    }

    @Test
    public void theSeenListOpensForWorksAndNotices() {
        signIn("admin", "admin123");
        ViewDetailsActivity work = open(workIntent(server, 3, "PreviousHomeworkFragment"));
        assertTrue(menu(work).findItem(3).isVisible());
        menuClick(work, 3, 0);
        // Works open WorkSeenActivity and notices open NoticeSeenActivity, each given the item id
        // and the caller.
        assertEquals(".ui.WorkSeenActivity 3 PreviousHomeworkFragment", started(work, "ID", "CALL_FROM"));
        ViewDetailsActivity notice = open(noticeIntent(server, 1, true));
        menuClick(notice, 3, 0);
        assertEquals(".ui.NoticeSeenActivity 1 PreviousNoticeFragment", started(notice, "ID", "CALL_FROM"));
    }

    @Test
    public void copyStudyLinkAndVideo() {
        signIn("parent", "parent123");
        ViewDetailsActivity screen = open(workIntent(server, 3, "Homework").putExtra(AppUtils.EXTRA_STUDY_LINK, "not a link")
                .putExtra(AppUtils.EXTRA_VIDEO_ID, "v42"));
        click(screen.findViewById(R.id.img_copy));
        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
        // Copy puts the shown description text on the clipboard.
        assertEquals(text(screen, R.id.txt_content), app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        click(screen.findViewById(R.id.imgStudyLink));
        // A study link that is not a URL is refused with a toast, and no screen is started.
        assertEquals("URL is not valid.", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.imgYouTube));
        // The video id is passed under the unprefixed key "con_is_video_id".
        assertEquals("v42", shadowOf(screen).getNextStartedActivity().getStringExtra("con_is_video_id"));

        ViewDetailsActivity linked = open(workIntent(server, 3, "Homework").putExtra(AppUtils.EXTRA_STUDY_LINK, "https://example.org/maths"));
        click(linked.findViewById(R.id.imgStudyLink));
        // A valid study link is opened as the data of the started intent.
        assertEquals("https://example.org/maths", shadowOf(linked).getNextStartedActivity().getDataString());
    }
}
