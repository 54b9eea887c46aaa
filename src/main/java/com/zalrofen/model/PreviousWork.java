/*
 * A read-only work item filled by Gson, where several keys map to differently named fields:
 * WorkType to type, DueDate to date and CreatedDate to selectedDate. Dates and other values stay
 * as the server's text, and nothing here parses them. Files come only through the images list,
 * while the solution is tracked by a flag and a single file name.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A homework, test or assignment item: text, dates ("MM/dd/yyyy HH:mm:ss"), class, files, state. */
public class PreviousWork {

    @SerializedName("WorkType")
    private String type;

    @SerializedName("DueDate")
    private String date;

    @SerializedName("CreatedDate")
    private String selectedDate;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("SubjectName")
    private String subject;

    @SerializedName("TeacherName")
    private String teacher;

    @SerializedName("ClassName")
    private String className;

    /**
     * WorkId is an int while ItemId is text. They come from separate keys, and neither is derived
     * from the other here.
     */
    @SerializedName("WorkId")
    private int workId;

    /**
     * The booleans default to false, and approvalStatus defaults to 0, whenever their keys are
     * missing from the response.
     */
    @SerializedName("IsWorkSubmitted")
    private boolean workSubmitted;

    @SerializedName("ApprovalStatus")
    private int approvalStatus;

    @SerializedName("EnableComment")
    private boolean commentEnabled;

    @SerializedName("IsSolution")
    private boolean solution;

    /**
     * Only one solution file name is kept. Images holds any other files as Attachment entries.
     */
    @SerializedName("SolutionFileName")
    private String solutionFileName;

    @SerializedName("Entity")
    private String entity;

    @SerializedName("Images")
    private ArrayList<Attachment> images;

    /**
     * Cc and Bcc arrive as single strings, not lists, so any splitting is left to the code that
     * reads them.
     */
    @SerializedName("Cc")
    private String cc;

    @SerializedName("Bcc")
    private String bcc;

    @SerializedName("ItemId")
    private String itemId;

    @SerializedName("ItemType")
    private String itemType;

    @SerializedName("VideoId")
    private String videoId;

    private boolean previous;

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    /** The date the item was created. */
    public String getSelectedDate() {
        return selectedDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassName() {
        return className;
    }

    public int getWorkId() {
        return workId;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    public String getSolutionFileName() {
        return solutionFileName;
    }

    public String getEntity() {
        return entity;
    }

    public ArrayList<Attachment> getImages() {
        return images;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setPrevious(boolean previous) {
        this.previous = previous;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getVideoId() {
        return videoId;
    }
}
