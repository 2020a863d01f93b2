/*
 * Pairs a key-feature text with an image URL and is Serializable, unlike PlansKeyModel, which
 * holds the same two fields.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class PlanNewModel implements Serializable {
    private String imgUrl;

    private String keyFeature;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKeyFeature() {
        return keyFeature;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKeyFeature(String keyFeature) {
        this.keyFeature = keyFeature;
    }

}
