package com.ixnelin.switchmobile.model;

import com.google.gson.r.a;
import com.google.gson.r.c_2;

/**
 * Every field carries both annotations, a and c_2; new fields follow the same pattern. No
 * constructor is declared, so every field starts unset.
 */
public class FacebookSignUpModel {
    @a
    @c_2("alternativeNumber")
    private String alternativeNumber;
    @a
    @c_2("deviceId")
    private String deviceId;
    @a
    @c_2("emailId")
    private String emailId;
    @a
    @c_2("identificationId")
    private String identificationId;
    /**
     * languageId and signupSourceId are primitive longs, so they read 0 when never set; 0 cannot
     * mark a missing value.
     */
    @a
    @c_2("languageId")
    private long languageId;
    @a
    @c_2("mobileNo")
    private String mobileNo;
    @a
    @c_2("name")
    private String name;
    @a
    @c_2("otpToken")
    private String otpToken;
    @a
    @c_2("pin")
    private String pin;
    @a
    @c_2("signupSourceId")
    private long signupSourceId;
    @a
    @c_2("userId")
    private String userId;


    public String getAlternativeNumber() {
        return this.alternativeNumber;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public String getIdentificationId() {
        return this.identificationId;
    }

    public long getLanguageId() {
        return this.languageId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public String getOtpToken() {
        return this.otpToken;
    }

    public String getPin() {
        return this.pin;
    }

    public long getSignupSourceId() {
        return this.signupSourceId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAlternativeNumber(String alternativeNumber) {
        this.alternativeNumber = alternativeNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSignupSourceId(long signupSourceId) {
        this.signupSourceId = signupSourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
