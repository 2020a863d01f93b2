/*
 * Gson maps an otpToken string and a status string from a JSON response into this Serializable
 * bean. Both stay null when their keys are absent.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoachMarkResponse implements Serializable {

    @SerializedName("otpToken")
    private String otpToken;

    @SerializedName("status")
    private String status;

    public String getOtpToken() {
        return otpToken;
    }

    public String getStatus() {
        return status;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
