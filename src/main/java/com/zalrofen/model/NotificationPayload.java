/*
 * The nested Payload object of a Notification. typeId and referenceId are ints that default to 0
 * when missing, while secondaryId stays as text and is null when missing.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** What a notification opens: a type code, the referenced item's id and a second id (text). */
public class NotificationPayload {

    @SerializedName("TypeId")
    private int typeId;

    @SerializedName("ReferenceId")
    private int referenceId;

    @SerializedName("SecondaryId")
    private String secondaryId;

    public int getTypeId() {
        return typeId;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }
}
