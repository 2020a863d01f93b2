package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * One card of the dashboard's imageList (activation steps 1 to 3, waiting payment 4). enabled is
 * boxed: the dashboard sets it to TRUE for the cards that apply to the user's stage, and the
 * adapter unboxes it, so a card must have it set before it is bound.
 */
public class ImageList {
    @SerializedName("imageId")
    private int imageId;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("enabled")
    private Boolean enabled;

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
