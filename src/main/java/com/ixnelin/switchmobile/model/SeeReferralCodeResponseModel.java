/*
 * Holds the result of a referral lookup as three strings: the referral code, a referral URL and a
 * message.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class SeeReferralCodeResponseModel implements Serializable {
   /**
    * These fields are public, so code can assign them directly and bypass the setters; both routes
    * change the same value.
    */
   public String referralCode;
   public String message;
  public String referralUrl;

    public String getMessage() {
        return message;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }
}
