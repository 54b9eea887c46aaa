/*
 * Keeps the app's session and feature-flag state in the default SharedPreferences file as static
 * getter and setter pairs that share string keys. A getter returns a fixed default when its key is
 * absent, such as "" for text, false or true for flags, and -1 or 0 for numbers, so callers cannot
 * tell a stored default from a missing entry. Each setter opens its own editor and commits
 * synchronously, so a value is on disk when the call returns, but values from several setters are
 * not written as one unit. clearAllData is the reset path: it empties six content-provider tables
 * and the whole preference file, keeping only the FCM token.
 */
package com.zalrofen.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalrofen.db.ContentTableE;
import com.zalrofen.db.ContentTableF;
import com.zalrofen.db.ContentTableG;
import com.zalrofen.db.ContentTableH;
import com.zalrofen.db.ContentTableI;
import com.zalrofen.db.ContentTableJ;

public class PreferenceStore {

    /**
     * Returns true until something stores false, so once clearAllData wipes the file this flag
     * reads true again; setStudentPortal writes the same key.
     */
    public static boolean isStudentPortal(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_student_portal", true);
    }


    /**
     * commit writes to storage before returning, so the next getHostUrl call sees this value.
     */
    public static void setHostUrl(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_hostUrl", url).commit();
    }

    /**
     * Defaults to true, unlike most flags here; setTestBank writes this key.
     */
    public static boolean isTestBank(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_test_bank", true);
    }

    public static boolean isHwComment(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_hwcomment", false);
    }

