/*
 * Shows the comments on one work item or notice, lets the user post a comment, delete a comment or
 * a reply, and opens ReplyCommentActivity to reply to or edit one. onCreate reads the intent
 * extras into fields, sets up the list and the swipe-to-refresh, and calls loadComments. onResume
 * calls loadComments again, so a fresh start sends two load requests. commentOn, dbConnection and
 * the user ids from PreferenceStore go into every request body, and a successful post or delete
 * calls loadComments to redraw the list. progressDialog and mSwipeLayout are shared by all the
 * network callbacks, and every response branch closes both.
 */
package com.zalrofen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrofen.Fragment.ApprovedWorkFragment;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.CommentAdapter;
import com.zalrofen.model.CommentItem;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends core.ui.base.BaseActivity {

    @BindView(R.id.mActionBarToolbar)
    Toolbar mActionBarToolbar;

    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;

    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    @BindView(R.id.imgHW)
    ImageView mImgHW;

    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;

    /**
     * Replaced in onCreate by the intent's extras, which may be null. onOptionsItemSelected reuses
     * the field for the outgoing bundle, so after the info item is tapped it no longer holds the
     * incoming extras.
     */
    private Bundle extras = new Bundle();
    private LoadingDialog progressDialog;
    /**
     * Starts as "" so the equalsIgnoreCase calls in onCreate have a non-null receiver even when
     * the activity was started without extras.
     */
    private String callFrom = "";
    private String classId;
    /**
     * Either "work" or "notice", chosen once in onCreate. It is sent as CommentOn in every request
     * and passed on as CALL_FROM to ReplyCommentActivity.
     */
    private String commentOn = "";
    /**
     * Taken from the dbcon extra if present, otherwise from PreferenceStore. It stays null when
     * there are no extras at all, and that null is then sent as DbCon.
     */
    private String dbConnection;

    /**
     * Sent as Id when loading and posting; Bundle.getInt gives 0 when the WORK_ID extra is
     * missing.
     */
    private int workId;
    /**
     * Mirrors the checkbox through its listener. postComment only uses it when the user type id is
     * 2; every other type posts IsPublic true.
     */
    private boolean isPublic = true;
    private CheckBox isPublicCheckBox;
    /**
     * Set by the mere presence of the comment_from extra, whatever its value; it controls whether
     * the info icon is added to the menu.
     */
    private boolean commentFrom = false;
    /**
     * When true, postComment sends teacherId as LoggedInId and 3 as UserTypeId instead of the
     * stored user's values.
     */
    private boolean isAdmin;
    private String teacherId;

    /**
     * Handed to the adapter in setupRecyclerView. Each load that returns a non-empty array
     * replaces it with a new list and gives that list to the adapter.
     */
    private ArrayList<CommentItem> comments;
    private CommentAdapter commentAdapter;

    /**
     * Layout resource for this screen, returned to the base activity.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after super.onCreate so the @BindView fields are filled from the
        // inflated layout before any of them is used below.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");

        }

        // newDrawable().mutate() gives this view its own drawable state, so the MULTIPLY color
        // filter does not tint other places that load the same comments resource.
        Drawable drawable = ContextCompat.getDrawable(CommentActivity.this, R.drawable.comments).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // View.setBackground exists only from API 16; older devices show the tinted drawable as
        // the image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }
        mTxtEmpty.setText("Comments not found.");
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ZalroFen.intent.extra.is_admin"))
                isAdmin = extras.getBoolean("ZalroFen.intent.extra.is_admin");
            if (extras.containsKey("ZalroFen.intent.extra.TEACHER_ID"))
                teacherId = extras.getString("ZalroFen.intent.extra.TEACHER_ID");
            // Example: extras that hold no dbcon key fall back to the connection stored in
            // PreferenceStore.
            dbConnection = extras.containsKey("ZalroFen.intent.extra.dbcon") ? extras.getString("ZalroFen.intent.extra.dbcon") : PreferenceStore.getDbConnection(CommentActivity.this);
            if (extras.containsKey("ZalroFen.intent.extra.comment_from")) {
                commentFrom = true;
            }
            if (extras.containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                classId = extras.getString("ZalroFen.intent.extra.CLASS_ID");
            }
            // Default "" keeps callFrom non-null when the key is missing.
            callFrom = extras.getString("ZalroFen.intent.extra.CALL_FROM", "");
            workId = extras.getInt("ZalroFen.intent.extra.WORK_ID");
        }
        // Four CALL_FROM values select "work": either fragment's simple class name, "work" or
        // "Homework", all compared ignoring case. Example: "homework" matches "Homework" and gives
        // "work"; "" or any other value gives "notice".
        if ((!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) || (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) || callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework"))
            commentOn = "work";
        else
            commentOn = "notice";

        // The dialog must exist before loadComments and the delete and post methods run, since
        // each of them shows or dismisses it.
        progressDialog = new LoadingDialog(CommentActivity.this, "Please wait...");
        // The list is created before setupRecyclerView because the adapter is given this same list
        // there.
        comments = new ArrayList<>();
        setupRecyclerView();
        // Looked up with findViewById rather than bound; the load callback calls setChecked on it,
        // so it must be set before loadComments runs.
        isPublicCheckBox = findViewById(R.id.chkIsPublic);
        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPublic = b;
            }
        });
        // Only user type id 2 sees the public/private choice. For the other types it is hidden and
        // postComment sends IsPublic true.
        if (PreferenceStore.getUserTypeId(this) == 2)
            isPublicCheckBox.setVisibility(View.VISIBLE);
        else
            isPublicCheckBox.setVisibility(View.GONE);


        // Keeps the keyboard closed when the screen opens and pans the window rather than resizing
        // it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // The send icon is grey while the box is empty and switches to the active icon
                // once any character, a space included, is typed.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // First load; onResume loads again right after, and both requests update the same list.
        loadComments();
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh runs the configureSwipeLayout hook and then reloads.
                    refreshComments();
                }
            });

            // Moves the refresh spinner 200 pixels down on KitKat and later; older versions keep
            // the default position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                mSwipeLayout.setProgressViewOffset(false, 0, 200);

            // Colors and trigger distance come from overridable hooks so a subclass can change
            // them without touching onCreate.
            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            mSwipeLayout.setDistanceToTriggerSync(getDistanceToTriggerSync());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the case handled in onOptionsItemSelected that opens
        // NotificationViewActivity.
        if (commentFrom)
            menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Opens NotificationViewActivity with a fixed ID of "1" and NOTICE_TYPE "Notice",
                // plus the class id and the stored school key and student id.
                Intent noticeActivity = new Intent(CommentActivity.this, NotificationViewActivity.class);
                extras = new Bundle();
                extras.putString("ZalroFen.intent.extra.ID", String.valueOf(1));
                extras.putString("ZalroFen.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("ZalroFen.intent.extra.comment_from", "message");
                extras.putString("ZalroFen.intent.extra.CLASS_ID", classId);
                extras.putString("ZalroFen.intent.extra.SUBID", PreferenceStore.getSchoolKey(CommentActivity.this));
                extras.putString("ZalroFen.intent.extra.STUDENT_ID", PreferenceStore.getStudentId(CommentActivity.this));
                startActivity(noticeActivity.putExtras(extras));
                break;
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // The superclass is still called after either case has been handled.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Empty hook called before each pull-to-refresh reload, for subclasses to adjust the swipe
     * layout.
     */
    protected void configureSwipeLayout(@NonNull final SwipeRefreshLayout swipeLayout) {

    }

    @NonNull
    protected int[] getSwipeColors() {
        // Four color resources that the refresh spinner cycles through.
        return new int[]{R.color.theme_primary, R.color.theme_primary, R.color.theme_primary_dark, R.color.theme_primary};
    }

    /**
     * A distance of 0 is passed straight to setDistanceToTriggerSync.
     */
    protected int getDistanceToTriggerSync() {
        return 0;
    }

    protected void refreshComments() {
        configureSwipeLayout(mSwipeLayout);
        loadComments();
    }

    /**
     * This method will set up the comment list and its actions
     */
    public void setupRecyclerView() {
        // Each comment change goes through the adapter, never the RecyclerView's own size, so the
        // fixed-size hint holds.
        mRecyclerView.setHasFixedSize(true);
        // The adapter reports taps through two callbacks: onCommentAction for deleting a top-level
        // comment, onReplyAction for the update, reply, delete-reply and edit-reply buttons.
        commentAdapter = new CommentAdapter(CommentActivity.this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentAction(View v, final CommentItem item, int position) {
                if (v.getId() == R.id.textDeleteComment) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The network is checked when Yes is tapped, not when the
                                    // dialog opens, because deleteComment does no check of its
                                    // own.
                                    if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                        deleteComment(item.getId());
                                    } else {
                                        Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                    alert.create().show();

                }
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onReplyAction(View v, final CommentItem item, int position, View layout, String name, String commentText, JsonObject jsonResponse) {

                JsonObject userDetailsJson;
                switch (v.getId()) {
                    // Update and reply open the same activity and differ by comment_from: false
                    // here, true for reply. Only reply also passes is_admin and TEACHER_ID.
                    case R.id.textUpdateComment:
                        Intent updateComment = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        updateComment.putExtra("ZalroFen.intent.extra.comment_from", false);
                        updateComment.putExtra("ZalroFen.intent.extra.name", item.getUser().getName());
                        updateComment.putExtra("ZalroFen.intent.extra.comment_name", item.getComment());
                        updateComment.putExtra(AppUtils.EXTRA_PHOTO_PATH, item.getUser().getPhotoUrl(CommentActivity.this));
                        updateComment.putExtra("ZalroFen.intent.extra.CALL_FROM", commentOn);
                        updateComment.putExtra("ZalroFen.intent.extra.dbcon", dbConnection);
                        updateComment.putExtra("ZalroFen.intent.extra.ID", item.getId());
                        startActivity(updateComment);
                        break;
                    case R.id.textReplyComment:
                        // The parent's id, name, text and photo go along so the reply screen can
                        // show what is being answered.
                        Intent replyComment = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyComment.putExtra("ZalroFen.intent.extra.comment_from", true);
                        replyComment.putExtra("ZalroFen.intent.extra.name", item.getUser().getName());
                        replyComment.putExtra("ZalroFen.intent.extra.comment_name", item.getComment());
                        replyComment.putExtra(AppUtils.EXTRA_PHOTO_PATH, item.getUser().getPhotoUrl(CommentActivity.this));
                        replyComment.putExtra("ZalroFen.intent.extra.CALL_FROM", commentOn);
                        replyComment.putExtra("ZalroFen.intent.extra.dbcon", dbConnection);
                        replyComment.putExtra("ZalroFen.intent.extra.ID", item.getId());
                        replyComment.putExtra("ZalroFen.intent.extra.is_admin", isAdmin);
                        replyComment.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                        startActivity(replyComment);
                        break;
                    // Same confirm flow as the top-level delete, but the reply's SubId is sent to
                    // deleteSubComment.
                    case R.id.textDeleteCommentRep:
                        AlertDialog.Builder alerts = new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            deleteSubComment(jsonResponse.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                        alerts.create().show();
                        break;

                    // Edit of a reply: is_subcomment marks it, and the id sent is the reply's
                    // SubId rather than the parent item's id.
                    case R.id.textEditCommentRep:
                        Intent editComment = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        String nameSub = "";
                        String photoUrlSub = "";
                        String subIdUser = "";
                        // When the SubUserDetails check fails, name and photo stay empty
                        // strings. The reply's SubId and the comment text below are read either way.
                        if (!jsonResponse.get("SubUserDetails").isJsonNull()) {
                            userDetailsJson = jsonResponse.get("SubUserDetails").getAsJsonObject();
                            // A JSON null PhotoPath or Name becomes "" rather than stopping the
                            // edit screen from opening.
                            photoUrlSub = !userDetailsJson.get("PhotoPath").isJsonNull() ? userDetailsJson.get("PhotoPath").getAsString() : "";
                            nameSub = !userDetailsJson.get("Name").isJsonNull() ? userDetailsJson.get("Name").getAsString() : "";
                        }
                        // A JSON null SubId is sent as "".
                        subIdUser = !jsonResponse.get("SubId").isJsonNull() ? jsonResponse.get("SubId").getAsString() : "";
                        editComment.putExtra("ZalroFen.intent.extra.name", nameSub);
                        editComment.putExtra("ZalroFen.intent.extra.comment_name", jsonResponse.get("SubCommentText").getAsString());
                        editComment.putExtra(AppUtils.EXTRA_PHOTO_PATH, photoUrlSub);
                        editComment.putExtra("ZalroFen.intent.extra.CALL_FROM", commentOn);
                        editComment.putExtra("ZalroFen.intent.extra.ID", subIdUser);
                        editComment.putExtra("ZalroFen.intent.extra.is_subcomment", true);
                        editComment.putExtra("ZalroFen.intent.extra.is_admin", isAdmin);
                        editComment.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                        startActivity(editComment);
                        break;
                    default:
                        break;
                }
            }


        });
        // stackFromEnd anchors the list to the bottom, so with few comments they sit just above
        // the input box and a reload shows the end of the list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the list before it is attached, so the first layout pass already sees
        // the list object.
        commentAdapter.setComments(comments);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

    }


    /**
     * This method add comment
     */

    public void postComment() {
        // With no network the user gets a toast and the typed text stays in the box.
        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until one of the callback branches below dismisses it.
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The text is sent untrimmed; onClick has already made sure the trimmed text is not
            // empty.
            params.addProperty("Comment", mEdtAddComment.getText().toString());
            params.addProperty("CommentOn", commentOn);
            params.addProperty("DbCon", dbConnection);
            params.addProperty("Id", workId);
            // Example: user type 2 with the box unchecked sends false; user type 1 sends true
            // whatever the hidden checkbox holds.
            params.addProperty("IsPublic", PreferenceStore.getUserTypeId(this) == 2 ? isPublic : true);
            if (isAdmin) {
                params.addProperty("LoggedInId", teacherId);
                params.addProperty("UserTypeId", 3);
            } else {
                // User type 2 is identified by getUserId, every other type by getId.
                params.addProperty("LoggedInId", PreferenceStore.getUserTypeId(this) == 2 ? PreferenceStore.getUserId(this) : PreferenceStore.getId(this));
                params.addProperty("UserTypeId", PreferenceStore.getUserTypeId(this));

            }
            params.addProperty("SchoolCode", PreferenceStore.getSchoolId(this));
            params.addProperty("SchoolId", PreferenceStore.getSchoolKey(this));
            params.addProperty("StudentId", PreferenceStore.getStudentId(this));
            // Retrofit runs the request in the background and calls these callbacks on the main
            // thread, so they can touch views directly.
            ApiClient.getInstance(this).getApiService().addComment(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            // Both Status and Message must be "success" in any case. Only then is
                            // the box cleared and the list reloaded; otherwise the server's
                            // Message is shown.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                                mEdtAddComment.setText("");
                                loadComments();
                            } else {
                                Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Reached on a network or conversion failure, when there is no HTTP response
                    // at all.
                    if (progressDialog != null) {
                        progressDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * Callers check the network first. The dialog shows at once and every callback branch closes
     * it.
     */
    public void deleteComment(String commentId) {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("CommentId", commentId);
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbConnection);
        // The same user-type rule as postComment: type 2 sends getUserId, all others getId.
        params.addProperty("LoggedInId", PreferenceStore.getUserTypeId(this) == 2 ? PreferenceStore.getUserId(this) : PreferenceStore.getId(this));
        params.addProperty("UserTypeId", PreferenceStore.getUserTypeId(this));
        ApiClient.getInstance(this).getApiService().deleteComment(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        // Only Status is checked here, unlike postComment, which also requires
                        // Message to be "SUCCESS".
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            // The list is reloaded so the deleted comment disappears.
                            loadComments();
                        } else {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors deleteComment for a reply: the id goes under SubCommentId to the deleteSubComment
     * endpoint, and success also reloads the list.
     */
    public void deleteSubComment(String subId) {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("SubCommentId", subId);
        params.addProperty("CommentOn", commentOn);
        params.addProperty("DbCon", dbConnection);
        params.addProperty("LoggedInId", PreferenceStore.getUserTypeId(this) == 2 ? PreferenceStore.getUserId(this) : PreferenceStore.getId(this));
        params.addProperty("UserTypeId", PreferenceStore.getUserTypeId(this));
        ApiClient.getInstance(this).getApiService().deleteSubComment(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * This method will load parent comments
     */
    public void loadComments() {

        // This method never shows the dialog itself; its callbacks only dismiss whatever dialog is
        // open and stop the swipe spinner.
        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("CommentOn", commentOn);
            params.addProperty("DbCon", dbConnection);
            params.addProperty("Id", workId);
            // Here user type 3 sends getId and every other type sends getUserId.
            params.addProperty("LoggedInId", PreferenceStore.getUserTypeId(this) == 3 ? PreferenceStore.getId(this) : PreferenceStore.getUserId(this));
            params.addProperty("UserTypeId", PreferenceStore.getUserTypeId(this));

            ApiClient.getInstance(CommentActivity.this).getApiService().getComments(AppUtils.getAuthToken(CommentActivity.this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // Each successful load resets the checkbox to checked, and its
                                // listener sets isPublic back to true.
                                isPublicCheckBox.setChecked(true);
                                JsonArray array = new JsonArray();
                                // A JSON null Comments value leaves an empty array, which leads to
                                // the no-record view below.
                                if (!response.body().get("Comments").isJsonNull()) {
                                    array = response.body().getAsJsonArray("Comments");
                                }
                                // On an empty result the adapter is not cleared; it keeps its
                                // previous items but the list is hidden behind the no-record
                                // layout.
                                if (array.size() > 0) {
                                    comments = new ArrayList<>();

                                    Gson gson;
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Lenient parsing, and primitive boolean fields of CommentItem
                                    // are read through BooleanTypeAdapter.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                    gson = gsonBuilder.create();
                                    for (int i = 0; i < array.size(); i++) {
                                        JsonObject jsonObject = array.get(i).getAsJsonObject();
                                        CommentItem parentComment = gson.fromJson(jsonObject, CommentItem.class);
                                        String dateValue = parentComment.getDate();
                                        // Runs of whitespace collapse to one space so the text
                                        // matches the single-spaced "MMM dd yyyy hh:mma" pattern;
                                        // two spaces between day and year, for example, become
                                        // one.
                                        dateValue = dateValue.replaceAll("\\s+", " ");
                                        // The converted string replaces the raw date on the item,
                                        // so the adapter receives it already formatted.
                                        dateValue = DateUtils.convertDate("MMM dd yyyy hh:mma", dateValue, "MMM dd, yyyy  hh:mmaa");
                                        parentComment.setDate(dateValue);
                                        // The Reply array is kept on the item as its JSON text.
                                        parentComment.setReply(jsonObject.get("Reply").getAsJsonArray().toString());
                                        comments.add(parentComment);
                                    }
                                    // The new list replaces the old contents, and
                                    // notifyDataSetChanged redraws every row.
                                    commentAdapter.clear();
                                    commentAdapter.setComments(comments);
                                    commentAdapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                mSwipeLayout.setRefreshing(false);
                            } else {
                                // This branch uses the no-argument dismiss and checks isShowing
                                // first, unlike the others, which pass the activity.
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                mSwipeLayout.setRefreshing(false);
                                Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss(CommentActivity.this);
                    }
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Reloading on resume shows any reply or edit made in ReplyCommentActivity once the user comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }

    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {
        if (view.getId() == R.id.imgAddComment) {
            // Text is trimmed before the check; example: "   " trims to "", so only the toast
            // appears and nothing is sent.
            if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before posting so it does not cover the dialog or the
                // reloaded list.
                imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                postComment();
            } else {
                Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
