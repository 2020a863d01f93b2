/*
 * Holds the fields of a login exchange for Gson, which maps each field to the JSON key in its
 * SerializedName annotation. The constructor fills grant_type, username and password. Contact and
 * OTP fields are set afterwards through setters. Token fields such as access_token and
 * refresh_token have getters but no setters, so only Gson parsing a reply fills them. scope,
 * token_type, expires_in and jti have no accessors at all; only Gson's field reflection reads or
 * writes them.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    /**
     * Set only by the constructor, and has no getter, so it is read only when the object is
     * serialized.
     */
    @SerializedName("grant_type")
    private String grant_type;

    /**
     * The key starts with a capital "E" ("EmailId"), unlike OtpModel, whose key is "emailId".
     */
    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("otpToken")
    private String otpToken;

    @SerializedName("password")
    private String password;

    /**
     * Stored under "Name" in the SerializedName annotation, not "username", so renaming the field does not
     * change that key.
     */
    @SerializedName("Name")
    private String username;

    @SerializedName("access_token")
    private String access_token;

    @SerializedName("scope")
    private String scope;

    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("token_type")
    private String token_type;

    /**
     * A primitive int, so a reply without "expires_in" leaves it at 0 rather than null.
     */
    @SerializedName("expires_in")
    private int expires_in;

    @SerializedName("jti")
    private String jti;

    /**
     * The JSON key contains a hyphen, which a Java identifier cannot hold, so the field uses an
     * underscore and the annotation supplies the real key.
     */
    @SerializedName("Accept-Language")
    private String Accept_Language;



    /**
     * Leaves every other field null, and expires_in at 0, until Gson or a setter fills them.
     */
    public LoginModel(String grant_type, String username, String password) {
        this.grant_type = grant_type;
        this.username = username;
        this.password = password;
    }

    public String getAccept_Language() {
        return Accept_Language;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getPassword() {
        return password;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUsername() {
        return username;
    }

    public void setAccept_Language(String accept_Language) {
        Accept_Language = accept_Language;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
