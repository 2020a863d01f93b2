/*
 * Carries sign-up data: user id, name, email, mobile number, PIN, OTP token, alternative number,
 * identification and device ids, plus numeric signup source, language and user status ids. Most
 * fields carry @SerializedName, so Gson uses fixed JSON keys for them. identificationId and
 * deviceId have no annotation, so their keys follow the field names under Gson's default naming.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class SignUpModel {
    @SerializedName("userId")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("signupSourceId")
    private long signupSourceId;
    @SerializedName("languageId")
    private long languageId;
    @SerializedName("userStatusId")
    private long userStatusId;
    @SerializedName("emailId")
    private String emailId;
    @SerializedName("pin")
    private String pin;
    @SerializedName("mobileNo")
    private String mobileNo;

    /**
     * Leaves every String null and every long id at 0; the fields are then filled through setters
     * or by Gson.
     */
    public SignUpModel() {}

    public String getAlternativeNumber() {
        return alternativeNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Neither constructor sets this, so it stays null unless setIdentificationId is called.
     */
    private String identificationId;
    @SerializedName("alternativeNumber")
    private String alternativeNumber;
    private String deviceId;
    @SerializedName("otpToken")
    private String otpToken;

    public String getEmailId() {
        return emailId;
    }

    public String getIdentificationId() {
        return identificationId;
    }

    public long getLanguageId() {
        return languageId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getPin() {
        return pin;
    }

    public long getSignupSourceId() {
        return signupSourceId;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserStatusId() {
        return userStatusId;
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

    public void setUserStatusId(long userStatusId) {
        this.userStatusId = userStatusId;
    }

    /**
     * The parameter order differs from the field order: emailId, pin and mobileNo come before
     * name, and deviceId before otpToken. Because these are all Strings, swapping two of them
     * still compiles but stores the values in the wrong fields.
     */
    public SignUpModel(String userId, long signupSourceId, long languageId,String emailId, String pin, String mobileNo,String name,String deviceId,String otpToken) {
        this.userId =userId;
        this.name = name;
        this.signupSourceId = signupSourceId;
        this.languageId = languageId;
        this.userStatusId = userStatusId;
        this.emailId = emailId;
        this.pin = pin;
        this.otpToken = otpToken;
        this.mobileNo = mobileNo;
        this.deviceId = deviceId;
    }
}
