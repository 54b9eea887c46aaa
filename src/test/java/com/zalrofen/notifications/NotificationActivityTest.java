/*
 * Robolectric tests for the notification list screen. Each test signs in and clicks the
 * dashboard's Notifications button, then builds NotificationActivity from the intent that click
 * queued. Expected rows come from the fake server's "Notifications" records: held filters them by
 * user type, user id, read status and category and orders them by descending Id, and messages maps
 * them to texts. These are compared with the rows laid out in the RecyclerView, with loaded data
 * checked through waitFor. loads counts ProgressDialogs recorded since open reset ShadowDialog,
 * and describe flattens a started intent into one string so that a table can check each payload
 * type's target screen.
 */
package com.zalrofen.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.ui.DashboardActivity;
import com.zalrofen.ui.NotificationActivity;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NotificationActivityTest extends AppTest {

    /** Signs in and opens the list through the dashboard's Notifications button. */
    private NotificationActivity open(String userName, String password) {
        PreferenceStore.setLogin(app, false);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, signIn(userName, password)).setup().get();
        // Drops the dialogs shown while the dashboard was set up, so that loads counts only the
        // notification screen's own progress dialogs.
        ShadowDialog.reset();
        ViewGroup buttons = dashboard.findViewById(R.id.dashboard_items);
        // The button is found by its label rather than by its position, so the helper keeps
        // working if the dashboard reorders its buttons; every child here is cast to Button.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals("Notifications")) {
                buttons.getChildAt(i).performClick();
            }
        }
        // The dashboard is not resumed further; the notification screen is built straight from the
        // intent the click queued, so any extras the dashboard adds reach it unchanged.
        return Robolectric.buildActivity(NotificationActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(NotificationActivity screen) {
        return screen.findViewById(R.id.recyclerNotification);
    }

    /** The rows' texts; laying the whole list out shows its end, as scrolling to it does. */
    private static List<String> rows(RecyclerView list) {
        // The 5000-pixel height gives every row of two loaded pages a child view; with a short
        // viewport getChildCount would cover only the visible rows, and comparisons against the
        // full expected list would fail.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list, i).getText().toString());
        }
        return texts;
    }

    private static TextView text(RecyclerView list, int row) {
        // txt_name is the row's message text, which is what the tests compare against each
        // record's Message.
        return list.getChildAt(row).findViewById(R.id.txt_name);
    }

    private static boolean bold(TextView text) {
        // Only a typeface whose style is exactly BOLD counts, so BOLD_ITALIC or a missing typeface
        // reads as not bold.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    /** The user's notifications the server holds, newest first: status 0 unread, 1 read, -1 all; category -1 all. */
    private List<JsonObject> held(int userTypeId, String userId, int status, int category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.list("Notifications")) {
            JsonObject n = item.getAsJsonObject();
            // The status test compares IsRead with (status == 1). With status 0 that is false, so
            // only unread records pass; with status 1 only read ones pass; -1 skips the check.
            if (n.get("UserTypeId").getAsInt() == userTypeId && n.get("UserId").getAsString().equals(userId)
                    && (status == -1 || n.get("IsRead").getAsBoolean() == (status == 1))
                    && (category == -1 || n.get("CategoryId").getAsInt() == category)) {
                found.add(n);
            }
        }
        // A higher Id is treated as newer, so records with Ids 5 and 9 come out as 9, then 5.
        found.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
        return found;
    }

    private List<String> messages(int userTypeId, String userId, int status, int category) {
        List<String> texts = new ArrayList<>();
        for (JsonObject n : held(userTypeId, userId, status, category)) {
            texts.add(n.get("Message").getAsString());
        }
        return texts;
    }

    /** How many list requests the screen made (each shows the loading dialog). */
    private static long loads() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    /** Opens the filter dialog, picks the option at the position and returns the position marked before. */
    private static int chooseStatus(NotificationActivity screen, int position) {
        // The fab opens the status dialog; idling the main looper lets it be shown before
        // getLatestDialog reads it.
        click(screen.findViewById(R.id.fab));
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Unread", options.getAdapter().getItem(0).toString());
        assertEquals("Read", options.getAdapter().getItem(1).toString());
        assertEquals("All", options.getAdapter().getItem(2).toString());
        // The checked position is read before the click, so callers can check that the dialog
        // still marks the previous choice: 0 for Unread, 1 for Read, 2 for All.
        int marked = options.getCheckedItemPosition();
        shadowOf(options).performItemClick(position);
        return marked;
    }

    /** The started screen and its extras, sorted, Strings quoted; null when nothing started. */
    private static String describe(Intent intent) {
        if (intent == null) {
            return null;
        }
        // An intent without extras is treated as having an empty Bundle, so it describes as the
        // bare screen name.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // Everything up to the last dot is removed, so ".ui.ViewDetailsActivity" becomes
        // "ViewDetailsActivity".
        StringBuilder text = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The TreeMap sorts keys in String order, so upper-case keys such as ID come before
        // lower-case ones such as extra_activity_from. This gives each table entry one fixed
        // spelling.
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (String key : extras.keySet()) {
            sorted.put(key.replace("ZalroFen.intent.extra.", ""), extras.get(key));
        }
        // Quoting Strings keeps a String extra "101" apart from an int extra 101, which the tables
        // rely on.
        sorted.forEach((key, value) -> text.append(' ').append(key).append('=')
                .append(value instanceof String ? "\"" + value + "\"" : value));
        return text.toString();
    }

    @Test
    public void dashboardOpensTheUnreadListNewestFirstTwentyAPage() {
        NotificationActivity screen = open("parent", "parent123");
        RecyclerView list = list(screen);
        assertEquals("Notifications(Unread)", screen.getSupportActionBar().getTitle());
        // The first page holds 20 rows; an unread total between 21 and 39 means the whole list
        // takes exactly two pages.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        List<String> unread = messages(2, "21", 0, -1);
        assertTrue(unread.size() > 20 && unread.size() < 40);

        waitFor(() -> rows(list).equals(unread));
        // The second page came short: showing its end asks for nothing more.
        rows(list);
        // Runs anything the last layout posted, so a third page request would show up before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        // One progress dialog for each of the two pages; a third would mean the short page still
        // asked for more.
        assertEquals(2, loads());
    }

    @Test
    public void aPageThatFailedComesOnTheNextScroll() {
        RecyclerView list = list(open("parent", "parent123"));
        List<String> unread = messages(2, "21", 0, -1);
        // The failure-and-retry scenario is driven by aFailedPageComesOnTheNextScroll with the
        // unread total. The rows then have to equal the whole list in order, so a retried page may
        // be neither lost nor listed twice.
        aFailedPageComesOnTheNextScroll(list, unread.size());
        assertEquals(unread, rows(list));
    }

    @Test
    public void eachUserSeesTheirOwnAndNoneShowsTheNoRecordView() {
        NotificationActivity teacher = open("ravi", "ravi123");
        // Each account's list must hold exactly its own user type and user id. The admin's records
        // use user id "-1".
        List<String> ravis = messages(3, "11", 0, -1);
        assertFalse(ravis.isEmpty());
        waitFor(() -> rows(list(teacher)).equals(ravis));

        NotificationActivity admin = open("admin", "admin123");
        List<String> admins = messages(1, "-1", 0, -1);
        assertFalse(admins.isEmpty());
        waitFor(() -> rows(list(admin)).equals(admins));

        NotificationActivity none = open("john", "john123");
        // The third account has no unread records, so the screen shows relative_no_record and
        // hides the list.
        waitFor(() -> none.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(none).getVisibility());
    }

    @Test
    public void categoryMenuReloadsFromTheFirstPage() {
        NotificationActivity screen = open("parent", "parent123");
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Pairs of menu item and CategoryId, ending with action_all at -1 for every category. Each
        // expected list is compared in full, so after each click the screen has to start again
        // from page one and page through to the end.
        int[][] items = {{R.id.action_leave, 2}, {R.id.action_messages, 3}, {R.id.action_cards, 1}, {R.id.action_other, 4}, {R.id.action_all, -1}};
        for (int[] item : items) {
            shadowOf(screen).clickMenuItem(item[0]);
            List<String> wanted = messages(2, "21", 0, item[1]);
            assertFalse(wanted.isEmpty());
            waitFor(() -> rows(list).equals(wanted));
        }
    }

    @Test
    public void filterDialogMarksTheStatusAndItsChoiceReloadsAndRetitles() {
        NotificationActivity screen = open("parent", "parent123");
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Unread (0) is marked when the screen opens; picking Read (1) both retitles and reloads.
        assertEquals(0, chooseStatus(screen, 1));
        assertEquals("Notifications(Read)", screen.getSupportActionBar().getTitle());
        waitFor(() -> rows(list).equals(messages(2, "21", 1, -1)));
        // Status and category filter together.
        shadowOf(screen).clickMenuItem(R.id.action_cards);
        List<String> readCards = messages(2, "21", 1, 1);
        assertFalse(readCards.isEmpty());
        waitFor(() -> rows(list).equals(readCards));
        // Clearing the category keeps the status at Read.
        shadowOf(screen).clickMenuItem(R.id.action_all);
        waitFor(() -> rows(list).equals(messages(2, "21", 1, -1)));

        // The marks go 0, 1, 2 across the three picks, so the dialog always shows the choice made
        // last.
        assertEquals(1, chooseStatus(screen, 2));
        assertEquals("Notifications(All)", screen.getSupportActionBar().getTitle());
        List<String> all = messages(2, "21", -1, -1);
        waitFor(() -> rows(list).equals(all));

        assertEquals(2, chooseStatus(screen, 0));
        assertEquals("Notifications(Unread)", screen.getSupportActionBar().getTitle());
        waitFor(() -> rows(list).equals(messages(2, "21", 0, -1)));
    }

    @Test
    public void tappingAnUnreadOneMarksItReadAndOpensItsNotice() {
        NotificationActivity screen = open("parent", "parent123");
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The newest unread record is row 0, and its payload TypeId 7 is one that opens a notice.
        JsonObject newest = held(2, "21", 0, -1).get(0);
        int id = newest.get("Id").getAsInt();
        assertEquals(7, newest.getAsJsonObject("Payload").get("TypeId").getAsInt());
        rows(list);
        // Unread rows are bold, which is the state the tap has to change.
        assertTrue(bold(text(list, 0)));

        list.getChildAt(0).performClick();
        // The ReferenceId element is appended as JSON, so a number prints without quotes and
        // matches describe's form for an int ID extra.
        assertEquals("ViewDetailsActivity CALL_FROM=\"Notice\" ID=" + newest.getAsJsonObject("Payload").get("ReferenceId"),
                describe(shadowOf(screen).getNextStartedActivity()));
        // The tap has to mark the record read on the server, not just in the list.
        waitFor(() -> held(2, "21", 1, -1).stream().anyMatch(n -> n.get("Id").getAsInt() == id));
        // After the tap, row 0 still holds the same message, now not bold, rather than being
        // dropped from the unread list.
        waitFor(() -> !bold(text(list, 0)) && rows(list).get(0).equals(newest.get("Message").getAsString()));
    }

    @Test
    public void eachPayloadTypeOpensItsScreenWithItsExtras() {
        NotificationActivity screen = open("parent", "parent123");
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Switching to All lists every payload type whether read or not, and the next wait lets
        // every page load.
        chooseStatus(screen, 2);
        waitFor(() -> rows(list).size() == held(2, "21", -1, -1).size());
        // Payload TypeId mapped to the expected description of the started screen, where null
        // means the tap starts nothing. Quoting shows which ids go out as Strings and which as
        // ints, and the "Work" and "work" values are expected exactly as written.
        String[][] targets = {
                {"7", "ViewDetailsActivity CALL_FROM=\"Notice\" ID=23"},
                {"24", "ViewDetailsActivity CALL_FROM=\"Notice\" ID=17"},
                {"28", "ViewDetailsActivity CALL_FROM=\"Work\" ID=3"},
                {"29", "ViewDetailsActivity CALL_FROM=\"work\" ID=9 extra_activity_from=\"Notification\""},
                {"32", "SubmitHomeworkActivity STUDENT_ID=101 WORK_ID=6"},
                {"35", "SubmitHomeworkActivity WORK_ID=15"},
                {"5", "AdminNoteCommentActivity CALL_FROM=\"Notification\" STUDENT_ID=\"101\""},
                {"14", "AdminNoteCommentActivity PARENT_ID=\"21\" STUDENT_ID=\"101\""},
                {"12", "FragmentHolderActivity CALL_FROM=\"Student\" STUDENT_ID=\"101\" card_type=\"W\" frag_tag=\"PreviousWarningCardFragment\""},
                {"1", "WarningCardDetailActivity CALL_FROM=\"Notification\" ID=3 card_type=\"W\""},
                {"15", "FragmentHolderActivity STUDENT_ID=101 frag_tag=\"StudentAttendanceCalendarFargment\" name=\"Attendance\""},
                {"3", "FragmentHolderActivity STUDENT_ID=101 extra_activity_from=\"Notification\" frag_tag=\"StudentLeaveFragment\""},
                {"9", "LeaveApplicationsActivity"},
                {"23", "NoticeDashboardTabActivity"},
                {"26", "AppointmentListActivity"},
                {"31", "VideoActivity ID=1 IS_SCHOOL_VIDEO=true con_is_video_id=\"annual-day-2026\""},
                {"6", null},
        };
        for (String[] target : targets) {
            tapType(screen, list, 2, "21", Integer.parseInt(target[0]));
            // The TypeId is the failure message, so a broken entry names its row.
            assertEquals(target[0], target[1], describe(shadowOf(screen).getNextStartedActivity()));
        }

        NotificationActivity teacher = open("ravi", "ravi123");
        waitFor(() -> rows(list(teacher)).equals(messages(3, "11", 0, -1)));
        // For this user, TypeId 21 sends TEACHER_ID as the String "11", and TypeId 4 passes the
        // same id as an int STUDENT_ID.
        tapType(teacher, list(teacher), 3, "11", 21);
        assertEquals("FragmentHolderActivity CALL_FROM=\"Teacher\" TEACHER_ID=\"11\" card_type=\"W\" frag_tag=\"PreviousWarningCardFragment\"",
                describe(shadowOf(teacher).getNextStartedActivity()));
        tapType(teacher, list(teacher), 3, "11", 4);
        assertEquals("FragmentHolderActivity STUDENT_ID=11 extra_activity_from=\"Notification\" frag_tag=\"TeacherLeaveFragment\"",
                describe(shadowOf(teacher).getNextStartedActivity()));
    }

    /** Taps the row of the user's first listed notification of the payload type. */
    private void tapType(NotificationActivity screen, RecyclerView list, int userTypeId, String userId, int type) {
        String message = null;
        // held lists newest first, and only the first match is kept, so the newest record of the
        // type is tapped; rows lists in the same order.
        for (JsonObject n : held(userTypeId, userId, -1, -1)) {
            if (message == null && n.getAsJsonObject("Payload").get("TypeId").getAsInt() == type) {
                message = n.get("Message").getAsString();
            }
        }
        // If no record has the type, message stays null, indexOf returns -1 and the assertion
        // reports the type.
        int row = rows(list).indexOf(message);
        assertTrue("type " + type, row >= 0);
        list.getChildAt(row).performClick();
    }
}
