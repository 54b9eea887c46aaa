/*
 * One timetable period parsed by Gson, held mostly as plain values. The one computed value is the
 * start time, which getStartTime derives from the time span text. It splits the span at "-" and
 * parses the first part with a 12-hour pattern in the English locale, so the AM/PM markers parse
 * whatever the device's language.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One period of a timetable ("TimeTableData"): day, time span, class, subject and teacher. */
public class TimetableEntry {

    @SerializedName("Day")
    private String day;

    @SerializedName("Time")
    private String time;

    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    @SerializedName("TeacherClassId")
    private int teacherClassId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("SubjectId")
    private int subjectId;

    @SerializedName("SubjectName")
    private String subjectName;

    @SerializedName("UserTeacherId")
    private int userTeacherId;

    @SerializedName("TeacherName")
    private String teacherName;

    @SerializedName("IsAllClass")
    private boolean allClass;

    @SerializedName("Role")
    private int role;

    public String getDay() {
        return day;
    }

    /** The span as "hh:mm a-hh:mm a". */
    public String getTime() {
        return time;
    }

    /** The start of the span, or null when it doesn't parse. */
    public Date getStartTime() {
        try {
            // Example: "09:30 AM-10:15 AM" splits into "09:30 AM" and "10:15 AM". The first part
            // parses to 09:30 on 1 January 1970 in the default time zone, because the pattern has
            // no date fields, so only the time of day is meaningful when comparing two results.
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time.split("-")[0]);
        } catch (ParseException e) {
            // Text that does not begin with a time in this pattern lands here, so callers must
            // allow for a null start.
            return null;
        }
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public String getClassName() {
        return className;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isAllClass() {
        return allClass;
    }

    public int getRole() {
        return role;
    }
}
