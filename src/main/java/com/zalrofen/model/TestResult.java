/*
 * Test marks parsed by Gson. Every field, marks and maximum marks included, stays as the server's
 * text, so a caller that compares or sums marks must parse them first and deal with text that is
 * not a number.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** A student's marks in one test, as getAllTests lists them. */
public class TestResult {

    @SerializedName("SubjectId")
    private String subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TestName")
    private String testName;
    @SerializedName("TestDate")
    private String testDate;
    @SerializedName("Marks")
    private String marks;
    @SerializedName("MaxMarks")
    private String maxMarks;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getMarks() {
        return marks;
    }

    public String getMaxMarks() {
        return maxMarks;
    }
}
