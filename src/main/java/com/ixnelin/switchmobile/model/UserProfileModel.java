/*
 * Holds a user's profile as exchanged with the server through Gson: contact details, language and
 * signup source ids, nested lists of addresses, cards and interests, and a reward object. Every
 * accessor reads or writes its field directly, and the interest list is reachable through two
 * getter-and-setter pairs that share one field. Building a profile through the long constructor
 * leaves some fields unset, so callers that need them must set them afterwards or get them from
 * JSON.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;
import com.ixnelin.switchmobile.model.deals.RewardModel;

import java.util.List;

public class UserProfileModel {
    @SerializedName("addressList")
    private List<UserAddressModel> addressList;
    /**
     * The Java name differs from its JSON key, alternateNumber; only the annotation links the two,
     * so without it Gson would look for alternativeNumber instead.
     */
    @SerializedName("alternateNumber")
    private String alternativeNumber;
    @SerializedName("cardDetails")
    private List<CardDetailsModel> cardDetails;
    @SerializedName("emailId")
    private String emailId;
    @SerializedName("interestList")
    private List<InterestModel> InterestList;
    @SerializedName("languageId")
    private long languageId;
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("name")
    private String name;
    /**
     * pin is kept as a String, so its value is stored exactly as received, including any leading
     * zeros.
     */
    @SerializedName("pin")
    private String pin;
    @SerializedName("profileImageUrl")
    private String profileImageUrl;
    /**
     * The JSON key rewardOrchestrator maps to this RewardModel field, whose accessors are
     * getRewardModel and setRewardModel.
     */
    @SerializedName("rewardOrchestrator")
    private RewardModel rewardModel;
    @SerializedName("signupSourceId")
    private long signupSourceId;
    /**
     * socialConnect is a single int here, not a SocialConnectModel object.
     */
    @SerializedName("socialConnect")
    private int socialConnect;
    @SerializedName("userId")
    private String userId;

    /**
     * Leaves every field at its default: null references, and 0 for the ids and socialConnect.
     */
    public UserProfileModel() {
    }

    public List<UserAddressModel> getAddressList() {
        return addressList;
    }

    public String getAlternativeNumber() {
        return alternativeNumber;
    }

    public List<CardDetailsModel> getCardDetails() {
        return cardDetails;
    }

    public String getEmailId() {
        return emailId;
    }

    public List<InterestModel> getInterestList() {
        return InterestList;
    }

    /**
     * Returns the same list as getInterestList, so a change made through either pair of accessors
     * is seen by both.
     */
    public List<InterestModel> getInterestModels() {
        return InterestList;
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

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public RewardModel getRewardModel() {
        return rewardModel;
    }

    public long getSignupSourceId() {
        return signupSourceId;
    }

    public int getSocialConnect() {
        return socialConnect;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddressList(List<UserAddressModel> addressList) {
        this.addressList = addressList;
    }

    public void setAlternativeNumber(String alternativeNumber) {
        this.alternativeNumber = alternativeNumber;
    }

    public void setCardDetails(List<CardDetailsModel> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setInterestList(List<InterestModel> interestList) {
        InterestList = interestList;
    }

    public void setInterestModels(List<InterestModel> interestModels) {
        this.InterestList = interestModels;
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

    public void setRewardModel(RewardModel rewardModel) {
        this.rewardModel = rewardModel;
    }

    public void setSignupSourceId(long signupSourceId) {
        this.signupSourceId = signupSourceId;
    }

    public void setSocialConnect(int socialConnect) {
        this.socialConnect = socialConnect;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Takes twelve values in the order shown and keeps the lists as the given references;
     * alternativeNumber and profileImageUrl are not among them and stay null.
     */
    public UserProfileModel(String userId, long signupSourceId, long languageId, String emailId, String pin, String mobileNo, String name, List<CardDetailsModel> cardDetails, List<UserAddressModel> addressList, List<InterestModel> interestModels, RewardModel rewardModel, int socialConnect) {
        this.userId = userId;
        this.signupSourceId = signupSourceId;
        this.languageId = languageId;
        this.emailId = emailId;
        this.pin = pin;
        this.mobileNo = mobileNo;
        this.name = name;
        this.cardDetails = cardDetails;
        this.addressList = addressList;
        InterestList = interestModels;
        this.rewardModel = rewardModel;
        this.socialConnect = socialConnect;
    }
}
