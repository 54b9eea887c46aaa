/*
 * Shows the details of one homework item or notice and lets the user act on it: view attachments,
 * download a solution, approve, reject, update, delete, enable comments, and open the seen and
 * comment screens. onCreate takes one of two paths. When the intent has an ID extra, the item is
 * fetched from the server by loadWork or loadNotice; otherwise every field is filled from intent
 * extras, and callFrom decides which buttons appear. Both paths set the shared fields itemId,
 * itemType, callFrom, commentEnabled, canDelete and isApproved, which onPrepareOptionsMenu reads
 * each time invalidateOptionsMenu runs. Server requests are Retrofit calls built on a JsonObject,
 * and most of them show the shared LoadingDialog and dismiss it in both callbacks. PDF attachments
 * and solution files are downloaded into a SchoolApp folder on external storage by two AsyncTasks
 * and opened through a FileProvider content URI.
 */
package com.zalrofen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrofen.Fragment.ApprovedWorkFragment;
import com.zalrofen.Fragment.HomeworkNoticeFragment;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.Fragment.PreviousNoticeFragment;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.model.Attachment;
import com.zalrofen.model.NoticeDetail;
import com.zalrofen.model.PreviousWork;
import com.zalrofen.model.Recipient;
import com.zalrofen.network.ApiClient;
import com.zalrofen.ui.widget.CircleImageView;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.FileDownloader;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.ui.base.BaseActivity;
import core.net.NetworkUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides getLayoutResId from BaseActivity and uses its hasToolbar and getToolbar; all item
 * state lives in the fields below, so every request and menu rule reads the same values.
 */
