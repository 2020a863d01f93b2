/*
 * Carries a PIN change request (user id, old and new PIN, language id) together with the error or
 * success message that comes back. Each SerializedName key matches its field name, so Gson reads
 * and writes the same JSON names. The constructor sets only the four request fields, and both
 * messages stay null until a setter or deserialization fills them.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class ChangePinModel {


    @SerializedName("userId")
    private String userId;
    @SerializedName("oldPin")
    private String oldPin;
    @SerializedName("newPin")
    private String newPin;
    /**
     * A primitive long, so a missing key on deserialization leaves it at 0 rather than null.
     */
    @SerializedName("languageId")
    private long languageId;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("successMessage")
    private String successMessage;


    public ChangePinModel(String userId, String oldPin, String newPin, long languageId) {
        this.userId = userId;
        this.oldPin = oldPin;
        this.newPin = newPin;
        this.languageId = languageId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getLanguageId() {
        return languageId;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
