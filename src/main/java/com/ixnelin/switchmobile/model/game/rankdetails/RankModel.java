/*
 * Holds one ranked entry and supports Java serialization: a user's name and image URL, an mdn, an
 * int rank, a display value kept as a String, and mdnFlag.
 */
package com.ixnelin.switchmobile.model.game.rankdetails;

import java.io.Serializable;

public class RankModel implements Serializable {
    private String imageUrl;
    private String mdn;
    private int rank;
    private String userName;
    private String value;
    /**
     * Starts as Boolean.FALSE, so getMdnFlag returns false rather than null until setMdnFlag
     * changes it; the boxed type still lets it be set to null.
     */
    private Boolean mdnFlag = false;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMdn() {
        return mdn;
    }

    public Boolean getMdnFlag() {
        return mdnFlag;
    }

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getValue() {
        return value;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMdnFlag(Boolean mdnFlag) {
        this.mdnFlag = mdnFlag;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
