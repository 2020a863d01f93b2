/*
 * Holds the status, otpToken and timestamp that Gson parses from an OTP reply. timestamp stays a
 * raw string and is never parsed. otpToken uses the same key that OtpModel and LoginModel send.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class OtpResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("otpToken")
    private String otpToken;
    @SerializedName("timestamp")
    private String timestamp;

    public String getOtpToken() {
        return otpToken;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
