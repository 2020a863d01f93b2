/*
 * Holds the privacy policy and the terms and conditions, each in a default version and an English
 * version. Gson fills each of the four strings from an uppercase, hyphenated key.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyModel {

    /**
     * Hyphens cannot appear in Java identifiers, so the field uses underscores and the annotation
     * supplies the real key.
     */
    @SerializedName("PRIVACY-POLICY")
    private String PRIVACY_POLICY;

    /**
     * The _ENG fields follow the same key pattern with an "-ENG" suffix.
     */
    @SerializedName("PRIVACY-POLICY-ENG")
    private String PRIVACY_POLICY_ENG;

    @SerializedName("TERMS-CONDITION")
    private String TERMS_CONDITION;

    @SerializedName("TERMS-CONDITION-ENG")
    private String TERMS_CONDITION_ENG;

    public String getPRIVACY_POLICY() {
        return PRIVACY_POLICY;
    }

    public String getPRIVACY_POLICY_ENG() {
        return PRIVACY_POLICY_ENG;
    }

    public String getTERMS_CONDITION() {
        return TERMS_CONDITION;
    }

    public String getTERMS_CONDITION_ENG() {
        return TERMS_CONDITION_ENG;
    }

    public void setPRIVACY_POLICY(String PRIVACY_POLICY) {
        this.PRIVACY_POLICY = PRIVACY_POLICY;
    }

    public void setPRIVACY_POLICY_ENG(String PRIVACY_POLICY_ENG) {
        this.PRIVACY_POLICY_ENG = PRIVACY_POLICY_ENG;
    }

    public void setTERMS_CONDITION(String TERMS_CONDITION) {
        this.TERMS_CONDITION = TERMS_CONDITION;
    }

    public void setTERMS_CONDITION_ENG(String TERMS_CONDITION_ENG) {
        this.TERMS_CONDITION_ENG = TERMS_CONDITION_ENG;
    }
}
