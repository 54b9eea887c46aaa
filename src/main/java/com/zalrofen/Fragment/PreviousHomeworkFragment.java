package com.zalrofen.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.PreviousWorkAdapterNew;
import com.zalrofen.model.OptionItem;
import com.zalrofen.model.PreviousWork;
import com.zalrofen.network.ApiClient;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.ViewDetailsActivity;
import com.zalrofen.ui.widget.OptionsDialog;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.EndlessScrollListener;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import e.f.b.f_2;
import e.f.b.g_2;
import e.f.b.i_2;
import e.f.b.o;
import e.f.b.q;

import java.util.ArrayList;
import java.util.Calendar;

import n.b_2;
import n.d_2;
import n.r;

public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";

    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    RecyclerView recyclerView;
    private Context context;
    /**
     * -1 means no page has been loaded yet. showWorks clears the adapter only while it holds -1,
     * then replaces it with the last WorkId received, which becomes the cursor sent as ChunkStart.
     */
    private int chunkStart = -1;

    private boolean hasMore;
    private PreviousWorkAdapterNew adapter;
    private LoadingDialog loadingDialog;
    private String className, teacherId;
    private int teacherClassId;
    private i_2 works;
    private boolean loadFromServer = true;
    private boolean isAdmin;
    private int studentId;

    private void loadDayReport() {
        o body = new o();
        Calendar currentDate = Calendar.getInstance();
        // The report is requested for the day after the current date.
        currentDate.add(Calendar.DAY_OF_YEAR, 1);
        String date = DateUtils.formatDate("MMM dd, yyyy", currentDate.getTimeInMillis());
        body.x("DbCon", PreferenceStore.getDbConnection(y()));
        body.x("EffectiveDate", date);
        body.x("EffectiveText","PENDING");
        body.w("StudentId", studentId);

        ApiClient.getClient(y()).getService().saveDayReport(
                AppUtils.getToken(y()),
                body
        ).K0(new d_2<o>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    // An OK status ends here without touching the list. The dialog is dismissed
                    // first because the shared dismissal below is skipped by the return.
                    if (response.a().D("Status").m().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(y());
                        }
                        return;
                    } else if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        o dayReport = response.a().F("DayReport");
                        // Kept in the field as well as shown. The field is set only on this path.
                        works = dayReport.E("Works");
                        showWorks(works);
                    } else {
                        Toast.makeText(y(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers an unsuccessful HTTP response or an empty body.
                    Toast.makeText(y(), response.e(), Toast.LENGTH_SHORT).show();
                }
                // Reached after Success and after a server error message, so the dialog closes in
                // every outcome except the early OK return.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(y());
                }

            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(y(), a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(y());
                }
            }
        });
    }

    private void loadPreviousWorks() {

        o body = new o();
        body.x("DbCon", PreferenceStore.getDbConnection(y()));
        body.w("TeacherClassId", teacherClassId);
        // Page size. It is tied to the 20 in showWorks that decides whether another page is
        // fetched.
        body.w("ChunkSize", 20);
        body.w("ChunkStart", chunkStart);

        ApiClient.getClient(context).getService().getPreviousWorks(
                AppUtils.getToken(y()),
                body
        ).K0(new d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {

                        if (!response.a().D("PrevWorks").o()) {
                            i_2 works = response.a().E("PrevWorks");
                            showWorks(works);
                        }
                    } else {
                        Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                }

                // Dismissed on success and on every error path.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(context, a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    private void showWorks(i_2 works) {
        final g_2 gsonBuilder = new g_2();
        gsonBuilder.c();
        // Rows are parsed with BooleanTypeAdapter registered for primitive boolean fields.
        gsonBuilder.d(Boolean.TYPE, new BooleanTypeAdapter());
        final f_2 gson = gsonBuilder.b();

        ArrayList<PreviousWork> arrayWorks = new ArrayList<>();
        // An empty batch shows the no-record layout and hides the list.
        if (works.size() > 0) {
            // Only the first page replaces what is shown. Later pages are appended after the
            // existing rows.
            if (chunkStart == -1) {
                adapter.clearItems();
            }
            for (int i = 0; i < works.size(); i++) {
                PreviousWork work = gson.f(works.v(i).k(), PreviousWork.class);
                // Every parsed row is marked as previous before it reaches the adapter.
                work.setPrevious(true);
                arrayWorks.add(work);
                // Overwritten on every row, so only the last row's WorkId survives. For example, a
                // batch ending in WorkId 310 makes the next request send ChunkStart 310.
                chunkStart = work.getWorkId();
            }

            adapter.addItems(arrayWorks);
            adapter.i();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Must match the ChunkSize of 20 sent in loadPreviousWorks. A batch of exactly 20 is
            // taken to mean more may follow. A shorter batch leaves hasMore false, so scrolling
            // stops requesting.
            if (works.size() >= 20) {
                hasMore = true;
            }
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    // Dismisses the loading dialog.
    @Override
    public void C0() {
        super.C0();
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    // Drops the kept context.
    @Override
    public void D0() {
        super.D0();
        context = null;
    }

    // Handles the info and add menu items.
    @Override
    public boolean J0(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            // Id 1 is the info item added in y0. It falls through to the superclass result after
            // showing the dialog.
            case 1:
                androidx.fragment.app.i_2 fragmentManager = y().v();
                ArrayList<OptionItem> items = new ArrayList<>();
                items.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                items.add(new OptionItem(R.drawable.ic_test_color, "Test", ""));
                items.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
                items.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));

                // User type 2 sees only the type legend. Everyone else also sees the approval
                // states.
                if (PreferenceStore.getUserTypeId(y()) != 2) {
                    items.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    items.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                    items.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }

                OptionsDialog details = new OptionsDialog(y(), items);
                details.a2(fragmentManager,"");
                break;

            // Id 2 is the add item, shown only to user type 1. Its result returns through q0 with
            // request 101.
            case 2:
                // Opens the new-homework fragment with the date flag, class name and class id.
                bundle.putBoolean("ZalroFen.intent.extra.DATE", true);
                bundle.putString("ZalroFen.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", className);
                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", teacherClassId);

                O1(new Intent(y(), FragmentHolderActivity.class).
                        putExtras(bundle), 101);
                return true;
        }

        return super.J0(item);
    }

    // Reloads the list from the start when a screen opened with request 101 returns OK.
    @Override
    public void q0(int requestCode, int resultCode, Intent data) {
        super.q0(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Both the add screen and the detail screen are started with request 101. Resetting to
            // -1 makes the reload replace the whole list instead of appending to it.
            chunkStart = -1;
            if (d.c.a.a(y())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Keeps the context the fragment is attached to.
    @Override
    public void s0(Context context) {
        super.s0(context);
        this.context = context;
    }

    // Turns on the options menu.
    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        C1(true);
    }

    // Adds the add item for user type 1 and the info item.
    @Override
    public void y0(Menu menu, MenuInflater inflater) {
        if (PreferenceStore.getUserTypeId(y()) == 1) {
            menu.add(0, 2, 2, "").setIcon(U().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    // Builds the list view and starts loading the works.
    @SuppressLint("SetTextI18n")
    @Override
    public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        // The drawable is copied from its constant state and mutated, so the tint applies only to
        // this copy and not to other users of the same resource.
        Drawable drawable = c.g.e.a.f(y(), R.drawable.homework).getConstantState().newDrawable().mutate();
        // The tint is applied with multiply blending.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);
        emptyText.setText("Work not found.");

        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, PreviousWork work, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZalroFen.intent.extra.TYPE", work.getType());
                // A date that fails to convert is only logged. The extra is then left out rather
                // than stopping the screen from opening.
                try {
                    bundle.putString("ZalroFen.intent.extra.DATE",
                            work.getType().equalsIgnoreCase("Test") ?
                                    DateUtils.convertDateTime(
                                            "MM/dd/yyyy HH:mm:ss",
                                            work.getDate(),
                                            "MMM dd yyyy hh:mma") :
                                    DateUtils.convertDate(
                                            "MM/dd/yyyy HH:mm:ss",
                                            work.getDate(),
                                            "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bundle.putString("ZalroFen.intent.extra.SELECTED_DATE",
                            work.getType().equalsIgnoreCase("Test") ?
                                    DateUtils.convertDateTime(
                                            "MM/dd/yyyy HH:mm:ss",
                                            work.getSelectedDate(),
                                            "MMM dd yyyy hh:mma") :
                                    DateUtils.convertDate("MM/dd/yyyy HH:mm:ss",
                                            work.getSelectedDate(),
                                            "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bundle.putString(AppUtils.KEY_ITEM_ID, work.getItemId());
                bundle.putString("ZalroFen.intent.extra.DESCRIPTION", work.getDescription());
                bundle.putString("ZalroFen.intent.extra.SUBJECT", work.getSubject());
                bundle.putString("ZalroFen.intent.extra.TEACHER", work.getTeacher());
                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", work.getClassName());
                bundle.putInt("ZalroFen.intent.extra.WORK_ID", work.getWorkId());
                bundle.putInt("ZalroFen.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                bundle.putString("ZalroFen.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZalroFen.intent.extra.IMAGES", work.getImages());
                bundle.putBoolean("ZalroFen.intent.extra.enable_comment", work.isCommentEnabled());
                bundle.putBoolean("ZalroFen.intent.extra.is_solution", work.isSolution());
                bundle.putString(AppUtils.KEY_ITEM_TYPE, work.getItemType());
                bundle.putString(AppUtils.KEY_ITEM_ID, work.getItemId());

                // String.valueOf on a null String yields the text "null". If TEACHER_ID was
                // absent, that text is what gets passed.
                bundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("ZalroFen.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("ZalroFen.intent.extra.is_delete", true);

                // The video id and solution file name are added only when non-empty. When they are
                // empty, the key is absent from the bundle.
                if (!TextUtils.isEmpty(work.getVideoId())) {
                    bundle.putString(AppUtils.KEY_VIDEO_ID, work.getVideoId());
                }
                if (!TextUtils.isEmpty(work.getSolutionFileName())) {
                    bundle.putString(AppUtils.KEY_SOLUTION_FILE_NAME, work.getSolutionFileName());
                }
                O1(new Intent(y(), ViewDetailsActivity.class).putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(y(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    // Cleared before the request so repeated scroll callbacks fire only one
                    // request per page. showWorks sets it again only when a full batch arrives.
                    hasMore = false;
                    loadPreviousWorks();
                }
            }
        });

        loadingDialog = new LoadingDialog(y(), "Please wait...");

        Bundle bundle = D();
        if (bundle != null) {

            if (bundle.containsKey("extra_activity_from")) {
                if (bundle.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = bundle.getInt("ZalroFen.intent.extra.STUDENT_ID");

                    if (d.c.a.a(y())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (bundle.containsKey("ZalroFen.intent.extra.JSON")) {
                // The works come from the JSON extra, so the server load at the end of this method
                // is skipped.
                loadFromServer = false;
                showWorks(new q().c(bundle.getString("ZalroFen.intent.extra.JSON")).j());
            }

            // Read after the branches above but before the server load below, which sends
            // teacherClassId.
            teacherClassId = bundle.getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID");
            teacherId = bundle.getString("ZalroFen.intent.extra.TEACHER_ID");
            className = bundle.getString("ZalroFen.intent.extra.CLASS_NAME");

            if (bundle.containsKey("ZalroFen.intent.extra.is_admin")) {
                isAdmin = bundle.getBoolean("ZalroFen.intent.extra.is_admin");
            }
        }

        if (loadFromServer) {
            if (d.c.a.a(y())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(y(), a0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

}
