/*
 * Maps an error body parsed by Gson from the keys in its SerializedName annotations. Most fields
 * have only getters, so Gson fills them by reflection and code can change only error_description
 * and otpToken afterwards.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("code")
    private String code;
    @SerializedName("error")
    private String error;
    /**
     * error_code is a primitive double and status a primitive int, so both read 0 when their key
     * is absent.
     */
    @SerializedName("error_code")
    private double error_code;
    @SerializedName("error_description")
    private String error_description;
    @SerializedName("error_description_es")
    private String error_description_es;
    /**
     * The JSON key is the capitalised Header, unlike the other keys.
     */
    @SerializedName("Header")
    private String header;
    @SerializedName("message")
    private String message;
    @SerializedName("otpToken")
    private String otpToken;
    @SerializedName("path")
    private String path;
    @SerializedName("reference")
    private String reference;
    @SerializedName("status")
    private int status;
    @SerializedName("timestamp")
    private String timestamp;

    public String getCode() {
        return this.code;
    }

    public String getError() {
        return this.error;
    }

    public double getError_code() {
        return this.error_code;
    }

    public String getError_description() {
        return this.error_description;
    }

    public String getError_description_es() {
        // Unlike the other getters, this one returns an empty string, never null, when the Spanish
        // description is missing.
        String description = this.error_description_es;
        return description == null ? "" : description;
    }

    public String getHeader() {
        return this.header;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOtpToken() {
        return this.otpToken;
    }

    public String getPath() {
        return this.path;
    }

    public String getReference() {
        return this.reference;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }
}
