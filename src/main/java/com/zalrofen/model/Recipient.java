/*
 * A recipient of a notice, read by Gson from Name and Image and parcelled as two strings, so that
 * a list of recipients can be put into an Intent or Bundle.
 */
package com.zalrofen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Someone a notice was sent to: a name and an image file name (may be empty). */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Image")
    private String image;

    /**
     * Reads name before image, the order that writeToParcel uses. Keeping the two in step is the
     * whole contract of the parcel form.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
    }
}
