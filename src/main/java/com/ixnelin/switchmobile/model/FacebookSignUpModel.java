/*
 * Collects sign-up details into an object that Gson writes out under the SerializedName keys:
 * contact numbers, email, identification, device, language and source ids, name, pin and OTP
 * token. The getters and setters just read and write single fields.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field carries both annotations, Expose and SerializedName; new fields follow the same pattern. No
 * constructor is declared, so every field starts unset.
 */
public class FacebookSignUpModel {
    /**
     * Expose only takes effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; otherwise Gson includes these fields anyway.
     */
    @Expose
    @SerializedName("alternativeNumber")
    private String alternativeNumber;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("emailId")
    private String emailId;
    @Expose
    @SerializedName("identificationId")
    private String identificationId;
    /**
     * Primitive long, like signupSourceId, so an unset value is still sent as 0. Unset String
     * fields are null instead, and default Gson leaves them out of the output.
     */
    @Expose
    @SerializedName("languageId")
    private long languageId;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("otpToken")
    private String otpToken;
    @Expose
    @SerializedName("pin")
    private String pin;
    @Expose
    @SerializedName("signupSourceId")
    private long signupSourceId;
    /**
     * userId is a String while languageId and signupSourceId are long, so an id's JSON type
     * depends on its field.
     */
    @Expose
    @SerializedName("userId")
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
