/*
 * Describes one interest with its id, name, image url, active state and user-interest flag. Gson
 * parses it, and it is Serializable so an instance can be passed whole.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterestModel implements Serializable {
    @SerializedName("active")
    private Boolean active;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("interestId")
    private Integer interestId;
    /**
     * Filled from the JSON key userInterestFlag; as a boxed Boolean it is null when the key is
     * missing, so check it before unboxing.
     */
    @SerializedName("userInterestFlag")
    private Boolean interested;
    @SerializedName("name")
    private String name;

    public Boolean getActive() {
        return this.active;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Integer getInterestId() {
        return this.interestId;
    }

    public Boolean getInterested() {
        return this.interested;
    }

    public String getName() {
        return this.name;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInterestId(Integer interestId) {
        this.interestId = interestId;
    }

    public void setInterested(Boolean interested) {
        this.interested = interested;
    }

    public void setName(String name) {
        this.name = name;
    }
}
