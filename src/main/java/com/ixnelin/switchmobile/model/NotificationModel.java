package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification of the list. Serializable, because the detail screen receives it in its
 * arguments. notificationDate is text in the form yyyy-MM-dd'T'HH:mm:ss.
 */
public class NotificationModel implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("notificationDate")
    private String notificationDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getNotificationDate() {
        return notificationDate;
    }
}
