/*
 * Wraps a single String, commonString, which is set at construction and can be changed through its
 * setter.
 */
package com.ixnelin.switchmobile.model;

public class ValidateModel {
    private String commonString;

    public ValidateModel(String commonString) {
        this.commonString = commonString;
    }

    public String getCommonString() {
        return commonString;
    }

    public void setCommonString(String commonString) {
        this.commonString = commonString;
    }
}
