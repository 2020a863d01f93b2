/*
 * Gson target for an API error body. Gson fills each private field by reflection from the JSON key
 * in its SerializedName. Callers read the error, description, header and message through getters.
 */
package com.ixnelin.switchmobile.network;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for Error Response from api call
 */
public class ErrorResponse2 {

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("status")
    private int status;

    @SerializedName("error")
    private String error;

    @SerializedName("message")
    private String message;

    @SerializedName("path")
    private String path;

    @SerializedName("code")
    private String code;

    /**
     * Declared as a double, so Gson accepts both whole and fractional JSON numbers for this key.
     */
    @SerializedName("error_code")
    private double errorCode;

    @SerializedName("reference")
    private String reference;

    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("error_description_es")
    private String errorDescriptionEs;

    /**
     * Unlike the other keys, this JSON key starts with a capital letter.
     */
    @SerializedName("Header")
    private String header;


    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lets a caller overwrite the parsed description after deserialization.
     */
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
