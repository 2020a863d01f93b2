/*
 * Gson fills this from the dashboard JSON: plan and wallet details, profile fields, home-screen
 * sections such as highlights, games, news and deals, SIM order and activation state, and several
 * flags. Most JSON keys match field names, but walletDTO, highlightEvents and imageList map onto
 * differently named fields. Boxed Boolean and Integer fields stay null when their key is absent,
 * while int and boolean fields fall back to 0 and false. For those primitives, a missing key and
 * an explicit 0 or false look the same.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.game.DashBoardGameModel;
import com.ixnelin.switchmobile.model.highlighed.HighlightsEventModel;
import com.ixnelin.switchmobile.model.homeDashboard.MixAndMatchCard;
import com.ixnelin.switchmobile.model.news.NewsModel;

import java.util.List;

public class DashboardResponseModel {

    @SerializedName("servicePlanDetails")
    private ServicePlanDashboardModel servicePlanDetails;

    /**
     * Boxed, so it has three states, and code that unboxes it in an if test throws a
     * NullPointerException when the key was missing.
     */
    @SerializedName("servicePlanActive")
    private Boolean servicePlanActive;

    /**
     * The JSON key is walletDTO, not walletModel, and renaming the annotation breaks the mapping.
     */
    @SerializedName("walletDTO")
    private WalletModel walletModel;

    @SerializedName("name")
    private String name;

    @SerializedName("identificationId")
    private String identificationId;

    @SerializedName("emailId")
    private String emailId;

    @SerializedName("profileImageUrl")
    private String profileImageUrl;

    /**
     * Kept as the raw string from the JSON, since nothing here parses it into a time.
     */
    @SerializedName("iccidTimeStamp")
    private String iccidTimeStamp;

    /**
     * The JSON key highlightEvents fills highlightsEventModel.
     */
    @SerializedName("highlightEvents")
    private HighlightsEventModel highlightsEventModel;
    @SerializedName("favourite")
    private DashBoardGameModel favourite;
    @SerializedName("newsCategory")
    private NewsModel newsCategory;
    @SerializedName("bestDeals")
    private CategoryModel bestDeals;

    @SerializedName("newNotification")
    private Boolean newNotification;
    @SerializedName("enableSdk")
    private Boolean enableSdk;

    /**
     * A string, not a number. No parsing or range check happens here, so code converting it must
     * handle null and non-numeric text.
     */
    @SerializedName("daysLeftForexpiry")
    private String daysLeftForexpiry;

    @SerializedName("coachMarkStatus")
    private String coachMarkStatus;

    @SerializedName("mixAndMatchCard")
    private MixAndMatchCard mixAndMatchCard;

    /**
     * These accessors sit above the field declaration that follows them. Java allows members in
     * any order, so the annotation on activationType still applies.
     */
    public int getActivationType() {
        return activationType;
    }

    public void setActivationType(int activationType) {
        this.activationType = activationType;
    }

    /**
     * A primitive int, so an absent key reads as 0.
     */
    @SerializedName("activationType")
    private int activationType;

    /**
     * Boxed, so unlike stage and activationType it is null rather than 0 when the key is absent.
     */
    @SerializedName("blockStage")
    private Integer blockStage;


    public Integer getBlockStage() {
        return blockStage;
    }

    public void setBlockStage(Integer blockStage) {
        this.blockStage = blockStage;
    }

    @SerializedName("digitalProducts")
    private List<DigitalProducts> digitalProducts;

    /**
     * The JSON key imageList fills imageLists. Both lists are null, not empty, when their keys are
     * absent.
     */
    @SerializedName("imageList")
    private List<ImageList> imageLists;

    public List<DigitalProducts> getDigitalProducts() {
        return digitalProducts;
    }

    public void setDigitalProducts(List<DigitalProducts> digitalProducts) {
        this.digitalProducts = digitalProducts;
    }

    public List<ImageList> getImageLists() {
        return imageLists;
    }

    public void setImageLists(List<ImageList> imageLists) {
        this.imageLists = imageLists;
    }

    @SerializedName("simOrder")
    private SimOrder simOrder;

    /**
     * A primitive int that defaults to 0 when absent, so a stage of 0 from the server and no stage
     * at all look the same.
     */
    @SerializedName("stage")
    private int stage;

    /**
     * iccidEcomerse, mdnActive and kycStatus are primitive booleans and read as false when their
     * keys are absent. registeredMdn, between them, is a String and reads as null.
     */
    @SerializedName("iccidEcomerse")
    private boolean iccidEcomerse;
    @SerializedName("registeredMdn")
    private String registeredMdn;
    @SerializedName("mdnActive")
    private boolean mdnActive;
    @SerializedName("kycStatus")
    private boolean kycStatus;

    public void setRegisteredMdn(String registeredMdn) {
        this.registeredMdn = registeredMdn;
    }

    public void setMdnActive(boolean mdnActive) {
        this.mdnActive = mdnActive;
    }

    public void setKycStatus(boolean kycStatus) {
        this.kycStatus = kycStatus;
    }

    public boolean isIccidEcomerse() {
        return iccidEcomerse;
    }

    public void setIccidEcomerse(boolean iccidEcomerse) {
        this.iccidEcomerse = iccidEcomerse;
    }

    public String getRegisteredMdn() {
        return registeredMdn;
    }

    public boolean isMdnActive() {
        return mdnActive;
    }

    public boolean isKycStatus() {
        return kycStatus;
    }

    public SimOrder getSimOrder() {
        return simOrder;
    }

    public void setSimOrder(SimOrder simOrder) {
        this.simOrder = simOrder;
    }

    public MixAndMatchCard getMixAndMatchCard() {
        return mixAndMatchCard;
    }

    public void setMixAndMatchCard(MixAndMatchCard mixAndMatchCard) {
        this.mixAndMatchCard = mixAndMatchCard;
    }

    public String getCoachMarkStatus() {
        return coachMarkStatus;
    }

    public void setCoachMarkStatus(String coachMarkStatus) {
        this.coachMarkStatus = coachMarkStatus;
    }

    /**
     * Needed alongside the eight-argument constructor so that a no-argument constructor exists,
     * and Gson creates instances through it. No field has an initializer, so the defaults are the
     * language defaults.
     */
    public DashboardResponseModel() {
    }

    public Boolean getEnableSdk() {
        return enableSdk;
    }

    public void setEnableSdk(Boolean enableSdk) {
        this.enableSdk = enableSdk;
    }

    public String getDaysLeftForexpiry() {
        return daysLeftForexpiry;
    }

    public void setDaysLeftForexpiry(String daysLeftForexpiry) {
        this.daysLeftForexpiry = daysLeftForexpiry;
    }

    public Boolean getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(Boolean newNotification) {
        this.newNotification = newNotification;
    }

    public CategoryModel getBestDeals() {
        return bestDeals;
    }

    public void setBestDeals(CategoryModel bestDeals) {
        this.bestDeals = bestDeals;
    }

    public ServicePlanDashboardModel getServicePlanDetails() {
        return servicePlanDetails;
    }

    public void setServicePlanDetails(ServicePlanDashboardModel servicePlanDetails) {
        this.servicePlanDetails = servicePlanDetails;
    }

    public Boolean getServicePlanActive() {
        return servicePlanActive;
    }

    public void setServicePlanActive(Boolean servicePlanActive) {
        this.servicePlanActive = servicePlanActive;
    }

    public WalletModel getWalletModel() {
        return walletModel;
    }

    public void setWalletModel(WalletModel walletModel) {
        this.walletModel = walletModel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentificationId() {
        return identificationId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getIccidTimeStamp() {
        return iccidTimeStamp;
    }

    public void setIccidTimeStamp(String iccidTimeStamp) {
        this.iccidTimeStamp = iccidTimeStamp;
    }

    public HighlightsEventModel getHighlightsEventModel() {
        return highlightsEventModel;
    }

    public void setHighlightsEventModel(HighlightsEventModel highlightsEventModel) {
        this.highlightsEventModel = highlightsEventModel;
    }

    public DashBoardGameModel getFavourite() {
        return favourite;
    }

    public void setFavourite(DashBoardGameModel favourite) {
        this.favourite = favourite;
    }

    public NewsModel getNewsCategory() {
        return newsCategory;
    }

    public void setNewsCategory(NewsModel newsCategory) {
        this.newsCategory = newsCategory;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * Sets only the digital products, image list, SIM order, stage, registered MDN, MDN and KYC
     * flags, and activation type. Every other field is null except iccidEcomerse, which is false.
     */
    public DashboardResponseModel(List<DigitalProducts> digitalProducts, List<ImageList> imageLists, SimOrder simOrder, int stage, String registeredMdn, boolean mdnActive, boolean kycStatus, int activationType) {
        this.digitalProducts = digitalProducts;
        this.imageLists = imageLists;
        this.simOrder = simOrder;
        this.stage = stage;
        this.registeredMdn = registeredMdn;
        this.mdnActive = mdnActive;
        this.kycStatus = kycStatus;
        this.activationType = activationType;
    }
}
