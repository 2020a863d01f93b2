/*
 * Describes one stored payment card: an active flag, the holder name, the card number, the linked
 * mobile number, the card type and a primary marker. Gson maps each field to a key of the same
 * name. The constructor sets five of them. primary is set only through its setter or Gson.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoModel {

    /**
     * An int rather than a boolean; no code here limits it to 0 or 1.
     */
    @SerializedName("activeFlag")
    private int activeFlag;

    @SerializedName("cardHolderName")
    private String cardHolderName;

    /**
     * Kept as a string, so leading zeros and separators survive exactly as given; no format check
     * is made.
     */
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("mobileNo")
    private String mobileNo;

    /**
     * A string rather than a boolean, and null after the constructor until it is set.
     */
    @SerializedName("primary")
    private String primary;

    /**
     * mobileNo comes before cardType here, unlike the field order. The three string parameters
     * after cardHolderName can be swapped without a compile error.
     */
    public PaymentInfoModel(int activeFlag, String cardHolderName, String cardNumber, String mobileNo, String cardType) {
        this.activeFlag = activeFlag;
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.mobileNo = mobileNo;
        this.cardType = cardType;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPrimary() {
        return primary;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }
}
