/*
 * Holds sign-up data for the gmail-token path: the token plus user id, name, email, mobile, PIN,
 * language and signup source ids, status, identification and device ids, and an alternative
 * number. It has no annotations and no explicit constructor, so an instance is built with the
 * default constructor and then filled through setters. status is a String here, unlike the numeric
 * userStatusId in SignUpModel.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class SignupGmailDTO implements Serializable {
    /**
     * Stored and returned exactly as given; nothing here checks or parses the token.
     */
    private String gmailToken;
    private String userId;
    private String name;
    private String emailId;
    private String mobileNo;
    private String pin;
    /**
     * languageId and signupSourceId are primitive longs, so both read 0 when never set, which
     * cannot be told apart from an explicit 0.
     */
    private long languageId;
    private String status;
    private String identificationId;
    private String deviceId;
    private long signupSourceId;
    private String alternativeNumber;

    public String getAlternativeNumber() {
        return alternativeNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIdentificationId() {
        return identificationId;
    }

    public String getStatus() {
        return status;
    }

    public void setAlternativeNumber(String alternativeNumber) {
        this.alternativeNumber = alternativeNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSignupSourceId() {
        return signupSourceId;
    }

    public void setSignupSourceId(long signupSourceId) {
        this.signupSourceId = signupSourceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getGmailToken() {
        return gmailToken;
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

    public String getPin() {
        return pin;
    }

    public String getUserId() {
        return userId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setGmailToken(String gmailToken) {
        this.gmailToken = gmailToken;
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

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
