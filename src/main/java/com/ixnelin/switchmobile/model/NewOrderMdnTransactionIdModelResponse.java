/*
 * Receives a server reply's message and integer transactionId, which Gson fills by key; a reply
 * without "transactionId" leaves it at 0.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class NewOrderMdnTransactionIdModelResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("transactionId")
    private int transactionId;

    public String getMessage() {
        return message;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }
}
