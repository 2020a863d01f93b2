/*
 * Wraps a single value, set once, that Gson writes under the key type.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class ImageFIleModel {
    @SerializedName("type")
    private String type;

    public ImageFIleModel(String type) {
        this.type = type;
    }
}
