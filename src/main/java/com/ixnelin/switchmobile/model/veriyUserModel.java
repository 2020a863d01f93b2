/*
 * Pairs an mdn with a userId; the only constructor needs both, and each can be replaced later
 * through its setter.
 */
package com.ixnelin.switchmobile.model;

public class veriyUserModel {

    private String mdn;
    private String userId;

    public veriyUserModel(String mdn, String userId) {
        this.mdn = mdn;
        this.userId = userId;
    }

    public String getMdn() {
        return mdn;
    }

    public String getUserId() {
        return userId;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
