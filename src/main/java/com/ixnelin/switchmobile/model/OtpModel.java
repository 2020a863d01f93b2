/*
 * Carries the values of an OTP exchange: mobile number, email, numeric code, OTP token and a
 * status string. Gson maps each field to the key in its annotation. The email-only constructor
 * suits a first request. The four-argument form adds mdn, otp and otpToken. It is Serializable, so
 * instances can pass through Java serialization.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtpModel implements Serializable {

    @SerializedName("mdn")
    private String mdn;

    @SerializedName("emailId")
    private String emailId;

    @SerializedName("otpToken")
    private String otpToken;


    /**
     * An int cannot keep leading zeros, so a code entered as 0421 is stored and sent as 421.
     */
    @SerializedName("otp")
    private int otp;

    /**
     * Starts as an empty string under both constructors, so getStatus returns "" rather than null
     * until a setter changes it.
     */
    @SerializedName("status")
    private String status = "";


    /**
     * Leaves mdn and otpToken null and otp at 0.
     */
    public OtpModel(String emailId) {
        this.emailId = emailId;
    }

    /**
     * otp comes third and otpToken fourth; the body assigns them in a different order, which has
     * no effect.
     */
    public OtpModel(String mdn, String emailId, int otp,String otpToken) {
        this.mdn = mdn;
        this.emailId = emailId;
        this.otpToken = otpToken;
        this.otp = otp;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMdn() {
        return mdn;
    }

    public int getOtp() {
        return otp;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getStatus() {
        return status;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
