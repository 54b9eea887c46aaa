/*
 * The author of a comment, as Gson reads it from Name and PhotoPath, parcelled together with the
 * comment that holds it. Only the path is stored. getPhotoUrl joins it to the host URL from
 * PreferenceStore on every call, so a changed host applies without reparsing.
 */
package com.zalrofen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalrofen.utils.PreferenceStore;

/** The author of a comment: name and photo path relative to the server's host URL. */
public class CommentUser implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("PhotoPath")
    private String photoPath;

    protected CommentUser(Parcel in) {
        name = in.readString();
        photoPath = in.readString();
    }

    public static final Creator<CommentUser> CREATOR = new Creator<CommentUser>() {
        @Override
        public CommentUser createFromParcel(Parcel in) {
            return new CommentUser(in);
        }

        @Override
        public CommentUser[] newArray(int size) {
            return new CommentUser[size];
        }
    };

    public String getName() {
        return name;
    }

    /** The full photo URL: the stored host URL followed by the photo path. */
    public String getPhotoUrl(Context context) {
        // Plain concatenation adds no separator, so either the stored host's trailing "/" or the
        // path's leading one must supply it.
        return PreferenceStore.getHostUrl(context) + photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photoPath);
    }
}
