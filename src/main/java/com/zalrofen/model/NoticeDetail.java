/*
 * A read-only notice parsed by Gson, with lists of Attachment, CommentItem and Recipient built
 * from the matching JSON arrays. The notice itself is not Parcelable, though its list elements
 * are, so those elements can be handed on to other screens.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A notice: text, dates ("MM/dd/yyyy"), who it is for, its files, comments and recipients. */
public class NoticeDetail {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("NoticeDate")
    private String date;

    /**
     * NoticeCreationDate maps here, while NoticeDate maps to date. They are separate server
     * fields, and either is null when its key is absent.
     */
    @SerializedName("NoticeCreationDate")
    private String selectedDate;

    @SerializedName("Description")
    private String description;

    /**
     * Images and Attachments are two separate arrays of the same Attachment type. A key missing
     * from the response leaves its list null rather than empty.
     */
    @SerializedName("Images")
    private ArrayList<Attachment> images;

    @SerializedName("EntityFor")
    private String entityFor;

    /**
     * This is false when EnableComment is missing, which is Gson's default for a boolean.
     */
    @SerializedName("EnableComment")
    private boolean commentEnabled;

    @SerializedName("Comments")
    private ArrayList<CommentItem> comments;

    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    @SerializedName("Type")
    private String type;

    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /** The date the notice was created. */
    public String getSelectedDate() {
        return selectedDate;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Attachment> getImages() {
        return images;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
