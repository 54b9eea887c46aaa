/*
 * Shows a list of earlier works in a paged RecyclerView. onCreateView reads the fragment arguments
 * and fills the list from one of three sources: a student's day report, a JSON array passed in, or
 * chunks fetched by teacher class id. loadDayReport and loadPreviousWorks post a JSON body through
 * ApiClient and hand the returned array to showWorks, which turns each element into a PreviousWork
 * and appends it to the adapter. chunkStart and hasMore carry the paging state between showWorks,
 * the scroll listener and onActivityResult, and a chunkStart of -1 means the list starts over.
 * Tapping a work or choosing the add item opens a screen with request 101, and an OK result from
 * it reloads the first chunk.
 */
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import core.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context kept from onAttach stays until onDetach, and the network callbacks check it, so they
 * do nothing once the fragment is detached.
 */
public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";

    TextView emptyText;
    /**
     * Shown instead of recyclerView when the first result has no works; showWorks always switches
     * the two together.
     */
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    RecyclerView recyclerView;
    private Context context;
    /**
     * Paging cursor: -1 means the next result replaces the list, and any other value is the WorkId
     * of the last work shown, sent as ChunkStart. onActivityResult resets it to -1.
     */
    private int chunkStart = -1;

    /**
     * Set true only after a batch of at least 20 works. The scroll listener clears it before
     * asking for more, so repeated scroll events do not start a second request while one is
     * pending.
     */
    private boolean hasMore;
    private PreviousWorkAdapterNew adapter;
    private LoadingDialog loadingDialog;
    private String className, teacherId;
    private int teacherClassId;
    /**
     * Holds the Works array of the last Success day report; the paged load uses its own local
     * array instead.
     */
    private JsonArray works;
    /**
     * Cleared when the arguments choose the day report or a passed JSON array, so onCreateView
     * skips the paged server load.
     */
    private boolean loadFromServer = true;
    private boolean isAdmin;
    /**
     * Read from the arguments only on the Admin Student List path and sent as StudentId in the day
     * report request.
     */
    private int studentId;

    /**
     * Posts a day report for the student through saveDayReport, dated one day after today as MMM
     * dd, yyyy, with EffectiveText PENDING. A Status of OK only closes the loading dialog and
     * shows nothing, and Success shows DayReport.Works through showWorks. Any other Status shows
     * the server's Message, and an HTTP error shows the response message.
     */
    private void loadDayReport() {
        JsonObject body = new JsonObject();
        Calendar currentDate = Calendar.getInstance();
        // Adding one DAY_OF_YEAR rolls over month and year ends, so the last day of a year gives
        // the first day of the next.
        currentDate.add(Calendar.DAY_OF_YEAR, 1);
        String date = DateUtils.formatDate("MMM dd, yyyy", currentDate.getTimeInMillis());
        body.addProperty("DbCon", PreferenceStore.getDbConnection(getActivity()));
        body.addProperty("EffectiveDate", date);
        body.addProperty("EffectiveText","PENDING");
        body.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity()).getApiService().saveDayReport(
                AppUtils.getAuthToken(getActivity()),
                body
        ).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Returning here skips the dismiss at the end of onResponse, so the dialog is
                    // closed first.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(getActivity());
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                        // Kept in the field as well as shown; showWorks clears the adapter first
                        // only while chunkStart is still -1.
                        works = dayReport.getAsJsonArray("Works");
                        showWorks(works);
                        // The report comes whole: there is no next page of it to ask for.
                        hasMore = false;
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss(getActivity());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same context check as in onResponse; any network or conversion failure ends in a
                // not_responding toast and the dialog closing.
                if (context == null) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(getActivity());
                }
            }
        });
    }

    /**
     * Requests one chunk of up to 20 works for teacherClassId, with chunkStart as the cursor (-1
     * for the first chunk), and passes a non-null PrevWorks array to showWorks. A non-Success
     * Status or an HTTP error is shown as a toast. The loading dialog is closed on every answer
     * that arrives while the fragment is attached.
     */
    private void loadPreviousWorks() {

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PreferenceStore.getDbConnection(getActivity()));
        body.addProperty("TeacherClassId", teacherClassId);
        // Must match the 20 in showWorks, because only a full chunk turns hasMore back on.
        body.addProperty("ChunkSize", 20);
        body.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getPreviousWorks(
                AppUtils.getAuthToken(getActivity()),
                body
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // An explicit JSON null PrevWorks skips showWorks, so even on a first load
                        // the no-record layout is not shown for it.
                        if (!response.body().get("PrevWorks").isJsonNull()) {
                            JsonArray works = response.body().getAsJsonArray("PrevWorks");
                            showWorks(works);
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Converts each element with a lenient Gson whose primitive boolean fields go through
     * BooleanTypeAdapter, marks it previous, and appends the batch to the adapter. Example: a
     * first chunk of 20 works ending with WorkId 57 clears the list, shows the 20, sets chunkStart
     * to 57 and sets hasMore to true. A next chunk of 8 is appended and leaves hasMore false, as
     * the scroll listener set it, so scrolling asks for nothing more.
     */
    private void showWorks(JsonArray works) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
        final Gson gson = gsonBuilder.create();

        ArrayList<PreviousWork> arrayWorks = new ArrayList<>();
        if (works.size() > 0) {
            // Checked before the loop, which overwrites chunkStart; an empty batch never clears
            // the list.
            if (chunkStart == -1) {
                adapter.clearItems();
            }
            for (int i = 0; i < works.size(); i++) {
                PreviousWork work = gson.fromJson(works.get(i).getAsJsonObject(), PreviousWork.class);
                work.setPrevious(true);
                arrayWorks.add(work);
                // The cursor becomes the WorkId of the last element in the array, so the next
                // request continues from there, whatever order the array is in.
                chunkStart = work.getWorkId();
            }

            adapter.addItems(arrayWorks);
            adapter.notifyDataSetChanged();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // This only ever sets hasMore true; after a short batch it keeps the false value the
            // scroll listener set before the request.
            if (works.size() >= 20) {
                hasMore = true;
            }
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    // Dismisses the loading dialog.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still in flight when the view goes may still have its dialog up; closing it here
        // ties the dialog to the view's lifetime.
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    // Drops the kept context.
    @Override
    public void onDetach() {
        super.onDetach();
        // The response callbacks test this for null and return, so answers that arrive after
        // detach touch no view or toast.
        context = null;
    }

    // Handles the info and add menu items.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only case 2 fills this; case 1 shows a dialog and then returns the superclass result.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            // Item id 1 is the info icon: it shows an OptionsDialog pairing icons with labels, and
            // adds the three approval states for every user type except 2.
            case 1:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ArrayList<OptionItem> items = new ArrayList<>();
                items.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                items.add(new OptionItem(R.drawable.ic_test_color, "Test", ""));
                items.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
                items.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));

                if (PreferenceStore.getUserTypeId(getActivity()) != 2) {
                    items.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    items.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                    items.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }

                OptionsDialog details = new OptionsDialog(getActivity(), items);
                details.show(fragmentManager,"");
                break;

            // Item id 2 is the plus icon, added only for user type 1. It opens
            // FragmentHolderActivity with NewHomeworkFragment.TAG under the frag_tag key, plus the
            // class name and teacher class id. Request 101 makes an OK result reload this list.
            case 2:
                bundle.putBoolean("ZalroFen.intent.extra.DATE", true);
                bundle.putString("ZalroFen.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", className);
                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", teacherClassId);

                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).
                        putExtras(bundle), 101);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Reloads the list from the start when a screen opened with request 101 returns OK.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting the cursor makes the next showWorks clear the adapter, so the reload
            // replaces the list instead of appending to it. The reload always uses teacherClassId,
            // whichever source first filled the list.
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Keeps the context the fragment is attached to.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // Turns on the options menu.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    // Adds the add item for user type 1 and the info item.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids 2 and 1 are the cases handled in onOptionsItemSelected; the order values put
        // info before add.
        if (PreferenceStore.getUserTypeId(getActivity()) == 1) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    // Builds the list view and starts loading the works.
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        // newDrawable().mutate() gives this view its own drawable state, so the MULTIPLY tint does
        // not change other uses of the same homework drawable.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);
        emptyText.setText("Work not found.");

        // Each tap copies the work's fields into extras for ViewDetailsActivity, started with
        // request 101 so an OK result reloads the list from the first chunk.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onItemClick(View view, PreviousWork work, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZalroFen.intent.extra.TYPE", work.getType());
                try {
                    // Dates arrive as MM/dd/yyyy HH:mm:ss. Test works keep the time with hh:mma,
                    // and others show only the day. A failed conversion is printed and only that
                    // extra is left out; the rest of the bundle is still built.
                    bundle.putString("ZalroFen.intent.extra.DATE",
                            work.getType().equalsIgnoreCase("Test") ?
                                    DateUtils.convertDate(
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
                                    DateUtils.convertDate(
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

                // teacherId comes from the arguments, and String.valueOf turns a null teacherId
                // into the text null.
                bundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("ZalroFen.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("ZalroFen.intent.extra.is_delete", true);

                // Video id and solution file name are put only when non-empty, so otherwise the
                // key is absent rather than empty.
                if (!TextUtils.isEmpty(work.getVideoId())) {
                    bundle.putString(AppUtils.KEY_VIDEO_ID, work.getVideoId());
                }
                if (!TextUtils.isEmpty(work.getSolutionFileName())) {
                    bundle.putString(AppUtils.KEY_SOLUTION_FILE_NAME, work.getSolutionFileName());
                }
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // A failed request leaves hasMore false, so scrolling starts no further request until a
        // reload brings a full chunk.
        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    hasMore = false;
                    loadPreviousWorks();
                }
            }
        });

        // Created before the argument branches below, which may show it at once.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        Bundle bundle = getArguments();
        if (bundle != null) {

            // An extra_activity_from of Admin Student List loads the student's day report. Any
            // other value falls through to the paged load, because loadFromServer stays true.
            if (bundle.containsKey("extra_activity_from")) {
                if (bundle.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = bundle.getInt("ZalroFen.intent.extra.STUDENT_ID");
                    // The day report is the list here; a teacher-class load would replace it.
                    loadFromServer = false;

                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (bundle.containsKey("ZalroFen.intent.extra.JSON")) {
                loadFromServer = false;
                showWorks(new JsonParser().parse(bundle.getString("ZalroFen.intent.extra.JSON")).getAsJsonArray());
            }

            // Read after the branches above; that order is harmless because showWorks uses none of
            // these and loadDayReport uses only studentId.
            teacherClassId = bundle.getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID");
            teacherId = bundle.getString("ZalroFen.intent.extra.TEACHER_ID");
            className = bundle.getString("ZalroFen.intent.extra.CLASS_NAME");

            // isAdmin stays false when the key is missing.
            if (bundle.containsKey("ZalroFen.intent.extra.is_admin")) {
                isAdmin = bundle.getBoolean("ZalroFen.intent.extra.is_admin");
            }
        }

        // Reached with no arguments, with neither source key present, or with extra_activity_from
        // holding another value.
        if (loadFromServer) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

}
