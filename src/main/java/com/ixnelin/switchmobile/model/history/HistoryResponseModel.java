package com.ixnelin.switchmobile.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the transaction cancel routes. status is text: the callers treat "true", in any letter
 * case, as done and show message otherwise.
 */
public class HistoryResponseModel {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