    /**
     * The key "pref_Kid" is case-sensitive with a capital K; setKid writes exactly this key, and
     * "" means nothing is stored.
     */
    public static String getKid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_Kid", "");
    }

    public static boolean isNoticeComment(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_noticecomment", false);
    }

    /**
     * Returns "" both when the key is unset and when "" was stored; setVehicleId writes this key.
     */
    public static String getVehicleId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_vehicle_id", "");
    }

    public static boolean isCod(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_cod", false);
    }

    /**
     * Spelled "pref_classID" here and in setClassId; any other spelling would read a separate,
     * empty entry.
     */
    public static String getClassId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_classID", "");
    }

    /**
     * Defaults to true, so auto attendance counts as on until setAutoAttendance stores false.
     */
    public static boolean isAutoAttendance(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_auto_attendance", true);
    }

    public static boolean isCordReply(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_cord_reply", false);
    }

    public static boolean isCanStudentEditPic(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_can_student_edit_pic", false);
    }

    /**
     * Another default-true flag: with no stored value this returns true, and setHwAudio(false) is
     * the only call in this class that makes it return false.
     */
    public static boolean isHwAudio(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_hw_audio", true);
    }

    public static boolean isApprove(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_approve", false);
    }

    /**
     * Reads the boolean "pref_is_current_session", which is distinct from the string
     * "pref_current_session" read by getCurrentSessionName; the two are stored independently.
     */
    public static boolean isCurrentSession(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_current_session", true);
    }

    public static boolean isTeacherWard(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_teacher_ward", false);
    }

    public static boolean isSms(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_sms", false);
    }

    public static boolean isLeave(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_leave", false);
    }

    /**
     * False by default, so after clearAllData empties the file this returns false until
     * setLogin(true) is called.
     */
    public static boolean isLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_login", false);
    }

    public static boolean isSuperAdmin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_super_admin", false);
    }

    public static String getSchool(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_school", "");
    }

    public static String getService(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_service", "");
    }

    public static String getLoggedEntity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_logged_entity", "");
    }

    public static String getStudentInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_student_info", "");
    }

    /**
     * The key "pref_selected_Student" has a capital S and must match setSelectedStudent exactly.
     */
    public static String getSelectedStudent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_selected_Student", "");
    }

    public static String getTimeStamp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_time_stamp", "");
    }

    public static String getTimeStampStartup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_time_stamp_startup", "");
    }

    /**
     * Returns whatever setToken stored; "" means none, including after clearAllData, which does
     * not keep this key.
     */
    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_token", "");
    }

    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_user_id", "");
    }


    /**
     * Pick, pick-trip and drop bus IDs use three separate keys ("pref_pickBusID",
     * "pref_picktripBusID", "pref_dropBusID"), so setting one leaves the others unchanged.
     */
    public static String getPickBusId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_pickBusID", "");
    }

    public static String getPickTripBusId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_picktripBusID", "");
    }

    public static String getDropBusId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dropBusID", "");
    }


    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_user_name", "");
    }

    /**
     * Returns -1 when unset. The key holds an int; if it were ever written with putString, this
     * getInt call would throw ClassCastException.
     */
    public static int getUserTypeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_user_type_id", -1);
    }

    public static String getId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_id", "");
    }

    public static String getTeacherInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_teacher_info", "");
    }

    public static String getPaymentLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_payment_link", "");
    }

    public static String getSchoolInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_school_info", "");
    }

    /**
     * "pref_school_id" differs by one underscore from the "pref_schoolid" used by getSchoolKey,
     * and the two hold separate values.
     */
    public static String getSchoolId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_school_id", "");
    }

    public static boolean isSingleDayLeave(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_single_day_leave", false);
    }

    public static boolean isEasyFee(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_easy_fee", false);
    }

    public static String getDbConnection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_db_connection", "");
    }

    /**
     * The key ends in uppercase "ID"; setEncryptedId uses the same casing.
     */
    public static String getEncryptedId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_encrypted_ID", "");
    }

    public static String getEncryptedDbConn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_encrypted_dbconn", "");
    }

    /**
     * Separate from getUserTypeId: both default to -1 but read different keys, so changing one
     * leaves the other as it was.
     */
    public static int getDashboardUserTypeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dashboard_user_type_id", -1);
    }

    public static String getLoggedEntityId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_logged_entity_id", "");
    }

    public static String getAdmissionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_admission_code", "");
    }

    public static String getSchoolKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_schoolid", "");
    }

    /**
     * Reads "pref_user_name_new", an entry separate from getUserName's "pref_user_name".
     */
    public static String getUserNameNew(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_user_name_new", "");
    }

    public static boolean isAppointmentFeature(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_appointment_feature", false);
    }

    public static String getAmazonUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_amazon_url", "");
    }

    /**
     * clearAllData reads this before wiping the file and writes it back afterwards, so the value
     * survives a reset.
     */
    public static String getFcm(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_fcm", "");
    }

    public static String getCurrentSessionName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_current_session", "");
    }

    /**
     * Defaults to 0, not -1 like the other int getters here, so a stored 0 and an unset key return
     * the same value.
     */
    public static int getNotifyId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_notify_id", 0);
    }

    /**
     * Returns -1 when unset. clearTripId removes the key, so after that call this returns -1,
     * which is the same result as storing -1 with setTripId.
     */
    public static int getTripId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_trip_id", -1);
    }

    /**
     * The default is the string "-1", not "", so an unset id reads as "-1".
     */
    public static String getStudentId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_student_id", "-1");
    }

    public static String getActualUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_actual_user_id", "");
    }

    public static String getCreateTestUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_create_test_url", "");
    }

    public static String getStartTestUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_start_test_url", "");
    }

    public static String getLoggedInUserImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_logged_in_user_image", "");
    }

    /**
     * Removing the key, rather than storing a value, makes getTripId fall back to its -1 default.
     */
    public static void clearTripId(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_trip_id").commit();
    }

    /**
     * Returns "" for a null context without touching preferences; no other accessor in this class
     * has this guard.
     */
    public static String getHostUrl(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hostUrl", "");
        } else {
            return "";
        }
    }


    /**
     * Writes the flag read by isSingleDayLeave, which defaults to false.
     */
    public static void setSingleDayLeave(Context context, boolean p) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_single_day_leave", p).commit();
    }

    /**
     * Pairs with getAdmissionCode; commit blocks the calling thread until the write reaches
     * storage.
     */
    public static void setAdmissionCode(Context context, String ac) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_admission_code", ac).commit();
    }

    /**
     * Storing -1 makes getTripId's result indistinguishable from the cleared state that
     * clearTripId leaves.
     */
    public static void setTripId(Context context, int tripId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_trip_id", tripId).commit();
    }

    /**
     * Stored with putInt, so this key has to be read with getInt, as getUserTypeId does.
     */
    public static void setUserTypeId(Context context, int userTypeId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_user_type_id", userTypeId).commit();
    }

    public static void setUserNameNew(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_user_name_new", username).commit();
    }

    /**
     * Uses a key separate from setUserTypeId's, so the two ids can differ.
     */
    public static void setDashboardUserTypeId(Context context, int userTypeId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_dashboard_user_type_id", userTypeId).commit();
    }

    /**
     * Stores the string under "pref_admin_server_date_time"; clearAdminServerDateTime removes the
     * same key.
     */
    public static void setAdminServerDateTime(Context context, String dt) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_admin_server_date_time", dt).commit();
    }

    public static void clearAdminServerDateTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_admin_server_date_time").commit();
    }

    /**
     * Stores its string argument under "pref_token", the key getToken reads.
     */
    public static void setToken(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_token", username).commit();
    }

    /**
     * Stores its string argument under "pref_amazon_url", which getAmazonUrl reads back.
     */
    public static void setAmazonUrl(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_amazon_url", username).commit();
    }

    /**
     * clearAllData calls this right after clearing the file to put the saved token back.
     */
    public static void setFcm(Context context, String fcm) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_fcm", fcm).commit();
    }

    public static void setActualUserId(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_actual_user_id", username).commit();
    }

    public static void setCreateTestUrl(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_create_test_url", username).commit();
    }

    /**
     * Stores its argument as the value getUserId reads; it is separate from the value
     * setActualUserId stores.
     */
    public static void setUserId(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_user_id", username).commit();
    }

    /**
     * Pairs with getEncryptedDbConn under "pref_encrypted_dbconn", separate from setDbConnection's
     * key.
     */
    public static void setEncryptedDbConn(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_encrypted_dbconn", username).commit();
    }

    public static void setEncryptedId(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_encrypted_ID", username).commit();
    }

    /**
     * Separate from setLoggedEntity, which stores under "pref_logged_entity".
     */
    public static void setLoggedEntityId(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_logged_entity_id", username).commit();
    }

    public static void setId(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_id", username).commit();
    }

    public static void setUserName(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_user_name", username).commit();
    }

    public static void setClassId(Context context, String classId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_classID", classId).commit();
    }

    /**
     * SharedPreferences.Editor treats putString with a null value as a removal, so passing null
     * here makes getStudentId return its "-1" default.
     */
    public static void setStudentId(Context context, String classId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_student_id", classId).commit();
    }


    public static void setVehicleId(Context context, String vehicleId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_vehicle_id", vehicleId).commit();
    }

    /**
     * Each bus setter writes only its own key; for example, setPickBusId("7") leaves getDropBusId
     * returning whatever it held before.
     */
    public static void setPickBusId(Context context, String vehicleId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_pickBusID", vehicleId).commit();
    }

    public static void setPickTripBusId(Context context, String vehicleId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_picktripBusID", vehicleId).commit();
    }

    public static void setDropBusId(Context context, String vehicleId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dropBusID", vehicleId).commit();
    }

    /**
     * Writes "pref_Kid" with a capital K, the key getKid reads.
     */
    public static void setKid(Context context, String vehicleId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_Kid", vehicleId).commit();
    }

    /**
     * Once clearAllData runs, the stored choice is gone and isAutoAttendance returns its true
     * default again.
     */
    public static void setAutoAttendance(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_auto_attendance", autoAttendance).commit();
    }

    public static void setTestBank(Context context, boolean testBank) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_test_bank", testBank).commit();
    }

    /**
     * Writes the boolean under "pref_is_admin_leave_approval"; clearAllData removes it along with
     * the other keys.
     */
    public static void setAdminLeaveApproval(Context context, boolean admin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_admin_leave_approval", admin).commit();
    }

    public static void setLibrary(Context context, boolean library) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_library", library).commit();
    }

    /**
     * Pairs with isAppointmentFeature, which returns false when no value is stored.
     */
    public static void setAppointmentFeature(Context context, boolean library) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_appointment_feature", library).commit();
    }

    /**
     * Writes only the boolean flag; the session name under "pref_current_session" stays unchanged.
     */
    public static void setCurrentSession(Context context, boolean isCurrentSession) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_current_session", isCurrentSession).commit();
    }


    public static void setHwComment(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_hwcomment", autoAttendance).commit();
    }

    public static void setNoticeComment(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_noticecomment", autoAttendance).commit();
    }

    /**
     * The key is "pref_istrip_on", with no underscore after "is"; any reader must use that exact
     * spelling.
     */
    public static void setTripOn(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_istrip_on", autoAttendance).commit();
    }

    /**
     * Pairs with isLogin, whose default is false.
     */
    public static void setLogin(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_login", autoAttendance).commit();
    }

    public static void setSuperAdmin(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_super_admin", autoAttendance).commit();
    }

    /**
     * Storing false here overrides isStudentPortal's true default until the next clearAllData.
     */
    public static void setStudentPortal(Context context, boolean autoAttendance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_student_portal", autoAttendance).commit();
    }

    public static void setSchool(Context context, String school) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_school", school).commit();
    }

    /**
     * getSchoolInfo returns this string exactly as stored, or "" when nothing is stored.
     */
    public static void setSchoolInfo(Context context, String school) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_school_info", school).commit();
    }

    public static void setSchoolId(Context context, String schoolId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_school_id", schoolId).commit();
    }

    /**
     * Writes "pref_schoolid", not the "pref_school_id" key that setSchoolId uses.
     */
    public static void setSchoolKey(Context context, String schoolKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_schoolid", schoolKey).commit();
    }

    public static void setService(Context context, String service) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_service", service).commit();
    }

    public static void setLoggedEntity(Context context, String loggedEntity) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_logged_entity", loggedEntity).commit();
    }

    public static void setStudentInfo(Context context, String studentInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_student_info", studentInfo).commit();
    }

    /**
     * The capital S in "pref_selected_Student" matches getSelectedStudent.
     */
    public static void setSelectedStudent(Context context, String obj) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_selected_Student", obj).commit();
    }

    public static void setTimeStamp(Context context, String timeStamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_time_stamp", timeStamp).commit();
    }

    /**
     * Uses a key separate from setTimeStamp's, so the startup stamp and the other stamp are stored
     * independently.
     */
    public static void setTimeStampStartup(Context context, String timeStamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_time_stamp_startup", timeStamp).commit();
    }

    public static void setTeacherInfo(Context context, String teacherInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_teacher_info", teacherInfo).commit();
    }

    public static void setPaymentLink(Context context, String paymentLink) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_payment_link", paymentLink).commit();
    }

    /**
     * Stores a plain value under "pref_db_connection"; setEncryptedDbConn keeps its value under a
     * different key.
     */
    public static void setDbConnection(Context context, String dbConnection) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_db_connection", dbConnection).commit();
    }

    public static void setLoggedInUserImage(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_logged_in_user_image", url).commit();
    }

    /**
     * Pairs with getNotifyId, which returns 0 when nothing is stored.
     */
    public static void setNotifyId(Context context, int notifyId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_notify_id", notifyId).commit();
    }


    public static void setTeacherWard(Context context, boolean teacherWard) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_teacher_ward", teacherWard).commit();
    }

    public static void setSms(Context context, boolean isSms) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_sms", isSms).commit();
    }

    public static void setLeave(Context context, boolean isLeave) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_leave", isLeave).commit();
    }

    /**
     * Pairs with isCanStudentEditPic, which defaults to false.
     */
    public static void setCanStudentEditPic(Context context, boolean isEdit) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_can_student_edit_pic", isEdit).commit();
    }

    public static void setHwAudio(Context context, boolean isHwAudio) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_hw_audio", isHwAudio).commit();
    }

    public static void setCordReply(Context context, boolean isCordReply) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_cord_reply", isCordReply).commit();
    }


    public static void setApprove(Context context, boolean isApprove) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_approve", isApprove).commit();
    }

    /**
     * Pairs with isCod, which defaults to false.
     */
    public static void setCod(Context context, boolean isCod) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_cod", isCod).commit();
    }

    /**
     * Writes "pref_is_app_launched"; clearAllData removes it like the other preferences.
     */
    public static void setAppLaunched(Context context, boolean launch) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_app_launched", launch).commit();
    }

    /**
     * Pairs with getStartTestUrl; setCreateTestUrl uses a different key.
     */
    public static void setStartTestUrl(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_start_test_url", url).commit();
    }


    /**
     * Removes only "pref_count" and leaves every other preference in place.
     */
    public static void clearCount(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_count").commit();
    }

    // Wipes local tables and preferences but keeps the FCM token
    public static void clearAllData(Context context) {
        // An exception from any step skips all the steps after it, so a failed delete leaves the
        // preference file uncleared; the catch only prints the trace.
        try {
            // Read before clear() below, which would otherwise erase the token; an absent token
            // comes back as "" and is written back as "".
            String fcm = getFcm(context);
            // A null selection and null arguments ask each provider to delete all its rows; the
            // six deletes are separate calls run in sequence.
            context.getContentResolver().delete(ContentTableF.CONTENT_URI, null, null);
            context.getContentResolver().delete(ContentTableE.CONTENT_URI, null, null);
            context.getContentResolver().delete(ContentTableG.CONTENT_URI, null, null);
            context.getContentResolver().delete(ContentTableH.CONTENT_URI, null, null);
            context.getContentResolver().delete(ContentTableI.CONTENT_URI, null, null);
            context.getContentResolver().delete(ContentTableJ.CONTENT_URI, null, null);
            // clear() removes every key in the default preference file, including flags whose
            // getters default to true, so those read true again afterwards.
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
            // Writes the saved token back in a second commit, so after a successful reset it is
            // the only key in the file.
            setFcm(context, fcm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
