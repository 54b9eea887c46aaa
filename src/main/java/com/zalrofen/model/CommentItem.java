/*
 * Holds one comment. Gson fills the id, author, text and date, while the transient reply text is
 * left for the caller to set through setReply. The comment crosses screens as a Parcel, with its
 * author written inside it as a nested CommentUser parcelable, and setDate lets the caller replace
 * the server's date text.
 */
package com.zalrofen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A comment on a notice or work; its "Reply" array is kept as JSON text (set by the caller). */
public class CommentItem implements Parcelable {

    @SerializedName("Id")
    private String id;

    @SerializedName("UserDetails")
    private CommentUser user;

    @SerializedName("CommentText")
    private String comment;

    @SerializedName("CommentDate")
    private String date;

    // Not read by Gson: the server's "Reply" is an array, stored here as its text by setReply.
    private transient String reply;

    protected CommentItem(Parcel in) {
        id = in.readString();
        // The nested author needs CommentUser's class loader to find its CREATOR. A null author
        // written by writeParcelable reads back as null.
        user = in.readParcelable(CommentUser.class.getClassLoader());
        comment = in.readString();
        date = in.readString();
        // The reply is read last because writeToParcel writes it last. It survives parcelling even
        // though Gson never sets it.
        reply = in.readString();
    }

    public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {
        @Override
        public CommentItem createFromParcel(Parcel in) {
            return new CommentItem(in);
        }

        @Override
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public CommentUser getUser() {
        return user;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(user, flags);
        dest.writeString(comment);
        dest.writeString(date);
        dest.writeString(reply);
    }
}
