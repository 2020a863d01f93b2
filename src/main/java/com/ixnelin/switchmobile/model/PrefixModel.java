package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * One number prefix offered when choosing a number, for example "0881-".
 */
public class PrefixModel {
    @SerializedName("prefix")
    private String prefix;

    public String getPrefix() {
        return prefix;
    }
}
