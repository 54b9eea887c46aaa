/*
 * A notification parsed by Gson, with a nested NotificationPayload from the Payload object. Only
 * the read flag has a setter, and it changes this in-memory copy alone; nothing here contacts the
 * server.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** A notification of the signed-in user: its id, read state and what it points to. */
public class Notification {

    @SerializedName("Id")
    private int id;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("Message")
    private String message;

    @SerializedName("Payload")
    private NotificationPayload payload;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMessage() {
        return message;
    }

    public NotificationPayload getPayload() {
        return payload;
    }
}
