package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One attribute line of a plan: the text shown under the plan and its icon. The plan DTOs that
 * hold a list of these are passed around through Java serialization, so this class is
 * Serializable too.
 */
public class AttributesDto implements Serializable {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
