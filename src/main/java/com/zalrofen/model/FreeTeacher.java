/*
 * Carries only the teacher name that Gson reads from each TeacherName entry.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** A teacher with no period on the chosen day. */
public class FreeTeacher {

    @SerializedName("TeacherName")
    private String teacherName;

    public String getTeacherName() {
        return teacherName;
    }
}
