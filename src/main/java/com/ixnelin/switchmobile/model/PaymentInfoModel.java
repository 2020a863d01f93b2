package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

/**
 * The constructor does not set primary, so it stays null until setPrimary is called.
 */
public class PaymentInfoModel {

    /**
     * An int, so the flag defaults to 0 and no boolean mapping is applied here.
     */
    @c_2("activeFlag")
    private int activeFlag;

    @c_2("cardHolderName")
    private String cardHolderName;

    @c_2("cardNumber")
    private String cardNumber;

    @c_2("cardType")
    private String cardType;

    @c_2("mobileNo")
    private String mobileNo;

    /**
     * Held as a String, not a boolean, so callers compare text.
     */
    @c_2("primary")
    private String primary;

    /**
     * cardType comes last in the arguments but is declared before mobileNo. Both are Strings, so
     * swapping them compiles.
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
