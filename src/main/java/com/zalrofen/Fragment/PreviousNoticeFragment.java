/*
 * Shows a paged list of earlier notices in a RecyclerView and opens a detail screen for the notice
 * that is tapped. onCreateView reads the arguments and picks one of three loaders. The parent
 * loader runs when a parent id was passed. Otherwise the user loader or the teacher loader runs,
 * chosen by the stored user type and by whether a user teacher id was given. Each loader posts a
 * JSON request with a chunk size of 20 and the chunkStart cursor, appends the returned page to the
 * adapter and moves chunkStart to the id of the page's last item. The scroll listener and
 * onActivityResult repeat the same choice and share the chunkStart and canLoadMore fields. Every
 * callback first checks the context field, which onAttach sets and onDetach clears.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zalrofen.model.NoticeDetail;
import com.zalrofen.model.OptionItem;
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
import core.ui.base.BaseFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides the list, the fragment adds an info item to the options menu and, for admins, an add
 * item that opens the new-notice screen. Both the add screen (request 101) and the detail screen
 * (request 102) lead back to a full reload from the first page.
 */
public class PreviousNoticeFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_emptyview)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.txt_msg)
    TextView mTxtEmpty;

    @BindView(R.id.img_hv)
    ImageView mImgHW;

    /**
     * Created in setupRecyclerView. The loaders append pages to it, and it is cleared before every
     * reload from the first page.
     */
    private PreviousNoticeAdapter noticeAdapter;

    /**
     * A non-empty parentId sends all loading through loadParentNotices. teacherId is only
     * forwarded to the detail and new-notice screens. For user type 1, a non-null userTeacherId is
     * used as the user id of the teacher request.
     */
    private String parentId, teacherId,userTeacherId;

    /**
     * Read from the arguments and only forwarded to the new-notice screen; it stays 0 when the key
     * is absent.
     */
    private int classId;


    /**
     * Created in onCreateView. It is shown before each user, teacher or parent request and
     * dismissed in that request's callback or in onDestroyView.
     */
    private LoadingDialog progressDialog;

    /**
     * Set in onAttach and set to null in onDetach. The network callbacks return early when it is
     * null, so a late answer does not touch a detached fragment.
     */
    private Context context;


    /**
     * Read from the arguments. Together with isFromActivity it decides whether the add menu item
     * appears, and it is forwarded to the detail screen.
     */
    private boolean isAdmin;

    /**
     * This private flag is assigned only here, so the user and teacher paths are never skipped
     * because of it.
     */
    private boolean isLoadEnabled = true;

    /**
     * Only forwarded to the new-notice screen.
     */
    private String className;

    /**
     * Sent as TeacherClassId in the teacher request and forwarded to the new-notice screen; it
     * stays 0 when the argument is missing.
     */
    private int teacherClassId;

    /**
     * Both values are written and read only inside the item click handler, where they hold the
     * reformatted dates for the detail bundle.
     */
    private String formattedDate,formattedSelectedDate;

    /**
     * Only true when the arguments carry the activity-origin flag. It gates the add menu item and
     * is passed as the admin flag to the new-notice screen.
     */
    private boolean isFromActivity = false;

    // Paging cursor: -1 for the first page, otherwise the work id of the last loaded notice
    private int chunkStart = -1;

    /**
     * Gates the scroll listener. It is set false when a scroll load starts and true again when
     * that load's callback arrives. A callback sets it false again when a page comes back empty,
     * or when the first page has fewer than 10 items.
     */
    private boolean canLoadMore = true;

    /**
     * Android recreates fragments through a public no-argument constructor, so all inputs arrive
     * through the arguments bundle instead.
     */
    public PreviousNoticeFragment() {
    }


    // Only values of at most 18 characters are parsed as plain dates
    private boolean isWithinLength(String str1) {
        // Callers collapse runs of spaces first. A bare MM/dd/yyyy value has 10 characters and
        // passes, while a value with a time part appended, such as the pattern MM/dd/yyyy hh:mm:ss
        // a at 22 characters, fails. A null argument throws.
        return str1.length() <= 18;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // setupRecyclerView dereferences the annotated view fields on the next lines, so they must
        // be bound first.
        bindViews(view);
        // A recreated view starts with an empty list, so paging starts again from the first page.
        chunkStart = -1;
        canLoadMore = true;
        setupRecyclerView();
        // The context field used here was stored by onAttach, which the framework calls before
        // onCreateView.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // Without arguments every id stays at its default: the ints at 0, the strings at null and
        // the flags at false.
        if (getArguments() != null) {

            // Bundle.getInt yields 0 and getString yields null when the key is missing, so these
            // two reads need no containsKey guard.
            classId = getArguments().getInt("ZalroFen.intent.extra.CLASS_ID");
            className = getArguments().getString("ZalroFen.intent.extra.CLASS_NAME");

            // The containsKey guards leave a field untouched when its key is absent, so an earlier
            // value survives.
            if (getArguments().containsKey("ZalroFen.intent.extra.PARENT_ID"))
                parentId = getArguments().getString("ZalroFen.intent.extra.PARENT_ID");

            if (getArguments().containsKey("ZalroFen.intent.extra.TEACHER_ID"))
                teacherId = getArguments().getString("ZalroFen.intent.extra.TEACHER_ID");

            if (getArguments().containsKey("ZalroFen.intent.extra.USer_TEACHER_ID"))
                userTeacherId = getArguments().getString("ZalroFen.intent.extra.USer_TEACHER_ID");

            if (getArguments().containsKey("ZalroFen.intent.extra.is_admin"))
                isAdmin = getArguments().getBoolean("ZalroFen.intent.extra.is_admin");

            if (getArguments().containsKey("extra_activity_from"))
                isFromActivity = getArguments().getBoolean("extra_activity_from");
            // Read unconditionally and 0 when missing; the teacher request then sends
            // TeacherClassId 0.
            teacherClassId = getArguments().getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID");
        }

        // loadParentNotices checks the network and shows the dialog itself, unlike the user and
        // teacher loaders, whose callers do both.
        if (!TextUtils.isEmpty(parentId))
            loadParentNotices(parentId);
        else if (isLoadEnabled) {

            if (NetworkUtils.isNetworkAvailable(context)) {
                progressDialog.show();
                String userId;
                // For user type 1 without a user teacher id, the user loader is used and the
                // method returns early, because the teacher call below does not apply.
                if (PreferenceStore.getUserTypeId(context) == 1) {
                    if (userTeacherId == null) {
                        loadUserNotices();
                        return view;
                    } else userId = userTeacherId;
                } else userId = PreferenceStore.getUserId(context);
                // userId must be a decimal integer string. A null or non-numeric id makes parseInt
                // throw, which aborts view creation.
                loadTeacherNotices(Integer.parseInt(userId));
            } else
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Loads one page of notices for the stored user id. It expects its caller to have checked the
     * network and shown the dialog already, as every caller in this class does.
     */
    private void loadUserNotices() {
        JsonObject obj_request = new JsonObject();
        obj_request.addProperty("DbCon", PreferenceStore.getDbConnection(context));
        obj_request.addProperty("UserId", PreferenceStore.getUserId(context));
        // Twenty items are asked for, while the callback stops paging only when a first page holds
        // fewer than 10.
        obj_request.addProperty("ChunkSize", 20);
        obj_request.addProperty("ChunkStart", chunkStart);


        // The auth token from AppUtils goes into the request header argument, and the JSON object
        // becomes the body.
        Call<JsonObject> noticesCall = ApiClient.getInstance(context).getApiService().getUserNotices
                (AppUtils.getAuthToken(getContext()), obj_request);

        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so they may update views directly.
        noticesCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                // A page that did not come may be asked for again; one that came decides below.
                canLoadMore = true;
                // A non-2xx status or an empty body shows the HTTP message, leaves the list
                // unchanged and still dismisses the dialog below.
                if (response.isSuccessful() && response.body() != null) {
                    // The Status text is compared without regard to case. Any other status shows
                    // the server's Message text instead.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null ShowNotices leaves the list as it is and shows nothing.
                        // canLoadMore stays true, so the next scroll asks for the same cursor
                        // again.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            // Only this loader wraps parsing in a try. A parse failure is printed,
                            // the page is dropped, and the dialog is still dismissed after the
                            // block.
                            try {
                                JsonArray obj_ShowEvents = response.body().getAsJsonArray("ShowNotices");
                                // Gson is built for each response with lenient parsing and
                                // BooleanTypeAdapter registered for primitive boolean fields of
                                // NoticeDetail.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeDetail> noticeItemList = new ArrayList<>();
                                if (obj_ShowEvents.size() > 0) {
                                    for (int i = 0; i < obj_ShowEvents.size(); i++) {
                                        NoticeDetail obj = gson.fromJson(obj_ShowEvents.get(i).getAsJsonObject()
                                                , NoticeDetail.class);
                                        noticeItemList.add(obj);
                                        // The result is the same on each pass, so only the page
                                        // size matters. A first page of 7 items stops paging. A
                                        // later page of 7 keeps it open, and the following request
                                        // then returns 0 items and stops it in the else branch
                                        // below.
                                        if (chunkStart == -1 && obj_ShowEvents.size() < 10) {
                                            canLoadMore = false;
                                        } else canLoadMore = true;

                                        // The id of the last item becomes the next ChunkStart, so
                                        // the following request continues after it. For items with
                                        // ids 40 down to 21, for example, the next cursor is 21.
                                        if (i == obj_ShowEvents.size() - 1)
                                            chunkStart = obj.getId();
                                    }

                                    // addItems appends the page, and notifyDataSetChanged redraws
                                    // the whole list.
                                    noticeAdapter.addItems(noticeItemList);
                                    noticeAdapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty page ends paging. The empty view replaces the list
                                    // only when this was the first page, so earlier pages stay
                                    // visible otherwise.
                                    canLoadMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString()
                                , Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();


                // Runs for every response outcome that passed the context check, including a
                // failed status and a null ShowNotices.
                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Error
                if (context == null) return;
                // A transport failure reopens scrolling so a later scroll can retry with the
                // unchanged cursor.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }
        });
    }

    /**
     * Like loadUserNotices, but it also sends TeacherClassId and takes the user id from its
     * caller. It has no try around parsing, so a parse error propagates out of the callback.
     */
    private void loadTeacherNotices(int userId) {
        JsonObject obj_request = new JsonObject();
        obj_request.addProperty("DbCon", PreferenceStore.getDbConnection(context));
        obj_request.addProperty("TeacherClassId", teacherClassId);
        obj_request.addProperty("UserId", userId);
        obj_request.addProperty("ChunkSize", 20);
        obj_request.addProperty("ChunkStart", chunkStart);
        Call<JsonObject> noticesCall = ApiClient.getInstance(context).getApiService().getTeacherNotices
                (AppUtils.getAuthToken(getContext()), obj_request);
        noticesCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen was left before the answer came: nothing is left to show it.
                if (context == null) return;
                // A page that did not come may be asked for again; one that came decides below.
                canLoadMore = true;
                // The branches below follow the same rules as in loadUserNotices: an HTTP error
                // toasts the message, a failed status toasts Message, and a null ShowNotices
                // changes nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray obj_ShowEvents = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NoticeDetail> noticeItemList = new ArrayList<>();
                            if (obj_ShowEvents.size() > 0) {
                                for (int i = 0; i < obj_ShowEvents.size(); i++) {
                                    NoticeDetail obj = gson.fromJson(obj_ShowEvents.get(i).getAsJsonObject()
                                            , NoticeDetail.class);
                                    noticeItemList.add(obj);
                                    // Same paging rule as the user loader: only a first page of
                                    // fewer than 10 items closes paging here.
                                    if (chunkStart == -1 && obj_ShowEvents.size() < 10) {
                                        canLoadMore = false;
                                    } else canLoadMore = true;

                                    if (i == obj_ShowEvents.size() - 1)
                                        chunkStart = obj.getId();
                                }
                                if (chunkStart == -1)
                                    noticeAdapter.clearNotices();

                                // The page is appended to whatever the adapter holds. Callers that
                                // reload from scratch clear it and reset chunkStart to -1
                                // beforehand.
                                noticeAdapter.addItems(noticeItemList);
                                noticeAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page closes paging; the empty view is shown only when
                                // nothing was loaded before.
                                canLoadMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString()
                                , Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();


                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Error
                if (context == null) return;
                // Reopening paging on failure matches the other two loaders.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }
        });
    }

    /**
     * Unlike the other loaders, it checks the network and shows the dialog itself, so every caller
     * can use it directly. The request fixes UserTypeId at 2 and adds the stored entity and entity
     * id.
     */
    private void loadParentNotices(String childId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            JsonObject obj_request = new JsonObject();
            obj_request.addProperty("DbCon", PreferenceStore.getDbConnection(context));
            obj_request.addProperty("Id", childId);
            obj_request.addProperty("UserTypeId", 2);
            obj_request.addProperty("ChunkSize", 20);
            obj_request.addProperty("ChunkStart", chunkStart);
            obj_request.addProperty("Entity", PreferenceStore.getLoggedEntity(context));
            obj_request.addProperty("EntityId", PreferenceStore.getLoggedEntityId(context));

            Call<JsonObject> noticesCall = ApiClient.getInstance(context).getApiService().getParentNotices
                    (AppUtils.getAuthToken(getContext()), obj_request);
            noticesCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The screen was left before the answer came: nothing is left to show it.
                    if (context == null) return;
                    // A page that did not come may be asked for again; one that came decides below.
                    canLoadMore = true;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Page handling mirrors the teacher loader: parse each item, move the
                            // cursor to the last id, and append.
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray obj_ShowEvents = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeDetail> noticeItemList = new ArrayList<NoticeDetail>();
                                if (obj_ShowEvents.size() > 0) {
                                    for (int i = 0; i < obj_ShowEvents.size(); i++) {
                                        NoticeDetail obj = gson.fromJson(obj_ShowEvents.get(i).getAsJsonObject()
                                                , NoticeDetail.class);
                                        noticeItemList.add(obj);
                                        // The same threshold of 10 applies, checked against the
                                        // cursor before this page moved it.
                                        if (chunkStart == -1 && obj_ShowEvents.size() < 10) {
                                            canLoadMore = false;
                                        } else canLoadMore = true;

                                        if (i == obj_ShowEvents.size() - 1)
                                            chunkStart = obj.getId();
                                    }
                                    noticeAdapter.addItems(noticeItemList);
                                    noticeAdapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty parent page ends paging, and the empty view appears
                                    // only when it is the first page.
                                    canLoadMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString()
                                    , Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null)
                        progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    //Error
                    if (context == null) return;
                    canLoadMore = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss(context);
                }

            });
        } else {
            // The scroll listener set canLoadMore to false before calling, so it is reset here to
            // let a later scroll retry once the network returns.
            canLoadMore = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the adapter with its click handler, the vertical layout, the tinted empty-state image
     * and the endless-scroll listener. onCreateView calls it before any load starts.
     */
    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        // This tells RecyclerView that content changes do not alter its own size, so it can skip a
        // layout pass on updates.
        mRecyclerView.setHasFixedSize(true);
        // The click handler packs the tapped notice into a bundle for the detail screen and starts
        // it with request code 102.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onItemClick(View view, NoticeDetail itemModel, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZalroFen.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.KEY_ID, String.valueOf(itemModel.getId()));
                // The date is reformatted from MM/dd/yyyy to MMM dd, yyyy only when it passes the
                // length check, after quote characters are stripped. A longer date adds no DATE
                // extra at all.
                if (isWithinLength(itemModel.getDate().replaceAll(" +", " ")))
                    if (!TextUtils.isEmpty(itemModel.getDate())) {
                        formattedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", itemModel.getDate().replace("\"", "")));
                        bundle.putString("ZalroFen.intent.extra.DATE", formattedDate);
                    }

                // A short selected date is reformatted the same way. A longer one is passed on
                // unchanged instead of being dropped.
                if (isWithinLength(itemModel.getSelectedDate().replaceAll(" +", " ")))
                    formattedSelectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", itemModel.getSelectedDate().replace("\"", "")));
                else
                    formattedSelectedDate = itemModel.getSelectedDate();
                bundle.putString("ZalroFen.intent.extra.SELECTED_DATE", formattedSelectedDate);
                bundle.putString("ZalroFen.intent.extra.DESCRIPTION", itemModel.getDescription());
                // The detail screen receives this fragment's simple class name as the CALL_FROM
                // value.
                bundle.putString("ZalroFen.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZalroFen.intent.extra.IMAGES", itemModel.getImages());
                bundle.putString("extra_entity_for", itemModel.getEntityFor());
                bundle.putBoolean("ZalroFen.intent.extra.enable_comment", itemModel.isCommentEnabled());
                bundle.putBoolean("ZalroFen.intent.extra.is_solution", false);
                bundle.putBoolean("ZalroFen.intent.extra.is_admin", isAdmin);
                bundle.putParcelableArrayList(AppUtils.KEY_ATTACHMENTS, itemModel.getAttachments());
                bundle.putString("extra_entity_for", itemModel.getEntityFor());
                bundle.putString("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                bundle.putBoolean("ZalroFen.intent.extra.is_delete", true);
                bundle.putInt("ZalroFen.intent.extra.WORK_ID", itemModel.getId());
                // The approval flag is true only for stored user type 1.
                if (PreferenceStore.getUserTypeId(context)==1)
                    bundle.putBoolean("ZalroFen.intent.extra.APPROVAL_STATUS", true);
                else bundle.putBoolean("ZalroFen.intent.extra.APPROVAL_STATUS", false);
                // Request code 102 is matched in onActivityResult, where a RESULT_OK answer
                // reloads the list from the first page.
                startActivityForResult(new Intent(context, ViewDetailsActivity.class)
                                .putExtras(bundle),
                        102);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(noticeAdapter);
        // newDrawable().mutate() gives this view its own copy, so the color filter does not tint
        // other users of the same drawable resource.
        Drawable dr = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable()
                .mutate();
        // MULTIPLY blends the fixed color into the drawable's pixels to tint the empty-state
        // image.
        dr.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff
                .Mode.MULTIPLY));
        mImgHW.setBackground(dr);
        mTxtEmpty.setText("Notice not found.");
        // onLoadMore ignores the page and count it receives and relies on the chunkStart cursor
        // instead. Setting canLoadMore to false first keeps repeated scroll events from sending
        // another request while one is pending.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    canLoadMore = false;
                    if (!TextUtils.isEmpty(parentId))
                        loadParentNotices(parentId);
                    else if (isLoadEnabled) {

                        // This network check covers the user and teacher paths. If it fails, the
                        // gate is reopened so scrolling can try again.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            progressDialog.show();
                            String userId;
                            if (PreferenceStore.getUserTypeId(context) == 1) {
                                if (userTeacherId == null) {
                                    loadUserNotices();
                                    return;
                                } else userId = userTeacherId;
                            } else userId = PreferenceStore.getUserId(context);
                            // The same user-id rule as in onCreateView applies: the stored id, or
                            // userTeacherId for user type 1, must parse as an integer.
                            loadTeacherNotices(Integer.parseInt(userId));
                        } else {
                            canLoadMore = true;
                            Toast.makeText(context, getString(R.string.no_network),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed with the view, so it does not stay on screen after the view is torn
        // down while a request is still pending.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context is what makes the pending network callbacks return early after
        // detach.
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 2 (add) appears only for an admin opened with the activity-origin flag. Item id
        // 1 (info) below is always added.
        if (isAdmin && isFromActivity) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        menu.add(1, 1, 1, "").setIcon(R.drawable.info
        ).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cases match the item ids assigned in onCreateOptionsMenu.
        switch (item.getItemId()) {
            case 1:
                // The host must be an AppCompatActivity; this cast throws otherwise.
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<OptionItem> optionItems = new ArrayList<>();
                optionItems.add(new OptionItem(R.drawable.add_event,
                        "Save to Calender", ""));
                OptionsDialog optionsDialog = new OptionsDialog(context, optionItems);
                optionsDialog.show(fragmentManager, "");
                // The info case breaks out and returns the superclass result, while the add case
                // returns true itself.
                break;
            case 2:
                Bundle bundleMain = new Bundle();
                bundleMain.putInt("ZalroFen.intent.extra.CLASS_ID", classId);
                bundleMain.putBoolean("ZalroFen.intent.extra.DATE", true);
                bundleMain.putBoolean("ZalroFen.intent.extra.is_admin", isFromActivity);
                bundleMain.putString("ZalroFen.intent.extra.frag_tag", NewNoticeFragment.TAG);
                bundleMain.putString("ZalroFen.intent.extra.CLASS_NAME", className);
                bundleMain.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundleMain.putString("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                // Request code 101 is matched in onActivityResult. A reload follows only when the
                // returned extras contain KEY_RESULT.
                startActivityForResult(new Intent(context, FragmentHolderActivity.class)
                                .putExtras(bundleMain),
                        101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception during the reload below is printed and swallowed, so a result never
        // crashes the fragment.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // For 101 the result code is not checked; only the presence of KEY_RESULT in the
            // extras decides.
            if (requestCode == 101) {
                if (!data.getExtras().containsKey(AppUtils.KEY_RESULT))
                    return;


                // The parent path resets the cursor and clears the list before reloading, whatever
                // the network state, since loadParentNotices checks the network itself.
                if (!TextUtils.isEmpty(parentId)) {
                    chunkStart = -1;
                    noticeAdapter.clearNotices();
                    loadParentNotices(parentId);
                    return;
                } else if (!isLoadEnabled)
                    return;

                // On the user and teacher paths the cursor is reset and the list cleared only
                // inside this network check, so an offline return keeps the old list.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    progressDialog.show();
                    String userId;
                    if (PreferenceStore.getUserTypeId(context) == 1) {
                        if (userTeacherId == null) {
                            chunkStart = -1;
                            noticeAdapter.clearNotices();
                            loadUserNotices();
                            return;
                        } else {
                            chunkStart = -1;
                            noticeAdapter.clearNotices();
                            userId = userTeacherId;
                        }
                    } else {
                        chunkStart = -1;
                        noticeAdapter.clearNotices();
                        userId = PreferenceStore.getUserId(context);
                    }
                    loadTeacherNotices(Integer.parseInt(userId));
                } else
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                    // For request 102 the list is cleared even when there is no network. This
                    // branch reloads through the path the list was first loaded by.
                    chunkStart = -1;
                    noticeAdapter.clearNotices();
                if (!TextUtils.isEmpty(parentId)) {
                    loadParentNotices(parentId);
                    return;
                }
                // With the list already cleared, a missing network leaves it empty and shows only
                // the toast.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    progressDialog.show();
                    String userId;
                    if (PreferenceStore.getUserTypeId(context) == 1) {
                        if (userTeacherId == null) {
                            loadUserNotices();
                            return;
                        } else userId = userTeacherId;
                    } else userId = PreferenceStore.getUserId(context);
                    // The teacher reload uses the same user-id rule as the first load, restarting
                    // from cursor -1.
                    loadTeacherNotices(Integer.parseInt(userId));
                } else
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every loader, dialog and toast reads this field, and the framework calls onAttach before
        // onCreate and onCreateView.
        this.context = context;
    }
}
