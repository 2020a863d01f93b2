/*
 * Holds a KYC validation result: a validity flag, a message, kk and nik strings and a list of mdn
 * strings.
 */
package com.ixnelin.switchmobile.model;

import java.util.List;

public class KycValidationRespModel {
    /**
     * isvalid is a primitive boolean read through isIsvalid, so it is false until set. The mdn
     * list is stored and returned by reference, not copied.
     */
    private boolean isvalid;
    private String kk;
    private List<String> mdn;
    private String message;
    private String nik;

    public String getKk() {
        return this.kk;
    }

    public List<String> getMdn() {
        return this.mdn;
    }

    public String getMessage() {
        return this.message;
    }

    public String getNik() {
        return this.nik;
    }

    public boolean isIsvalid() {
        return this.isvalid;
    }

    public void setIsvalid(boolean isvalid) {
        this.isvalid = isvalid;
    }

    public void setKk(String kk) {
        this.kk = kk;
    }

    public void setMdn(List<String> mdn) {
        this.mdn = mdn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }
}
