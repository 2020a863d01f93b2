/*
 * Holds seven strings describing a mobile package for one mdn: its name, its validity, the
 * remaining quota, and display text for SMS, calls and internet. It has no Gson annotations, so
 * any field-based JSON mapping uses the Java field names as keys. Every value, quota and validity
 * included, is stored as ready-made text and never parsed as a number. It is Serializable, so
 * instances can pass through Java serialization.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class PackageModel implements Serializable {
    public String getMdn() {
        return mdn;
    }

    public String getPack_name() {
        return pack_name;
    }

    public String getPack_validity() {
        return pack_validity;
    }

    public String getRemaining_quota() {
        return remaining_quota;
    }

    public String getTxtCall() {
        return txtCall;
    }

    public String getTxtInternet() {
        return txtInternet;
    }

    public String getTxtSms() {
        return txtSms;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public void setPack_validity(String pack_validity) {
        this.pack_validity = pack_validity;
    }

    public void setRemaining_quota(String remaining_quota) {
        this.remaining_quota = remaining_quota;
    }

    public void setTxtCall(String txtCall) {
        this.txtCall = txtCall;
    }

    public void setTxtInternet(String txtInternet) {
        this.txtInternet = txtInternet;
    }

    public void setTxtSms(String txtSms) {
        this.txtSms = txtSms;
    }

    /**
     * Declared after the accessors; each field is null until a constructor argument or a setter
     * assigns it.
     */
    private String mdn;
    private String pack_name;
    private String pack_validity;
    private String remaining_quota;
    private String txtSms;
    private String txtCall;
    private String txtInternet;

    /**
     * Leaves all seven fields null.
     */
    public PackageModel() {
    }

    /**
     * The last three parameters run internet, call, SMS, the reverse of the field order. Callers
     * passing arguments by position must follow this signature.
     */
    public PackageModel(String mdn, String pack_name, String pack_validity, String remaining_quota, String txtInternet, String txtCall, String txtSms) {
        this.mdn = mdn;
        this.pack_name = pack_name;
        this.pack_validity = pack_validity;
        this.remaining_quota = remaining_quota;
        this.txtInternet = txtInternet;
        this.txtCall = txtCall;
        this.txtSms = txtSms;
    }
}
