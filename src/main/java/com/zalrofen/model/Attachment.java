/*
 * Holds one file entry that Gson fills from the server's FileName and FileType keys and that
 * Android can pass between screens as a Parcel. The parcel constructor reads the two strings in
 * the same order that writeToParcel writes them.
 */
package com.zalrofen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A file attached to a notice or work: its name (or URL) and type (jpg, png, pdf, m4a...). */
public class Attachment implements Parcelable {

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("FileType")
    private String fileType;

    /**
     * The reads must mirror writeToParcel, name first and then type. Swapping the order on either
     * side would silently swap the two values.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }
}
