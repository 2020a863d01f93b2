/*
 * Holds a key-feature string and its image URL, both null until set. Unlike PlanNewModel, it does
 * not implement Serializable.
 */
package com.ixnelin.switchmobile.model;

public class PlansKeyModel {


    private String keyFeature;
    private String imgUrl;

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
