/*
 * Declares each server endpoint as a Retrofit method that posts a JsonObject body and returns an
 * unparsed JsonObject. Callers pick out keys such as Status and Message themselves and map arrays
 * onto model classes. ApiClient builds the implementation, and each returned Call can be executed
 * or enqueued only once. The paths have no leading slash, so they resolve under the base URL's
 * path instead of replacing it.
 */
package com.zalrofen.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's JSON API. Every call posts a JsonObject and sends the session token in the
 * Authorization header.
 */
public interface ApiService {

    /**
     * This is the one call with no Authorization parameter. Every other method takes the token
     * string from the caller, and Retrofit sends it as the header value, or omits the header when
     * the value is null.
     */
    @POST("api/Login")
    Call<JsonObject> login(@Body JsonObject body);

    /**
     * ChangePasswordActivity sends DbCon, OldPassword and NewPassword to this endpoint and reads
     * Status and Message from the reply.
     */
    @POST("api/ChangePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Every method is a POST with no query or path parameters, so the lookup filters for this call
     * and the ones below travel only in the JSON body.
     */
    @POST("api/GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClasses")
    Call<JsonObject> getClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherClasses")
    Call<JsonObject> getTeacherClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetPreviousNotices")
    Call<JsonObject> getPreviousNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SaveDayReport")
    Call<JsonObject> saveDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetUserNotices")
    Call<JsonObject> getUserNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetParentNotices")
    Call<JsonObject> getParentNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentList")
    Call<JsonObject> getStudentList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SearchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * These three calls change state on the server. A Call is single-use, so a retry needs
     * call.clone() or a fresh call.
     */
    @POST("api/AddComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RetrieveNotifications")
    Call<JsonObject> retrieveNotifications(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Marking a notification as read on the server does not touch any Notification object already
     * parsed. Notification.setRead is the separate local counterpart.
     */
    @POST("api/MarkNotificationAsRead")
    Call<JsonObject> markNotificationAsRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermAllTests")
    Call<JsonObject> getTermAllTests(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Its replies hold the rows that TestResult is shaped for; the body fields are up to the
     * caller.
     */
    @POST("api/GetAllTests")
    Call<JsonObject> getAllTests(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * These calls edit or remove items on the server. None returns a typed result, so success must
     * be read from the returned JSON.
     */
    @POST("api/UpdateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/EnableComment")
    Call<JsonObject> enableComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNoticeDetail")
    Call<JsonObject> getNoticeDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/ApproveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWorkDetail")
    Call<JsonObject> getWorkDetail(@Header("Authorization") String token, @Body JsonObject body);
}
