package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the language change: the language id (1 English, 2 Indonesian) and the user id.
 */
public class LanguageModel {
    @SerializedName("languageId")
    private int languageId;
    @SerializedName("userId")
    private String userId;

    public LanguageModel(int languageId, String userId) {
        this.languageId = languageId;
        this.userId = userId;
    }
}
