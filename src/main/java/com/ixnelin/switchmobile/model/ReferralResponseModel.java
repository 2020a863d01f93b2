/*
 * Holds a referral code, its type and a validity flag. It has no annotations, so any field-based
 * mapping uses these field names as keys. valid stays false until it is set.
 */
package com.ixnelin.switchmobile.model;

public class ReferralResponseModel {

    private String referralCode;
    private String referralType;
    private boolean valid;

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralType() {
        return referralType;
    }

    public boolean isValid() {
        return valid;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralType(String referralType) {
        this.referralType = referralType;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
