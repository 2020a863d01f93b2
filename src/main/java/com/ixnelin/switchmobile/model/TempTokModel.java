package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the temp-token request: the device id (the stored fcmCode).
 */
public class TempTokModel {
    @SerializedName("deviceId")
    private String deviceId;

    public TempTokModel(String deviceId) {
        this.deviceId = deviceId;
    }
}
