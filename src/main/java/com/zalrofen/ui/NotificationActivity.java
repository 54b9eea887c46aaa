/*
 * Shows the signed-in user's notifications as a list fetched from the server in pages of 20. The
 * list is filtered by a category chosen in the options menu and a read status chosen in a filter
 * dialog. Every filter change rewinds chunkStart to -1, clears the adapter and calls
 * loadNotifications. On a successful page, loadNotifications appends the rows and moves chunkStart
 * to the id of the last row. The scroll listener asks for the next page only while hasMore is
 * true, and clears it before the request it starts. Tapping a row marks it read on the server if
 * it is unread, then opens a screen chosen by the row's payload type id.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.Fragment.StudentAttendanceCalendarFargment;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.NotificationAdapter;
import com.zalrofen.dialog.NotificationFilterDialog;
import com.zalrofen.model.Notification;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.EndlessScrollListener;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import core.ui.base.BaseActivity;
import core.net.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.fragment.app.FragmentManager;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;

    /**
     * Holds the rows shown so far. It is cleared on each filter change, extended by each page and
     * refreshed in place after a row is marked read.
     */
    private NotificationAdapter adapter;
    /**
     * chunkStart is the paging cursor: -1 asks for the first page, and after each non-empty page
     * it holds the last row's id, sent back as ChunkStart. statusId is 0 for unread, 1 for read
     * and -1 for all, matching the titles set in OnClick.
     */
    private int chunkStart = -1, statusId;

    /**
     * Category filter sent as CategoryId. It is -1 for all, and the menu sets 1 to 4; it survives
     * status changes, so both filters combine.
     */
    private int categoryId = -1;
    /**
     * Starts true so the first scroll to the end may request a page; it is re-armed when a
     * response brings exactly 20 items, and when a load does not come.
     */
    private boolean hasMore = true;
    /**
     * Shown when loadNotifications starts a request and dismissed by every callback, including
     * those of markAsRead.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Starts on the unread filter, which matches the "Notifications(Unread)" title set just
        // below.
        statusId = 0;
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        progressDialog = new LoadingDialog(this, "Please wait...");
        // Must run after progressDialog is created, because it ends by calling loadNotifications,
        // which calls progressDialog.show() without a null check.
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each category item follows the same reset: set categoryId, rewind chunkStart so the
        // server starts from the top, clear the adapter so rows of the old category do not mix in,
        // then load. For example, Cards sends CategoryId 1 with ChunkStart -1.
        switch (item.getItemId()) {
            case R.id.action_all:
                categoryId = -1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();

                break;
            case R.id.action_other:
                categoryId = 4;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        // The result comes from super for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the request from the current filters and cursor and enqueues it. The list, cursor and
     * hasMore change only later, in the callbacks.
     */
    private void loadNotifications() {
        // When offline, no request is sent and the dialog is not shown. hasMore is re-armed so
        // that a later scroll can try again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hasMore = true;
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        // user type 2 sends the parent id, user type 1 sends -1, any other type sends the teacher id
        jsonObject.addProperty("UserId", PreferenceStore.getUserTypeId(this) == 2 ? PreferenceStore.getUserId(this) : PreferenceStore.getUserTypeId(this) == 1 ? "-1" : PreferenceStore.getId(this));


        jsonObject.addProperty("UserTypeId", PreferenceStore.getUserTypeId(this));


        // The page size of 20 must match the 20 compared in onResponse, since only a full page
        // signals that more may exist.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("StatusId", statusId);
        jsonObject.addProperty("CategoryId", categoryId);

        Call<JsonObject> retreiveNotificationCall = ApiClient.getInstance(this)
                .getApiService()
                .retrieveNotifications(AppUtils.getAuthToken(this), jsonObject);

        retreiveNotificationCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A page that did not come may be asked for again; one that came decides below.
                hasMore = true;
                // A non-2xx response or an empty body shows the HTTP message, and the list stays
                // as it was.
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null array leaves the list and cursor unchanged and hasMore
                        // re-armed.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            JsonArray notifications = response.body().getAsJsonArray("RetreiveNotification");

                            // A fresh lenient Gson is built per response, with BooleanTypeAdapter
                            // registered for primitive boolean fields of Notification.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Gson gson = gsonBuilder.create();
                            ArrayList<Notification> notificationArrayList = new ArrayList<>();

                            if (notifications.size() > 0) {
                                for (int i = 0; i < notifications.size(); i++) {
                                    Notification notification = gson.fromJson(notifications.get(i).getAsJsonObject(), Notification.class);
                                    notificationArrayList.add(notification);

                                    if (i == notifications.size() - 1) {
                                        // last object
                                        chunkStart = notification.getId();
                                    }
                                    // Depends only on the page size, so each pass of the loop
                                    // gives the same answer. For example, 20 rows leave hasMore
                                    // true and 13 rows set it false.
                                    if (notifications.size() == 20) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                }
                                // Appends to the rows already held, so later pages extend the list
                                // rather than replace it.
                                adapter.addAll(notificationArrayList);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page means the end has been reached, so scrolling stops
                                // requesting.
                                hasMore = false;

                                // The placeholder shows only when the first page is empty, with
                                // chunkStart still -1. An empty later page leaves the loaded rows
                                // visible.
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        // A reply whose Status is not "Success" (compared ignoring case) shows the
                        // server's Message instead.
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Dismissed after every branch of a delivered response.
                if (progressDialog != null)
                    progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call re-arms paging, so the next scroll to the end retries the same
                // cursor.
                hasMore = true;
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(NotificationActivity.this);
            }
        });

    }

    /**
     * Posts the row's Id. On an HTTP success it flips the local read flag and refreshes the row,
     * so a second tap does not call the server again.
     */
    private void markAsRead(final Notification notification) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        jsonObject.addProperty("Id", notification.getId());

        Call<JsonObject> markRecordAsReadServiceCall = ApiClient.getInstance(this)
                .getApiService()
                .markNotificationAsRead(AppUtils.getAuthToken(this), jsonObject);

        markRecordAsReadServiceCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success is judged by HTTP status alone; the body is not read.
                if (response.isSuccessful()) {
                    notification.setRead(true);

                    adapter.updateItem(notification);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    private void setupRecyclerView() {


        adapter = new NotificationAdapter(new NotificationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Notification notification, int position, boolean isRead) {

                // The read request runs alongside the navigation below, which does not wait for
                // it.
                if (!notification.isRead())
                    markAsRead(notification);

                // Stays null for a type id without a case, so such a tap only marks the row read.
                Intent intent = null;
                // route the click by the notification's type id
                switch (notification.getPayload().getTypeId()) {
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Notice");
                        break;


                    /*HomeWork*/
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.WORK_ID", notification.getPayload().getReferenceId());
                        // SecondaryId is a string here and is parsed to int, so a non-numeric
                        // value throws NumberFormatException.
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", Integer.parseInt(notification.getPayload().getSecondaryId()));
                        break;

                    // Unlike 28 and 30, this case also passes extra_activity_from and sends
                    // CALL_FROM as "work".
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "work");
                        break;

                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Work");
                        break;

                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        // Here the payload's reference id is passed as a string under STUDENT_ID.
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", String.valueOf(notification.getPayload().getReferenceId()));
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 19:
                    case 20:

                        // Leave types start their screen directly and leave intent null, so the
                        // check at the end does not start a second one.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                        // Cases 12 and 13 ignore the payload and use the stored student id; they
                        // differ only in card type, "W" or "A".
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", PreferenceStore.getStudentId(NotificationActivity.this));
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", PreferenceStore.getStudentId(NotificationActivity.this));
                        intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("ZalroFen.intent.extra.STUDENT_ID", PreferenceStore.getStudentId(NotificationActivity.this))
                                .putExtra("ZalroFen.intent.extra.PARENT_ID", PreferenceStore.getUserId(NotificationActivity.this));
                        break;
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // The stored student id is parsed to int, so a non-numeric value throws
                        // NumberFormatException.
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", Integer.parseInt(PreferenceStore.getStudentId(NotificationActivity.this)));
                        intent.putExtra("ZalroFen.intent.extra.name", "Attendance");
                        break;


                    // Cases 1 and 2 open a single card by reference id, with card type "W" or "A".
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        break;

                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        break;

                    // Cases 3 and 4 pass the reference id under STUDENT_ID and differ only in the
                    // fragment tag.
                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", notification.getPayload().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;
                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("ZalroFen.intent.extra.STUDENT_ID", notification.getPayload().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;

                    // Cases 21 and 22 are the teacher forms of 12 and 13, keyed by the stored
                    // teacher id.
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", PreferenceStore.getId(NotificationActivity.this));
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", PreferenceStore.getId(NotificationActivity.this));
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The video id is the payload's secondary id, passed as a string.
                        intent.putExtra("con_is_video_id", notification.getPayload().getSecondaryId());
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        intent.putExtra("ZalroFen.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.WORK_ID", notification.getPayload().getReferenceId());
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("ZalroFen.intent.extra.ID", notification.getPayload().getReferenceId());
                        break;
                }


                if (intent != null)
                    startActivity(intent);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // The hasMore gate below keeps any repeated onLoadMore calls from starting overlapping
        // loads.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int current_position) {
                if (hasMore) {
                    // Cleared before the request, so further calls do nothing until a callback or
                    // the offline branch re-arms it.
                    hasMore = false;
                    loadNotifications();
                }
            }
        });

        // Loads the first page with the initial filters: status 0, category -1 and chunkStart -1.
        loadNotifications();
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fm = getSupportFragmentManager();
                NotificationFilterDialog notificationFilterDialog =
                        new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
                            @Override
                            public void onFilterSelected(int statusId) {
                                // Only the status changes here; categoryId is kept. The cursor is
                                // rewound and the list cleared before reloading.
                                NotificationActivity.this.statusId = statusId;
                                chunkStart = -1;
                                adapter.clear();
                                loadNotifications();
                                // Only 0, 1 and -1 retitle the bar; any other status leaves the
                                // title as it was.
                                switch (statusId) {
                                    case 0:
                                        NotificationActivity.this.getSupportActionBar().setTitle("Notifications(Unread)");
                                        break;
                                    case 1:
                                        NotificationActivity.this.getSupportActionBar().setTitle("Notifications(Read)");
                                        break;
                                    case -1:
                                        NotificationActivity.this.getSupportActionBar().setTitle("Notifications(All)");
                                        break;
                                }
                            }
                        });

                notificationFilterDialog.show(fm, "");
                break;
        }
    }
}
