/*
 * Shows one student's list of either works (homework, tests, assignments) or notices, page by
 * page, and opens a detail screen when a row is tapped. onCreateView reads the arguments, styles
 * the empty-state view, builds both adapters and a scroll listener, then fetches the first page.
 * The scroll listener fetches later pages. loadWorks and loadNotices post a JSON request whose
 * ChunkStart is the id of the last item received (-1 before any page) and append the results to
 * the matching adapter. canLoadMore keeps the scroll listener from starting a second request while
 * one is running, and context, set in onAttach and cleared in onDetach, lets late network
 * callbacks return without touching the screen.
 */
package com.zalrofen.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.PreviousNoticeAdapter;
import com.zalrofen.adapter.PreviousWorkAdapterNew;
import com.zalrofen.model.NoticeDetail;
import com.zalrofen.model.OptionItem;
import com.zalrofen.model.PreviousWork;
import com.zalrofen.network.ApiClient;
import com.zalrofen.ui.ViewDetailsActivity;
import com.zalrofen.ui.widget.OptionsDialog;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.EndlessScrollListener;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment {

    /**
     * Filled by HomeworkNoticeFragment_ViewBinding from the inflated layout. The recycler holds
     * the list, and the no-record layout replaces it when the first page comes back empty.
     */
    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;
    @BindView(R.id.empty_text) TextView mTxtEmpty;
    @BindView(R.id.relative_no_record) RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record) ImageView mImgHW;
    /**
     * Set in onAttach and nulled in onDetach; each network callback checks it first, so a reply
     * that arrives after detaching is dropped.
     */
    private Context context;
    /**
     * callFrom picks the mode: "Homework" (any case) means works, any other value means notices.
     * effectiveText is sent as EffectiveText and, unless it is "ALL", moves EffectiveDate one day
     * ahead. noticeDate and selectedDate only hold the values formatted by the last notice tap.
     */
    private String effectiveText, callFrom, noticeDate, selectedDate;
    private PreviousWorkAdapterNew workAdapter;
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * chunkStart is -1 until a non-empty page arrives; after that it is the id of that page's last
     * item, which the next request sends so the server can continue from there. studentId comes
     * from the arguments and is sent with every request.
     */
    private int studentId, chunkStart = -1;
    /**
     * Cleared before each load starts; a page with items, or a load that fails, sets it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Shown before every request; each callback that finds the fragment still attached dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the fragment arguments in onCreateView, then is replaced by a new Bundle on each tap.
     */
    private Bundle extras;

    // True when the string is at most 18 characters long
    private boolean isWithinLength(String string) {
        // Separates a bare "MM/dd/yyyy" value from longer text that is shown as it is. For
        // example, a ten-character date wrapped in quotes is 12 characters, so it passes and gets
        // parsed; a 25-character string fails and is passed through unchanged.
        return string.length() <= 18;
    }


    /**
     * Builds both adapters but attaches only the one chosen by callFrom. It must run after
     * callFrom and loadingDialog are set, because the adapter choice and the scroll listener use
     * them.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onItemClick(View v, PreviousWork previousWork, int position) {
                extras = new Bundle();
                extras.putString("ZalroFen.intent.extra.TYPE", previousWork.getType());
                // Tests keep the time ("MMM dd yyyy hh:mma"), while other types get the date only.
                // If conversion throws, the stack trace is printed and the DATE extra is left out.
                try {
                    if (previousWork.getType().equalsIgnoreCase("Test")) {
                        extras.putString("ZalroFen.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", previousWork.getDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        extras.putString("ZalroFen.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", previousWork.getDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Converted in its own try block, so a bad selected date does not drop the date
                // above, and the other way round.
                try {
                    if (previousWork.getType().equalsIgnoreCase("Test")) {
                        extras.putString("ZalroFen.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", previousWork.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        extras.putString("ZalroFen.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", previousWork.getSelectedDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                extras.putString(AppUtils.TITLE, previousWork.getTitle());
                extras.putString("ZalroFen.intent.extra.DESCRIPTION", previousWork.getDescription());
                extras.putString("ZalroFen.intent.extra.SUBJECT", previousWork.getSubject());
                extras.putString("ZalroFen.intent.extra.TEACHER", previousWork.getTeacher());
                extras.putString("ZalroFen.intent.extra.CLASS_NAME", previousWork.getClassName());
                extras.putInt("ZalroFen.intent.extra.WORK_ID", previousWork.getWorkId());
                extras.putBoolean("ZalroFen.intent.extra.is_work_submitted", previousWork.isWorkSubmitted());
                extras.putInt("ZalroFen.intent.extra.APPROVAL_STATUS", previousWork.getApprovalStatus());
                extras.putString("ZalroFen.intent.extra.CALL_FROM", callFrom);
                extras.putBoolean("ZalroFen.intent.extra.enable_comment", previousWork.isCommentEnabled());
                extras.putBoolean("ZalroFen.intent.extra.is_solution", previousWork.isSolution());
                extras.putString(AppUtils.KEY_SOLUTION_FILE_NAME, previousWork.getSolutionFileName());
                extras.putString(AppUtils.ENTITY, previousWork.getEntity());
                extras.putString(AppUtils.TITLE, previousWork.getTitle());
                extras.putParcelableArrayList("ZalroFen.intent.extra.IMAGES", previousWork.getImages());
                extras.putString("ZalroFen.intent.extra.TEACHER_ID", "");
                extras.putBoolean("ZalroFen.intent.extra.is_admin", false);
                // CC and BCC are added only when non-empty, so the detail screen sees a missing
                // key rather than an empty string.
                if (!TextUtils.isEmpty(previousWork.getCc())) extras.putString(AppUtils.CC, previousWork.getCc());
                if (!TextUtils.isEmpty(previousWork.getBcc())) extras.putString(AppUtils.BCC, previousWork.getBcc());
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });

        // Notice taps always send TYPE "NOTICE" and name PreviousNoticeFragment as the caller,
        // whatever callFrom holds.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onItemClick(View v, NoticeDetail noticeDetail, int position) {
                extras = new Bundle();
                extras.putString("ZalroFen.intent.extra.TYPE", "NOTICE");
                extras.putString(AppUtils.TITLE, noticeDetail.getTitle());
                // The date extra is added only when the notice has a date. Runs of spaces are
                // collapsed before the length test, and quotes are stripped before parsing, so a
                // quoted short date is reformatted to "MMM dd, yyyy".
                if (!TextUtils.isEmpty(noticeDetail.getDate())) {
                    if (HomeworkNoticeFragment.this.isWithinLength(noticeDetail.getDate().replaceAll(" +", " ")))
                        noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeDetail.getDate().replace("\"", "")));
                    else
                        noticeDate = noticeDetail.getDate();
                    extras.putString("ZalroFen.intent.extra.DATE", noticeDate);
                }
                // The selected date goes through the same length test and reformatting, but
                // without the emptiness check used for the date above.
                if (HomeworkNoticeFragment.this.isWithinLength(noticeDetail.getSelectedDate().replaceAll(" +", " ")))
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeDetail.getSelectedDate().replace("\"","")));
                else
                    selectedDate = noticeDetail.getSelectedDate();
                extras.putString("ZalroFen.intent.extra.SELECTED_DATE", selectedDate);
                extras.putString("ZalroFen.intent.extra.DESCRIPTION", noticeDetail.getDescription());
                extras.putString("ZalroFen.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                extras.putParcelableArrayList("ZalroFen.intent.extra.IMAGES", noticeDetail.getImages());
                extras.putString("extra_entity_for", noticeDetail.getEntityFor());
                extras.putBoolean("ZalroFen.intent.extra.enable_comment", noticeDetail.isCommentEnabled());
                extras.putBoolean("ZalroFen.intent.extra.is_solution", false);
                extras.putBoolean("ZalroFen.intent.extra.is_admin", false);
                extras.putParcelableArrayList(AppUtils.COMMENTS, noticeDetail.getComments());
                extras.putString("extra_entity_for", noticeDetail.getEntityFor());
                extras.putString("ZalroFen.intent.extra.TEACHER_ID", "");
                extras.putInt("ZalroFen.intent.extra.WORK_ID", noticeDetail.getId());
                // The approval extra is added here only for user type id 3, and as a boolean.
                if (PreferenceStore.getUserTypeId(context) == 3)
                    extras.putBoolean("ZalroFen.intent.extra.APPROVAL_STATUS", true);
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only one adapter is attached, so load results must go to that same adapter; the same
        // callFrom test picks both.
        mRecyclerView.setAdapter(callFrom.equalsIgnoreCase("Homework") ? workAdapter : noticeAdapter);

        // canLoadMore is cleared before the request goes out, so scroll events that fire while it
        // runs start no duplicate request. When offline it is set back at once, so a later scroll
        // can try again.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int total) {
                if (canLoadMore) {
                    canLoadMore = false;
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadingDialog.show();
                        if (callFrom.equalsIgnoreCase("Homework"))
                            loadWorks();
                        else
                            loadNotices();
                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This null is what the network callbacks test before touching the UI.
        this.context = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Id 1 is the info item added in onCreateOptionsMenu. It opens a legend of options: works
        // mode adds three type entries, every mode adds "Save to Calender", and any user type
        // other than 2 adds three approval states. For example, notices mode for user type 2 shows
        // a single entry, and works mode for user type 1 shows seven.
        if (item.getItemId() == 1) {
            // Needs the attached context to be an AppCompatActivity to reach its fragment manager.
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<OptionItem> data = new ArrayList<>();
            if (callFrom.equalsIgnoreCase("Homework")) {
                data.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                data.add(new OptionItem(R.drawable.ic_test, "Test", ""));
                data.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
            }
            data.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));
            if (PreferenceStore.getUserTypeId(context) != 2) {
                data.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                data.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                data.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            new OptionsDialog(context, data).show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the notice request from the paging state and stored login values, then queues it; the
     * reply arrives asynchronously in the callback below.
     */
    public void loadNotices() {
        JsonObject object = new JsonObject();
        String date;
        Calendar cal = Calendar.getInstance();
        // "ALL" uses today's date; any other effectiveText uses tomorrow, formatted as "MMM dd,
        // yyyy".
        if (!effectiveText.equalsIgnoreCase("ALL"))
            cal.add(Calendar.DAY_OF_YEAR, 1);
        date = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());
        object.addProperty("ChunkSize", "20");
        object.addProperty("ChunkStart", chunkStart);
        object.addProperty("DbCon", PreferenceStore.getDbConnection(context));
        object.addProperty("EffectiveDate", date);
        object.addProperty("EffectiveText", effectiveText);
        object.addProperty("StudentId", studentId);
        object.addProperty("Entity", PreferenceStore.getLoggedEntity(context));
        // Here EntityId comes from getUserId, while loadWorks sends getLoggedEntityId.
        object.addProperty("EntityId", PreferenceStore.getUserId(context));
        ApiClient.getInstance(context).getApiService().getPreviousNotices(AppUtils.getAuthToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                // A page that did not come may be asked for again; one that came decides below.
                canLoadMore = true;
                // An HTTP error shows response.message(), and a Status other than "Success" shows
                // the server's Message. A null Notices array changes nothing and leaves paging
                // open.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray notices = response.body().getAsJsonArray("Notices");
                            // Lenient parsing, with BooleanTypeAdapter handling every boolean
                            // field of NoticeDetail.
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            ArrayList<NoticeDetail> data = new ArrayList<>();
                            // The flag is recomputed after each item, so the last item decides. On
                            // the first page, 7 items leave it false, while 12 items leave it true
                            // because the count reached 10 at the tenth item. Every later page
                            // leaves it true.
                            if (notices.size() > 0) {
                                for (int i = 0; i < notices.size(); i++) {
                                    NoticeDetail detail = gson.fromJson(notices.get(i).getAsJsonObject(), NoticeDetail.class);
                                    data.add(detail);
                                    // A first page with fewer than 10 items stops further paging
                                    if (chunkStart == -1 && data.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    // The last item's id becomes the next ChunkStart.
                                    if (i == notices.size() - 1)
                                        chunkStart = detail.getId();
                                }
                                // The parsed page is passed to addItems, and then the whole list
                                // is redrawn.
                                noticeAdapter.addItems(data);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page stops paging. Only when no page had arrived yet
                                // does the list give way to the no-record layout; an empty later
                                // page keeps the rows already shown.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call sets canLoadMore back, so the next scroll can retry the same
                // ChunkStart, and shows the not-responding message.
                if (context == null) return;
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Same flow as loadNotices for works. Here ChunkSize is sent as a number and EntityId comes
     * from getLoggedEntityId.
     */
    public void loadWorks() {
        JsonObject object = new JsonObject();
        String date;
        Calendar cal = Calendar.getInstance();
        if (!effectiveText.equalsIgnoreCase("ALL"))
            cal.add(Calendar.DAY_OF_YEAR, 1);
        date = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());
        object.addProperty("ChunkSize", 20);
        object.addProperty("ChunkStart", chunkStart);
        object.addProperty("DbCon", PreferenceStore.getDbConnection(context));
        object.addProperty("EffectiveDate", date);
        object.addProperty("EffectiveText", effectiveText);
        object.addProperty("StudentId", studentId);
        object.addProperty("Entity", PreferenceStore.getLoggedEntity(context));
        object.addProperty("EntityId", PreferenceStore.getLoggedEntityId(context));
        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getAuthToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                // A page that did not come may be asked for again; one that came decides below.
                canLoadMore = true;
                // The same three outcomes as for notices: an HTTP error, a non-"Success" Status,
                // or a null Works array, which changes nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            JsonArray works = response.body().getAsJsonArray("Works");
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            ArrayList<PreviousWork> data = new ArrayList<>();
                            if (works.size() > 0) {
                                for (int i = 0; i < works.size(); i++) {
                                    PreviousWork previousWork = gson.fromJson(works.get(i).getAsJsonObject(), PreviousWork.class);
                                    data.add(previousWork);
                                    // A first page with fewer than 10 items stops further paging
                                    if (chunkStart == -1 && data.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    // The next ChunkStart is the work id of the last item, not its
                                    // position.
                                    if (i == works.size() - 1)
                                        chunkStart = previousWork.getWorkId();
                                }
                                workAdapter.addItems(data);
                                workAdapter.notifyDataSetChanged();
                            } else {
                                // No works stops paging; the no-record layout is shown only when
                                // this was the first page.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Dropped if detached; otherwise paging is reopened so a later scroll retries.
                if (context == null) return;
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismiss(context);
            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected would be called for
        // this fragment.
        this.setHasOptionsMenu(true);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored for adapters, dialogs, preferences and callbacks until onDetach clears it.
        this.context = activity;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Item id 1 matches the check in onOptionsItemSelected. Flags 6 combine
        // SHOW_AS_ACTION_ALWAYS (2) and SHOW_AS_ACTION_WITH_TEXT (4), so the info icon always sits
        // in the action bar.
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(6);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("extra_activity_from"))
                callFrom = extras.getString("extra_activity_from");
            if (extras.containsKey("ZalroFen.intent.extra.CALL_FROM"))
                effectiveText = extras.getString("ZalroFen.intent.extra.CALL_FROM");
            // If the argument is missing, studentId is 0, the default of Bundle.getInt.
            studentId = extras.getInt("ZalroFen.intent.extra.STUDENT_ID");
        }
        if (callFrom.equalsIgnoreCase("Homework")) {
            // Copied and mutated before tinting, so the multiply filter does not change other
            // users of the same drawable.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Notice not found.");
        }
        // Created before setupRecyclerView, because the scroll listener shows this dialog.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();
        // Fetches the first page with chunkStart still -1. When offline only a toast appears, and
        // the list stays empty.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            if (callFrom.equalsIgnoreCase("Homework"))
                loadWorks();
            else
                loadNotices();
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