public class ViewDetailsActivity extends BaseActivity {
    /**
     * Static, so its value stays readable after this activity finishes and is shared by every
     * instance. onCreate resets it to false, and only a successful update, delete, approve or
     * reject sets it to true.
     */
    public static boolean dataChanged = false;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.content)
    LinearLayout mLinearImage;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.txt_fromdate)
    TextView mTxtFromDate;
    @BindView(R.id.txt_datefrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txt_lbl_time)
    TextView mTxtlblTime;
    @BindView(R.id.txt_title_detail)
    TextView mTxtTitleDetail;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_isSolution)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txt_subject)
    TextView mTxtSubject;
    @BindView(R.id.txt_teacher)
    TextView mTxtTeacher;
    @BindView(R.id.txt_class)
    TextView mTxtClass;
    @BindView(R.id.txt_type)
    TextView mTxtType;
    @BindView(R.id.txt_created_date)
    TextView mTxtCreatedDate;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.llFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.txt_SentTo)
    TextView mTxtSendTo;
    @BindView(R.id.txt_NoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.Layout_sent_to)
    LinearLayout mLayoutSentTo;
    @BindView(R.id.txt_NoticeFor_dummy)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    /**
     * Read by onPrepareOptionsMenu to show the delete item when canDelete is false, and checked at
     * the end of onCreate: mEdtContent gets the touch listener only while this is false. onCreate
     * sets it true for PreviousHomeworkFragment items with approval status 0.
     */
    private boolean isApproved;
    /**
     * One loading dialog shared by the requests and both download tasks; it is created in
     * onCreate, so any method that calls show() must run after onCreate has reached that line.
     */
    private LoadingDialog progressDialog;
    /**
     * Comes from the is_delete extra; when true, onPrepareOptionsMenu shows the delete item for
     * work and notice items whatever isApproved says.
     */
    private boolean canDelete;
    /**
     * Server id of the work or notice. It is sent as WorkId, NoticeId or Id in each request and
     * passed on to the comment, seen and submit screens. It stays 0 when neither the ID nor the
     * WORK_ID extra is present, because getInt defaults to 0.
     */
    private int itemId;
    private boolean isAdmin;
    /**
     * Decides whether the comment menu item opens CommentActivity directly or first asks to enable
     * comments. It is set from the enable_comment extra, forced false while the from date is still
     * ahead, and set true by enableComments or by a loaded item whose comments are on.
     */
    private boolean commentEnabled;
    /**
     * Holds "work", "Notice" or "notice" and is always compared case-insensitively. It picks the
     * image folder in showAttachments, the delete request in onOptionsItemSelected and the menu
     * visibility rules. It stays empty until onCreate chooses a path, so before that no type-based
     * menu rule matches.
     */
    private String itemType = "";
    private String teacherId;
    /**
     * Name of the solution file, both under SchoolApp on external storage and under UploadedPdf on
     * the host; it stays empty when the item has no solution.
     */
    private String solutionFileName = "";
    /**
     * Passed to VideoActivity as con_is_video_id when imgYouTube is tapped; imgYouTube is visible
     * only when the video extra was present.
     */
    private String videoId = "";
    /**
     * Opened with ACTION_VIEW from imgStudyLink, but only when URLUtil accepts it as a valid URL.
     */
    private String studyLink = "";
    /**
     * Names the screen that opened this one, taken from the CALL_FROM extra, or set to "work" or
     * "Notice" on the ID path. It chooses the button layout in onCreate and the seen screen in
     * onOptionsItemSelected, and it is forwarded to CommentActivity.
     */
    private String callFrom;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    /**
     * Defaults to true. An enable_is_seen_hide extra of false hides the seen-list menu item, but
     * only for user type 3.
     */
    private boolean isSeenHideEnabled = true;
    /**
     * Kind of recipient the notice went to. "School" gives a plain sentence, "class" turns off
     * avatars, and a null or empty value hides the sent-to section.
     */
    private String entityFor;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    /**
     * Chooses the submit button's label and is forwarded to SubmitHomeworkActivity. It comes from
     * the is_work_submitted extra or, on the ID path, from the loaded work.
     */
    private boolean isWorkSubmitted;

    /**
     * Rebuilds the attachment strip. Each attachment gets one inflated thumbnail: images are
     * loaded with Glide, while PDF and m4a files get fixed icons. A tap plays audio, opens a PDF
     * or document, or starts the image slider. A null or empty list leaves the strip empty and the
     * photo heading and note at whatever visibility they had.
     */
    private void showAttachments(final ArrayList<Attachment> attachments) {
        // Cleared first, so repeated calls replace the thumbnails instead of adding to them.
        mLinearImage.removeAllViews();
        // Collects only image URLs, in attachment order, for the slider. Non-image attachments are
        // left out, so its indexes differ from the indexes in attachments.
        final ArrayList<String> imageUrls = new ArrayList<>();
        if (attachments != null && attachments.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            // Reset to 0 on each call; ids are therefore unique within the strip but repeat across
            // calls.
            int viewId = 0;
            for (int i = 0; i < attachments.size(); i++) {
                final Attachment attachment = attachments.get(i);
                String url = attachment.getFileName();
                // A name that is not already a full URL is treated as a file on the host. For a
                // notice, "a b.jpg" becomes host + "NoticeImages/" + school id + "/a b.jpg"; any
                // other item type uses "WorkImages/" instead. Names that are valid URLs are kept
                // as they are.
                if (itemType.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(url)) {
                        url = PreferenceStore.getHostUrl(ViewDetailsActivity.this) + "NoticeImages/" + PreferenceStore.getSchoolId(this) + "/" + url;
                    }
                } else {
                    if (!URLUtil.isValidUrl(url)) {
                        url = PreferenceStore.getHostUrl(ViewDetailsActivity.this) + "WorkImages/" + PreferenceStore.getSchoolId(this) + "/" + url;
                    }
                }
                String type = attachment.getFileType();
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout's root layout parameters are dropped
                // and addView below gives the view the strip's defaults.
                View view = inflater.inflate(R.layout.image_view_home_work, null);
                ImageView imageView = view.findViewById(R.id.imageviewMain);
                // Hides the thumbnail layout's cross button; this screen offers no way to remove
                // an attachment.
                view.findViewById(R.id.btnCross).setVisibility(View.GONE);
                // Counts every attachment, so each view id equals the attachment's index. For
                // attachments [pdf, jpg, png] the ids are 0, 1 and 2, and the imagePosition values
                // are 0 for the jpg and 1 for the png, since the pdf never enters imageUrls. A tap
                // on id 2 reads attachments.get(2), the png, and opens the slider at index 1.
                imageView.setId(viewId);
                viewId++;
                // Where an image is added below, this is its index in imageUrls.
                final int imagePosition = imageUrls.size();
                if (!TextUtils.isEmpty(type) || !TextUtils.isEmpty(url)) {
                    // The type is matched case-insensitively against jpg, jpeg, png or the word
                    // "image". Only these types add to imageUrls and get a Glide load over a
                    // gallery placeholder.
                    if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("png") ||
                            type.equalsIgnoreCase("image")) {
                        imageUrls.add(url);
                        imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));
                        // Spaces are encoded only for loading, so "my photo.jpg" is requested as
                        // "my%20photo.jpg", while imageUrls keeps the unencoded form for the
                        // slider.
                        Glide.with(ViewDetailsActivity.this).load(url.replace(" ", "%20")).into(imageView);
                    } else if (type.equalsIgnoreCase("pdf")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.pdf));
                    } else if (type.equalsIgnoreCase("m4a")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_speaker));
                    }
                    // The listener is attached inside the type check, so an attachment whose type
                    // and name are both empty still gets a thumbnail but no tap action.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the attachment by view id instead of the loop variable; this
                            // works because view ids equal attachment indexes.
                            final Attachment attachment = attachments.get(v.getId());
                            // Audio is not downloaded. The loading dialog is shown here, and
                            // playAudio asks the file service for a playable URL and dismisses the
                            // dialog in its callbacks.
                            if (attachment.getFileType().contains("m4a")) {
                                progressDialog.show();
                                playAudio(attachment.getFileName());
                            } else if (attachment.getFileType().contains("pdf") || attachment.getFileType().contains("m4a")) {
                                // The URL is rebuilt from the attachment's stored name in the same
                                // way as in the loop, because only the attachment is at hand
                                // inside the listener.
                                String url = attachment.getFileName();
                                if (itemType.equalsIgnoreCase("Notice")) {
                                    if (!URLUtil.isValidUrl(url)) {
                                        url = PreferenceStore.getHostUrl(ViewDetailsActivity.this) + "NoticeImages/" + PreferenceStore.getSchoolId(ViewDetailsActivity.this) + "/" + url;
                                    }
                                } else {
                                    if (!URLUtil.isValidUrl(url)) {
                                        url = PreferenceStore.getHostUrl(ViewDetailsActivity.this) + "WorkImages/" + PreferenceStore.getSchoolId(ViewDetailsActivity.this) + "/" + url;
                                    }
                                }
                                // A ".pdf" URL is opened from a local copy when one exists in
                                // SchoolApp, and downloaded first when it does not. Any other
                                // document URL goes straight to an external viewer.
                                if (url.contains(".pdf")) {
                                    try {
                                        File file;
                                        // The local copy is found by the attachment's bare file
                                        // name, not by its URL, so two attachments with the same
                                        // name share one file.
                                        file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + attachment.getFileName());
                                        if (file.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri path;
                                            if (url.contains("pdf")) {
                                                // A content URI from the app's FileProvider, whose
                                                // authority is the package name plus ".provider",
                                                // lets another app read the file;
                                                // FLAG_GRANT_READ_URI_PERMISSION below grants that
                                                // read access.
                                                path = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                                                        .getPackageName() + ".provider", file);
                                                intent.setDataAndType(path, "application/pdf");
                                            } else if (url.contains("doc")) {
                                                path = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                                                        .getPackageName() + ".provider", file);
                                                intent.setDataAndType(path, "application/msword");
                                            }
                                            // NO_HISTORY keeps the viewer activity out of the back
                                            // stack once the user leaves it.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            // Checks for a handling activity first, because
                                            // startActivity would throw ActivityNotFoundException
                                            // when no PDF viewer is installed; the user gets a
                                            // message instead.
                                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            if (resInfoList.size() > 0) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // With no network the download is not started; the
                                            // user is told and can tap again later.
                                            if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (url.contains(".pdf")) {
                                                    // The task shows the loading dialog, saves the file
                                                    // under SchoolApp by its attachment name, and opens
                                                    // it once the download returns "OK".
                                                    AttachmentDownloadTask sDt = new AttachmentDownloadTask();
                                                    sDt.execute(url, attachment.getFileName());
                                                } else if (url.contains(".doc")) {
                                                    AttachmentDownloadTask sDt = new AttachmentDownloadTask();
                                                    sDt.execute(url, attachment.getFileName());
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception in this branch is only printed; the user
                                        // sees no message.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Non-PDF documents are handed to any app that accepts the
                                    // remote URL, with the MIME type from getMimeType. When that
                                    // type is unknown, null is passed as the type.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    String type = getMimeType(url);
                                    intent.setDataAndType(Uri.parse(url), type);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // The slide viewer gets every image URL, plus the tapped image's
                                // index in imageUrls as its start position.
                                startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class).putStringArrayListExtra("ZalroFen.intent.extra.IMAGES", imageUrls)
                                        .putExtra(AppUtils.EXTRA_IMAGE_POSITION, imagePosition));
                            }
                        }
                    });
                }
                // Every attachment's view is added, including ones whose type matched none of the
                // icons.
                mLinearImage.addView(view);
            }
        }
    }

    /**
     * Sends the edited text of mEdtContent as the new description of work itemId. It is reached
     * only from btnSave labelled "Update", the label onCreate gives PreviousHomeworkFragment items
     * with approval status 0.
     */
    private void updateWorkDescription() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and dismissed in both callbacks; the network check above
        // returns before this line, so no dialog is left open.
        progressDialog.show();
        // Request body: the stored DbCon string, the description text and WorkId, sent with the
        // auth token from AppUtils.
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("Description", mEdtContent.getText().toString());
        json.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .updateWorkDescription(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The body's Status field selects the outcome. "Success" shows a message, sets
                // dataChanged, returns RESULT_OK and closes the screen. "OK" only closes the
                // dialog and returns. Any other status shows the server's Message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A non-2xx response shows the HTTP reason phrase from response.message().
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached after Success and after other statuses; the "OK" branch returns before
                // this line and dismisses the dialog on its own.
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and response-conversion failures both arrive here and show the generic
                // not-responding message.
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Deletes notice itemId on the server once the user confirms in the menu dialog. It handles
     * the response as updateWorkDescription does, so Success closes the screen with RESULT_OK and
     * dataChanged set.
     */
    private void deleteNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("NoticeId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .deleteNotice(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Work counterpart of deleteNotice, sending WorkId. onOptionsItemSelected chooses it whenever
     * itemType is not "notice".
     */
    private void deleteWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .deleteWork(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Asks the server to turn on comments for itemId, sent as Id. Any 2xx response counts as
     * success, without reading Status, and sets commentEnabled so the next tap on the comment item
     * opens CommentActivity. Failures show the throwable's own message.
     */
    private void enableComments() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("Id", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .enableComment(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    commentEnabled = true;
                    Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void playAudio(String fileName) {
        JsonObject params = new JsonObject();
        params.addProperty("FileName", fileName);
        params.addProperty("SchoolCode", PreferenceStore.getSchoolId(this));
        ApiClient.getInstance(ViewDetailsActivity.this).getFileService()
                .getFileUrl(params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            String fileurl = response.body().get("Message").getAsString();
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // NEW_TASK starts the audio player in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse(fileurl), "audio/*");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Maps the text after the last dot to a MIME type through Android's MimeTypeMap. For
     * ".../notes.docx" the extension looked up is "docx"; an extension MimeTypeMap does not know
     * gives null.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] extension = url.split("\\.");
        String extensionLast = extension[extension.length - 1];
        if (extensionLast != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extensionLast);
        }
        return type;
    }

    /**
     * Fetches notice id for the ID path of onCreate and fills the screen from it. The request
     * names the viewer by the logged entity and entity id. On Success the Notice object is parsed
     * by a lenient Gson with BooleanTypeAdapter into a NoticeDetail, which supplies the type,
     * description, dates, attachments, comment flag and recipients.
     */
    private void loadNotice(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("NoticeId", id);
        json.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        json.addProperty("EntityId", PreferenceStore.getLoggedEntityId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .getNoticeDetail(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject notice = response.body().get("Notice").getAsJsonObject();
                        // Both buttons are hidden, so a notice offers no approve, reject or update
                        // action.
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("NOTICE");
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();
                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                        NoticeDetail n = builder.create().fromJson(notice, NoticeDetail.class);
                        layoutFromDate.setVisibility(View.GONE);
                        mTxtType.setText(n.getType());
                        mEdtContent.setText(n.getDescription());
                        mtxtDummyNoticeFor.setText(n.getEntityFor());
                        // The date may arrive wrapped in quote characters, which are stripped
                        // before parsing as MM/dd/yyyy and formatting as "MMM dd, yyyy". An empty
                        // date makes the field and its label INVISIBLE, so they keep their space.
                        if (!TextUtils.isEmpty(n.getDate())) {
                            String convertedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", n.getDate().replace("\"", "")));
                            mTxtTime.setText(convertedDate);
                        } else {
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }
                        // The creation date is read from the raw JSON instead of the parsed
                        // NoticeDetail, then stripped of quotes and converted the same way.
                        String convertedDate = DateUtils.convertDate("MM/dd/yyyy", notice.get("NoticeCreationDate").getAsString().replace("\"", ""),
                                "MMM dd, yyyy");
                        mTxtCreatedDate.setText(convertedDate);
                        // itemType is "Notice" on this path, so attachment names that are not URLs
                        // resolve under NoticeImages.
                        showAttachments(n.getImages());
                        if (n.isCommentEnabled()) {
                            commentEnabled = true;
                        }
                        // Rebuilds the menu now that commentEnabled and itemType hold this
                        // notice's values.
                        invalidateOptionsMenu();

                        // Stored in the field because showRecipients reads entityFor from there
                        // rather than taking it as a parameter.
                        entityFor = n.getEntityFor();

                        if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                            showRecipients(n.getRecipients());

                        } else {
                            mTxtSendTo.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Fills the sent-to section from entityFor and the recipient list. "School" shows only "Sent
     * to School" and no rows. Otherwise each recipient gets a row with its name and, except for
     * classes, an avatar, and a null or empty list hides the label. entityFor must be non-null;
     * both callers check this.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(final ArrayList<Recipient> recipients) {
        // Cleared first, so a second call replaces the rows instead of adding to them.
        mLayoutSentTo.removeAllViews();
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
            return;
        }
        if (recipients != null && recipients.size() > 0) {
            mTxtSendTo.setText("Sent to " + entityFor);
            // The label becomes plural only with more than one recipient. "Student" with 3
            // recipients reads "Sent to Students", "class" becomes "Sent to classes", and a single
            // recipient keeps the singular.
            if (recipients.size() > 1) {
                if (entityFor.equalsIgnoreCase("class")) {
                    mTxtSendTo.setText("Sent to " + entityFor + "es");
                } else {
                    mTxtSendTo.setText("Sent to " + entityFor + "s");
                }
            }
            for (int i = 0; i < recipients.size(); i++) {
                final Recipient recipient = recipients.get(i);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.layout_send_to, null);
                TextView textView = view.findViewById(R.id.txt_titile);
                view.findViewById(R.id.txt_main).setVisibility(View.GONE);
                CircleImageView imageView = view.findViewById(R.id.imgKid);
                textView.setText(recipient.getName());
                // The avatar URL is host + "Pics/" + school id + "/" + image name. Class rows hide
                // the image view whether or not a name exists, and people without an image get the
                // empty-person drawable.
                if (!TextUtils.isEmpty(recipient.getImage())) {
                    String imagePath = PreferenceStore.getHostUrl(this) + "Pics/" +
                            PreferenceStore.getSchoolId(this) + "/" + recipient.getImage();
                    if (!entityFor.equalsIgnoreCase("class")) {
                        Glide.with(this).load(imagePath).into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    if (!entityFor.equalsIgnoreCase("class")) {
                        imageView.setImageResource(R.drawable.person_image_empty);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                mLayoutSentTo.addView(view);
            }
        } else {
            mTxtSendTo.setVisibility(View.GONE);
        }
    }

    /**
     * Approves work itemId. It is reached only from btnSave labelled "Approve", the label onCreate
     * gives when callFrom matches none of the known screens. On Success it sets dataChanged and
     * finishes without calling setResult, unlike update and delete.
     */
    private void approveWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .approveWork(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    @OnClick({R.id.btnSave, R.id.btnCancel, R.id.imgStudyLink, R.id.imgYouTube, R.id.textDownload, R.id.btnSubmitHomework, R.id.img_copy})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnSave:
                // The action follows the button's text, which onCreate sets to "Approve" or
                // "Update", and any other label does nothing. Changing those labels means changing
                // these checks too.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWorkDescription();
                }
                return;
            case R.id.btnCancel:
                // Rejects only when onCreate relabelled the button to "Reject"; under any other
                // label the button just closes the screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else {
                    finish();
                }
                return;
            case R.id.imgYouTube:
                intent = new Intent(this, VideoActivity.class);
                intent.putExtra("con_is_video_id", videoId);
                break;
            // An invalid link shows a message and returns, so no intent reaches startActivity.
            case R.id.imgStudyLink:
                if (URLUtil.isValidUrl(studyLink)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink));
                } else {
                    Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            // Passes the work id and isWorkSubmitted; the button's label already reflects the same
            // flag.
            case R.id.btnSubmitHomework:
                intent = new Intent(this, SubmitHomeworkActivity.class)
                        .putExtra("ZalroFen.intent.extra.WORK_ID", itemId)
                        .putExtra("ZalroFen.intent.extra.is_work_submitted", isWorkSubmitted);
                break;

            // Opens the solution from SchoolApp if it was downloaded earlier. Otherwise, when
            // online, it downloads the file from host + "UploadedPdf/" + solutionFileName, but
            // only names containing ".pdf" or ".doc" start a download.
            case R.id.textDownload:
                File file;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName);
                }
                // An existing local file is opened as application/pdf whatever its extension, and
                // the same handler check for a viewer is made before starting it.
                if (file.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);

                    Uri path = FileProvider.getUriForFile(this, getApplicationContext()
                            .getPackageName() + ".provider", file);
                    intent1.setDataAndType(path, "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When the file is missing and there is no network, the user is told and
                    // nothing is downloaded.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    } else {
                        if (solutionFileName.contains(".pdf")) {
                            SolutionDownloadTask sDt = new SolutionDownloadTask();
                            sDt.execute(PreferenceStore.getHostUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                        } else if (solutionFileName.contains(".doc")) {
                            SolutionDownloadTask sDt = new SolutionDownloadTask();
                            sDt.execute(PreferenceStore.getHostUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                        }
                    }
                    return;
                }
                return;
            // Copies the whole description text, and the same text is used as the clip's label.
            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Tells the server this notice was seen. It is fire-and-forget: both callbacks are empty and
     * no loading dialog is shown. The viewer id is the student id for user type 2 and the user id
     * otherwise, paired with the logged entity.
     */
    private void markNoticeSeen() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("NoticeId", itemId);
        json.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        json.addProperty("Id", PreferenceStore.getUserTypeId(this) == 2 ? PreferenceStore.getStudentId(this) : PreferenceStore.getUserId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .markNoticeSeen(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Rejects work itemId and is reached from btnCancel labelled "Reject". Like approveWork,
     * Success sets dataChanged and finishes without a result code.
     */
    private void rejectWork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("WorkId", itemId);

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .rejectWork(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        dataChanged = true;
                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Records that the stored student saw work itemId, fire-and-forget like markNoticeSeen. Both
     * onCreate paths call it for user type 2.
     */
    private void markWorkSeen() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("WorkId", itemId);
        json.addProperty("StudentId", PreferenceStore.getStudentId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .markWorkSeen(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is used, and
     * progressDialog must exist before any request can show it. The seen-hide and submitted flags
     * are read first; then the presence of the ID extra chooses the fetch path or the extras path,
     * and both paths end with the same touch and keyboard setup.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");

        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Reset here because the flag is static and may still hold a value from an earlier details
        // screen.
        dataChanged = false;
        // Both notice-for labels stay hidden in every mode; mtxtDummyNoticeFor still receives text
        // later while hidden.
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.enable_is_seen_hide")) {
                isSeenHideEnabled = getIntent().getExtras().getBoolean("ZalroFen.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("ZalroFen.intent.extra.is_work_submitted");
            }
            // Without an ID extra, everything shown comes from extras supplied by the opening
            // screen.
            if (!getIntent().getExtras().containsKey("ZalroFen.intent.extra.ID")) {

                if (extra.containsKey("ZalroFen.intent.extra.is_admin")) {
                    isAdmin = extra.getBoolean("ZalroFen.intent.extra.is_admin");
                }
                if (extra.containsKey("ZalroFen.intent.extra.is_delete")) {
                    canDelete = extra.getBoolean("ZalroFen.intent.extra.is_delete");
                }
                if (extra.containsKey("ZalroFen.intent.extra.TEACHER_ID")) {
                    teacherId = extra.getString("ZalroFen.intent.extra.TEACHER_ID");
                }
                // User types 2 and 4 never see the sent-to section. Other users see it when
                // extra_entity_for is non-empty, built from the parcelled recipient list.
                if (PreferenceStore.getUserTypeId(this) == 2 || PreferenceStore.getUserTypeId(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = extra.getString("extra_entity_for");

                    if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                        showRecipients(extra.getParcelableArrayList(AppUtils.EXTRA_SENT_TO_LIST));
                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                }

                itemId = extra.getInt("ZalroFen.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(extra.getString("ZalroFen.intent.extra.TYPE"));
                mTxtType.setText(extra.getString("ZalroFen.intent.extra.TYPE"));
                mEdtContent.setText(extra.getString("ZalroFen.intent.extra.DESCRIPTION"));
                mTxtContent.setText(extra.getString("ZalroFen.intent.extra.DESCRIPTION"));
                // LinkMovementMethod makes links in the plain description text tappable.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.enable_comment")) {
                    commentEnabled = extra.getBoolean("ZalroFen.intent.extra.enable_comment");

                    //for judging date if comment enabled
                    Date currentDate = stripTime(new Date());

                    // Comments stay off while the from date is still ahead. The from date parses
                    // to midnight and today is stripped to midnight, so a from date of today is
                    // not after it and keeps comments on, while tomorrow's date turns them off. A
                    // null parse result leaves the flag as given.
                    if (extra.containsKey("ZalroFen.intent.extra.FROM_DATE")) {
                        Date date = DateUtils.parseDate("MMM dd, yyyy", extra.getString("ZalroFen.intent.extra.FROM_DATE"));
                        if (date != null && date.after(currentDate)) {
                            commentEnabled = false;
                        }
                        invalidateOptionsMenu();
                    }
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_VIDEO_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.EXTRA_VIDEO_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }
                // The solution link reads "view" when the file already exists in SchoolApp and
                // "download" otherwise; onClick repeats the same existence check when tapped.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.is_solution") &&
                        extra.getBoolean("ZalroFen.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFileName = extra.getString(AppUtils.EXTRA_SOLUTION_FILE);
                    if (new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName).exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else {
                        mTxtDownloadSolution.setText("Click here to download solution");
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) &&
                        !TextUtils.isEmpty(extra.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(extra.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // The date and from date are shown exactly as the extras give them; a missing or
                // empty value hides its row.
                if (extra.containsKey("ZalroFen.intent.extra.DATE") && !TextUtils.isEmpty(extra.getString("ZalroFen.intent.extra.DATE"))) {
                    mTxtTime.setText(extra.getString("ZalroFen.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }
                if (extra.containsKey("ZalroFen.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extra.getString("ZalroFen.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(extra.getString("ZalroFen.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }

                mTxtCreatedDate.setText(extra.getString("ZalroFen.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(extra.getString("ZalroFen.intent.extra.SUBJECT"));
                mTxtTeacher.setText(extra.getString("ZalroFen.intent.extra.TEACHER"));
                mTxtClass.setText(extra.getString("ZalroFen.intent.extra.CLASS_NAME"));

                callFrom = extra.getString("ZalroFen.intent.extra.CALL_FROM");
                // getInt yields 0 when APPROVAL_STATUS is missing, and the
                // PreviousHomeworkFragment branch treats 0 as editable.
                int approvalStatus = extra.getInt("ZalroFen.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(extra.getString("extra_entity_for"));
                if (extra.containsKey("ZalroFen.intent.extra.APPROVAL_STATUS")) {
                    isApproved = extra.getBoolean("ZalroFen.intent.extra.APPROVAL_STATUS");

                }
                // Students (type 2) opening homework get the submit button and mark the work seen.
                // Students and type 3 users opening a notice mark it seen. callFrom is compared
                // case-insensitively, so "HomeWork" and "Homework" both match.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") &&
                        PreferenceStore.getUserTypeId(this) == 2) {
                    if (isWorkSubmitted) {
                        btnSubmitHomework.setText("View Submitted Homework ");
                    } else {
                        btnSubmitHomework.setText("Submit Homework ");
                    }
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
                        && (PreferenceStore.getUserTypeId(this) == 2 || PreferenceStore.getUserTypeId(this) == 3)) {
                    markNoticeSeen();
                }


                // callFrom picks the mode. For PreviousHomeworkFragment, status 0 makes the
                // description editable with an Update button, 1 shows read-only text and relabels
                // the time as "Due Date", and 2 is read-only. HomeworkNoticeFragment, Homework and
                // ApprovedWorkFragment give read-only work. PreviousNoticeFragment gives a
                // read-only notice without the info block. Any other value is treated as work
                // awaiting review, with Approve and Reject.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    itemType = "work";
                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");
                        isApproved = true;
                        // The description field is made focusable and enabled so that
                        // updateWorkDescription has edited text to send.
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1) {
                        mTxtlblTime.setText("Due Date");
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    } else if (approvalStatus == 2) {
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) ||
                        callFrom.equalsIgnoreCase("Homework") || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    itemType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    itemType = "notice";
                    getSupportActionBar().setTitle(AppUtils.translate("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    itemType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }

                // Called only after itemType is set, because showAttachments chooses the image
                // folder from it.
                showAttachments(extra.getParcelableArrayList("ZalroFen.intent.extra.IMAGES"));
            } else {
                // On the ID path only a CALL_FROM of "Work" loads a work item; any other or
                // missing value loads a notice.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CALL_FROM") &&
                        getIntent().getExtras().getString("ZalroFen.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("ZalroFen.intent.extra.ID");

                    callFrom = "work";
                    itemType = "work";
                    loadWork(getIntent().getExtras().getInt("ZalroFen.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    itemType = "Notice";
                    itemId = getIntent().getExtras().getInt("ZalroFen.intent.extra.ID");
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("ZalroFen.intent.extra.ID"));
                }
            }
        }

        // The parent scroll view is released again on ACTION_UP, so the page scrolls normally once
        // the finger lifts. Returning false lets the EditText still handle every event.
        View.OnTouchListener contentListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Disallow the touch request for parent scroll on touch of child view
                if (v.getId() == R.id.edtContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        };
        // Editable PreviousHomeworkFragment items set isApproved true above, so they never get
        // this listener.
        if (!isApproved) {
            mEdtContent.setOnTouchListener(contentListener);
        }
        // The keyboard stays hidden when the screen opens, and the window resizes instead of
        // panning when the keyboard does appear.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    
    /**
     * Layout resource for this screen, supplied to BaseActivity through this override.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_view_details;
    }

    /**
     * Adds three icon-only items with fixed ids, all shown in the action bar: 1 delete, 2
     * comments, 3 seen list. onPrepareOptionsMenu decides their visibility and
     * onOptionsItemSelected switches on the same ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Dismisses the loading dialog before the activity is torn down, which also covers requests
     * still running when the screen closes.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
        super.onDestroy();
    }

    /**
     * Item 1 asks for confirmation and then deletes the notice or the work, chosen by itemType.
     * Item 2 opens CommentActivity when comments are on, or offers to enable them. Item 3 opens a
     * seen list. The home arrow finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Compared case-insensitively, so "Notice" from the ID path and "notice" from
                // PreviousNoticeFragment both take the notice branch.
                if (itemType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteNotice();
                        }
                    }).create().show();
                } else {
                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Do you want to delete work ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteWork();
                        }
                    }).create().show();
                }

                return true;
            case 2:
                if (commentEnabled) {
                    Intent i = new Intent(this, CommentActivity.class);
                    i.putExtra("ZalroFen.intent.extra.CALL_FROM", callFrom);
                    i.putExtra("ZalroFen.intent.extra.WORK_ID", itemId);
                    i.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                    i.putExtra("ZalroFen.intent.extra.is_admin", isAdmin);
                    startActivity(i);
                } else {
                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Are you want to enable comments for this homework ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableComments();
                        }
                    }).create().show();
                }
                return true;
            case 3:

                Intent i = null;
                // callFrom "Work", which also matches "work" from the ID path, and the
                // PreviousHomeworkFragment name open WorkSeenActivity; every other value opens
                // NoticeSeenActivity.
                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment")
                        || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    i = new Intent(this, WorkSeenActivity.class);
                } else {
                    i = new Intent(this, NoticeSeenActivity.class);
                }
                i.putExtra("ZalroFen.intent.extra.ID", itemId);
                i.putExtra("ZalroFen.intent.extra.CALL_FROM", callFrom);
                startActivity(i);
                return true;
            default:
                // android.R.id.home is the toolbar's up arrow enabled in onCreate; it is not one
                // of the menu's own ids, so it lands in default.
                if (item.getItemId() == android.R.id.home) {
                    finish();
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs each time invalidateOptionsMenu is called. The delete item shows when canDelete is set
     * for a work or notice item and otherwise follows isApproved. The comment item shows when
     * commentEnabled is set, and always for work when the user type is 3.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (((itemType.equalsIgnoreCase("work") || itemType.equalsIgnoreCase("notice")) && canDelete)) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(isApproved);
        }
        menu.findItem(2).setVisible(commentEnabled);
        if (itemType.equalsIgnoreCase("work") && PreferenceStore.getUserTypeId(this) == 3) {
            menu.findItem(2).setVisible(true);
        }
        // The seen item needs a work or notice item and user type 1, 9 or 10, or type 3 with
        // isSeenHideEnabled. Since && binds tighter than ||, type 3 with isSeenHideEnabled false
        // hides it, while type 9 shows it regardless.
        if ((PreferenceStore.getUserTypeId(this) == 1 || PreferenceStore.getUserTypeId(this) == 3 && isSeenHideEnabled || PreferenceStore.getUserTypeId(this) == 9 ||
                PreferenceStore.getUserTypeId(this) == 10) && (itemType.equalsIgnoreCase("work") || itemType.equalsIgnoreCase("Notice"))) {

            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Fetches work id for the ID path and fills the screen: title, HTML description, subject,
     * teacher, class, dates, solution link and attachments. For student (type 2) viewers it shows
     * the submit button and marks the work seen. A JSON-null Work leaves the screen as laid out,
     * and a non-Success status shows the server Message.
     */
    public void loadWork(int id) {
        JsonObject json = new JsonObject();
        Calendar c = Calendar.getInstance();

        json.addProperty("WorkId", id);
        // StudentId comes from stored preferences and is sent for every user type.
        json.addProperty("StudentId", PreferenceStore.getStudentId(this));
        json.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        json.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        json.addProperty("EntityId", PreferenceStore.getLoggedEntityId(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .getWorkDetail(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            PreviousWork work = builder.create().fromJson(response.body().get("Work").getAsJsonObject(), PreviousWork.class);
                            mTxtTitleDetail.setText(work.getTitle());

                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);

                            // Taken from the loaded work, so the submit button's label and the
                            // submit screen use the server's value.
                            isWorkSubmitted = work.isWorkSubmitted();
                            if (PreferenceStore.getUserTypeId(ViewDetailsActivity.this) == 2) {
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                                if (isWorkSubmitted) {
                                    btnSubmitHomework.setText("View Submitted Homework ");
                                } else {
                                    btnSubmitHomework.setText("Submit Homework ");
                                }

                            }

                            // Here the description is rendered as HTML, whereas the extras path
                            // sets it as plain text.
                            mTxtContent.setText(Html.fromHtml(work.getDescription()));
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);
                            mTxtSubject.setText(work.getSubject());
                            mTxtTeacher.setText(work.getTeacher());
                            mTxtClass.setText(work.getClassName());
                            mTxtSendTo.setVisibility(View.GONE);
                            // Tests show date and time, so a "MM/dd/yyyy HH:mm:ss" value with
                            // 14:30:00 is formatted ending "02:30PM". Other work types show only
                            // the date as "MMM dd, yyyy". An empty date hides the row and its
                            // label.
                            if (work.getType().equalsIgnoreCase("Test")) {
                                if (TextUtils.isEmpty(work.getDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma"));
                                }
                            } else {
                                if (TextUtils.isEmpty(work.getDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                                }
                            }
                            layoutFromDate.setVisibility(View.GONE);
                            // The selected date uses the timed format for tests and date-only
                            // "MM/dd/yyyy" input otherwise; an empty value leaves the field as the
                            // layout had it.
                            if (!TextUtils.isEmpty(work.getSelectedDate())) {
                                if (work.getType().equalsIgnoreCase("Test")) {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma"));
                                } else {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy", work.getSelectedDate(), "MMM dd, yyyy"));
                                }
                            }
                            // Same view/download labelling for the solution link as on the extras
                            // path in onCreate.
                            if (work.isSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFileName = work.getSolutionFileName();
                                if (new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName).exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else {
                                    mTxtDownloadSolution.setText("Click here to download solution");
                                }
                            } else {
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            }
                            // itemType is "work" on this path, so attachment names that are not
                            // URLs resolve under WorkImages.
                            showAttachments(work.getImages());
                            if (PreferenceStore.getUserTypeId(ViewDetailsActivity.this) == 2) {
                                markWorkSeen();
                            }
                            if (work.isCommentEnabled()) {
                                commentEnabled = true;
                            }

                            // Rebuilds the menu so the comment and seen items reflect the loaded
                            // work.
                            invalidateOptionsMenu();
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, ViewDetailsActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }
        });
    }

    /**
     * Returns the same day at 00:00:00.000 in the default time zone, so 15:42 on some day becomes
     * midnight of that day. onCreate compares the from date against this value, so a from date
     * equal to today does not count as after it.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance(); // locale-specific
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." segments and resolves links,
     * then checks that the file's path starts with the directory's path plus a separator. A name
     * such as "../x.pdf" resolves outside SchoolApp and returns false. The trailing separator
     * stops a sibling such as "SchoolAppX" from matching. It throws IOException when a path cannot
     * be resolved.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Downloads the solution on a background thread into SchoolApp and, on "OK", relabels the
     * solution link and opens the file. Its parameters are the URL and then the file name. As an
     * inner class it uses the activity's progressDialog, solutionFileName and views directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class SolutionDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the name resolves outside SchoolApp or an exception is thrown;
            // onPostExecute reports an empty result as a download error.
            String result = "";
            try {
                String url = params[0];
                String fileName = params[1];
                File file;
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root, "SchoolApp");
                // Creates the SchoolApp folder when it is missing; an existing folder is left as
                // it is.
                myDir.mkdir();
                file = new File(myDir, fileName);
                if (!isWithinDirectory(myDir, file)) {
                    return result;
                }
                try {
                    // Creates an empty file before downloading; an IOException here is only
                    // printed and the download is still attempted.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader fdl = new FileDownloader();
                // Only the exact string "OK" from FileDownloader is treated as success below; any
                // other returned string counts as failure.
                result = fdl.download(url, file);

                // On failure the partly written file is removed. Otherwise the next tap would find
                // it with exists() and open a broken copy instead of downloading again.
                if (!result.equals("OK")) {
                    File fileExist = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + fileName);
                    if (fileExist.exists()) {
                        fileExist.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the result is handled, since onPreExecute showed it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // Relabelled so later taps open the local copy, which onClick finds by the same
                // SchoolApp path.
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + solutionFileName);
                }
                // The downloaded file is opened at once as application/pdf, with read permission
                // granted to the viewer.
                if (file.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);

                    Uri path = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                            .getPackageName() + ".provider", file);
                    intent1.setDataAndType(path, "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same download flow as SolutionDownloadTask, used for PDF attachments. The file saved and
     * opened is named by the attachment, and that name is kept in fileName.
     */
    @SuppressLint("StaticFieldLeak")
    private class AttachmentDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes fields set in the
         * background step visible to onPostExecute on the main thread.
         */
        String fileName = "";

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String url = params[0];
                // Stored before the checks below, so onPostExecute has the name even when the
                // download returns early or fails.
                fileName = params[1];
                File file;
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root, "SchoolApp");
                myDir.mkdir();
                file = new File(myDir, fileName);
                if (!isWithinDirectory(myDir, file)) {
                    return result;
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader fdl = new FileDownloader();
                result = fdl.download(url, file);

                if (!result.equals("OK")) {
                    File fileExist = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + fileName);
                    if (fileExist.exists()) {
                        fileExist.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // Only the solution's own file makes the solution link say it can be viewed.
                if (fileName.equals(solutionFileName))
                    mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + fileName);
                }
                if (file.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);

                    // Opened as application/pdf, which matches the only URLs that start this task:
                    // those containing ".pdf".
                    Uri path = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                            .getPackageName() + ".provider", file);
                    intent1.setDataAndType(path, "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
