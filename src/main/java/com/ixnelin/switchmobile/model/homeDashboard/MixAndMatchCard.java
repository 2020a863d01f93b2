package com.ixnelin.switchmobile.model.homeDashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The mix-and-match card shown above the plans: a title, a description and an image. PlansModel,
 * which holds one, is Serializable, so this class is too.
 */
public class MixAndMatchCard implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
