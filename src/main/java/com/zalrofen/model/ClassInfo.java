/*
 * A read-only class record filled by Gson from the Id, Name, Section and TeacherClassId keys. It
 * has no setters.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** A class (with its section) that the server lists for a teacher or the whole school. */
public class ClassInfo {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Section")
    private String section;

    /**
     * This stays 0 when the response has no TeacherClassId key, because Gson leaves a missing int
     * field at its default.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }
}
