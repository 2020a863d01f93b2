package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

/**
 * Every field is a String, timestamp included, so no date parsing happens here.
 */
public class OtpResponse {
    @c_2("status")
    private String status;
    @c_2("otpToken")
    private String otpToken;
    @c_2("timestamp")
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
