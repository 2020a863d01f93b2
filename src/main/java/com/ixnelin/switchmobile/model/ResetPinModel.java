/*
 * Carries the three values of a PIN reset request: a user id, the new PIN and an OTP token. The
 * @SerializedName annotations fix the JSON keys that Gson reads and writes, so renaming a Java
 * field does not change the wire format.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class ResetPinModel {
    @SerializedName("userId")
    private String userId;
    @SerializedName("newPin")
    private String newPin;
    @SerializedName("otpToken")
    private String otpToken;

    /**
     * Stores the values exactly as given, with no null or format check.
     */
    public ResetPinModel(String userId, String newPin, String otpToken) {
        this.userId = userId;
        this.newPin = newPin;
        this.otpToken = otpToken;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
