package com.ixnelin.switchmobile.network;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PrivacyPolicyModel;
import com.ixnelin.switchmobile.model.StoryBoardCountryCodeModel;

import f.a.k;

import i.b0;
import i.d0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for the backend API.
 */
public interface ApiService {

    /**
     * Every path here is relative, so Retrofit appends it to the base URL's path, and that base
     * URL must end in '/'. For example, a base ending in "/api/" turns this into
     * ".../api/v3/wm/starterpack/order/checkout/get/7". Each method's annotations are checked when
     * it is first called, not at startup.
     */
    @GET("v3/wm/starterpack/order/checkout/get/{transactionId}")
    Call<d0> getStarterPackCheckout(@Path("transactionId") int transactionId);

    @POST("v1/wm/mission/start/submission/{missionId}/{submissionId}")
    k<d0> startMissionSubmission(@Path("missionId") Integer missionId, @Path("submissionId") Integer submissionId);

    /**
     * This uses the same route as getDashboard but returns a Call. If the server path moves,
     * change both.
     */
    @GET("v1/wm/dashboard")
    Call<d0> getDashboardCall();

    /** Resolves full URL endpoints */
    @GET
    Call<d0> getByUrl(@Url String url);

    @GET("v1/avatar/details")
    k<d0> getAvatarDetails();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/mission/claim")
    k<d0> claimMission(@Body b0 request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/android/mdn/activation")
    k<d0> activateMdn(@Body b0 request);

    @GET("v1/wm/deal/get/{catTypeId}/{page}/{filterId}")
    k<d0> getDeals(@Path("catTypeId") String catTypeId, @Path("page") String page, @Path("filterId") String filterId);

    @GET("v1/wm/starterpack/Vouchers")
    k<d0> getVouchers();

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/pin/reset/pin")
    k<d0> resetPin(@Body b0 request);

    @GET("v2/avatar/character/{answerid}/{gender}")
    k<d0> getAvatarCharacter(@Path("answerid") int answerId, @Path("gender") String gender);

    @GET("v1/wm/notification/getAll")
    k<d0> getNotifications();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/user/verify")
    k<d0> verifyUser(@Body b0 request);

    @PUT("v1/wm/history/transaction/{transactionId}/continue")
    k<d0> startCheckOut(@Path("transactionId") int transactionId);

    @GET("v1/wm/deliveryAddress/get/{user_id}")
    k<d0> getDeliveryAddress(@Path("user_id") String userId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deliveryAddress/add")
    k<d0> addDeliveryAddress(@Body b0 request);

    /**
     * A null paymentGuideType leaves the query parameter out of the URL. A null paymentMethodId
     * throws before any request is made, because path values may not be null.
     */
    @GET("v1/wm/history/paymentguide/get/{paymentMthdId}")
    k<d0> getPaymentGuide(@Path("paymentMthdId") Integer paymentMethodId, @Query("paymentGuideType") String paymentGuideType);

    @GET("v1/wm/get/plansAndfeatures")
    k<d0> getPlansAndFeatures();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/user/interest/add")
    k<d0> addUserInterest(@Body b0 request);

    /**
     * Unlike most methods here, the response is converted into a model. The converter registered
     * on the Retrofit instance must be able to build StoryBoardCountryCodeModel.
     */
    @GET("v1/wm/storyBoard/{id}")
    k<StoryBoardCountryCodeModel> getStoryBoard(@Path("id") int id);

    @GET("v1/wm/mission/category/get/{categoryId}")
    k<d0> getAdvantaCategoryGet(@Path("categoryId") Long categoryId);

    /**
     * findDealsByName uses the same route. Path values are URL-encoded, so a searchKey of "a/b" is
     * sent as "a%2Fb" within one segment rather than splitting the path.
     */
    @GET("v1/wm/dealByname/{searchKey}/{catTypeId}/{page}")
    k<d0> searchDealsByName(@Path("searchKey") String searchKey, @Path("catTypeId") String catTypeId, @Path("page") String page);

    @GET("v1/wm/games/dashboard/list")
    k<d0> getGamesDashboard();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/validate")
    k<d0> validateSignUpOtp(@Body b0 request);

    @GET("v1/wm/rank/{duration}/{resource}")
    k<d0> getRank(@Path("duration") String duration, @Path("resource") String resource);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/QA/user/add")
    k<d0> addUserAnswers(@Body b0 request);

    @PUT("v1/wm/avatar/accessories/parts/default/{partId}/{accssoryId}")
    k<d0> setDefaultAccessory(@Path("partId") Integer partId, @Path("accssoryId") Integer accessoryId);

    @GET("v2/wm/history/get")
    k<d0> getHistory();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/gmail/signUp")
    k<d0> signUpWithGmail(@Body b0 request);

    @Headers("Content-Type: application/json")
    @PUT(" v2/wm/user/social/connect")
    k<d0> connectSocialAccount(@Body b0 request);

    @GET("v1/wm/purchaseGame/{gameId}")
    k<d0> purchaseGame(@Path("gameId") Long gameId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/user/change/language")
    k<d0> changeLanguage(@Body b0 request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/voucher")
    k<d0> applyVoucher(@Body b0 request);

    /**
     * The trailing slash is part of the requested path, and removing it changes the URL the server
     * receives.
     */
    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/delivery/jne/order/update/")
    k<d0> updateJneOrder(@Body b0 request);

    /**
     * The trailing slash is sent as written.
     */
    @GET("v1/wm/filters/")
    k<d0> getFilters();

    @GET("v1/wm/mission/category/details/get/{missionId}/{stage}")
    k<d0> getAdvantaCategoryDetails(@Path("missionId") Long missionId, @Path("stage") Integer stage);

    @GET("v1/transaction/status/{transactionId}")
    k<d0> getTransactionStatus(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/resend")
    k<d0> resendOTP(@Body b0 request);

    @GET("v1/wm/validate/token")
    k<d0> validateToken();

    @GET("v1/wm/starterpack/mdn/{searchKey}/{mdn}")
    k<d0> searchMdnForNumber(@Path("searchKey") String searchKey, @Path("mdn") String mdn);

    @GET("v2/wm/starterpack/kyc/{nik}/{kk}")
    k<d0> checkKyc(@Path("nik") String nik, @Path("kk") String kk);

    /**
     * All three values are boxed types. Any null among them throws instead of sending the request.
     */
    @GET("v1/starterpack/delivery/charges/calculate/{transactionId}/{metadataId}/{addressId}")
    k<d0> calculateDeliveryCharges(@Path("transactionId") Integer transactionId, @Path("metadataId") Long metadataId, @Path("addressId") Integer addressId);

    @GET("v1/wm/dashboard")
    k<d0> getDashboard();

    @GET("v1/wm/referralcode")
    k<d0> getReferralCode();

    @PUT("v1/wm/update/creaditcard/transaction/{transactionId}")
    k<d0> updateCreditCardTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deal/purchase")
    k<d0> purchaseDeal(@Body b0 request);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/update/mdn")
    k<d0> updateStarterPackMdn(@Body b0 request);

    @GET("v1/ocs/serviceplan/dashboard")
    k<d0> getServicePlanDashboard();

    @POST("oauth/token")
    k<d0> getOAuthToken(@Body b0 request);

    @POST("v1/wm/mission/start/mission/{missionId}")
    k<d0> startMission(@Path("missionId") Integer missionId);

    @GET("v1/wm/dailymission/claim")
    Call<d0> claimDailyMission();

    @GET("v1/wm/games/message/get/{gameId}")
    k<d0> getGameMessage(@Path("gameId") Long gameId);

    @GET("v1/wm/starterpack/check/availability/{iccid}")
    k<d0> checkIccidAvailability(@Path("iccid") String iccid);

    /**
     * Doubles enter the path through their string form. -6.2 becomes "-6.2", but 0.00001 becomes
     * "1.0E-5", and the server receives that exact segment.
     */
    @GET("v2/wm/coverageArea/{latitude}/{longitude}")
    k<d0> getCoverageArea(@Path("latitude") double latitude, @Path("longitude") double longitude);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/remove/discount/{transactionId}")
    k<d0> removeDiscount(@Path("transactionId") int transactionId);

    @GET("v3/wm/delivery/service/details/{addressId}/{serviceId}")
    k<d0> getDeliveryServiceDetails(@Path("addressId") Long addressId, @Path("serviceId") Integer serviceId);

    /**
     * The address is URL-encoded into a single segment, so a space becomes %20 and a slash becomes
     * %2F. A null address throws.
     */
    @GET("v1/delivery/address/{address}")
    k<d0> searchAddress(@Path("address") String address);

    @Headers("Content-Type: application/json")
    @POST("v2/wm/user/validate")
    k<d0> validateUser(@Body b0 request);

    @GET("v1/wm/deal/purchased/{page}")
    k<d0> getPurchasedDeals(@Path("page") String page);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/kyc")
    k<d0> submitKyc(@Body b0 request);

    @GET("v1/wm/favouriteDealsByMdn/{page}/{flag}")
    k<d0> getFavouriteDeals(@Path("page") String page, @Path("flag") String flag);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/validate")
    k<d0> validateOtp(@Body b0 request);

    @GET("v2/wm/mission/login/mission")
    k<d0> getLoginMission();

    @GET("v1/wm/progress/dashboard")
    k<d0> getProgressDashboard();

    @POST("v1/avatar/character/accessory/add/{partId}/{accssoryId}")
    k<d0> addAccessory(@Path("partId") Integer partId, @Path("accssoryId") Integer accessoryId);

    @GET("v1/wm/QA/get")
    k<d0> getQuestions();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/resend")
    k<d0> resendSignUpOtp(@Body b0 request);

    @GET("v1/wm/starterpack/mdn/status/{mdn}")
    k<d0> getMdnStatus(@Path("mdn") String mdn);

    @GET("v1/starterpak/paymentMethods/{amount}")
    k<d0> getStarterPackPaymentMethods(@Path("amount") String amount);

    @Headers("Content-Type: application/json")
    @POST("auth/device/token")
    k<d0> registerDeviceToken(@Body b0 request);

    @Headers("Content-Type: application/json")
    @PUT("v1/cancelTransaction/{transactionId}")
    k<d0> cancelPendingTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/updateUserDetails")
    k<d0> updateUserDetails(@Body b0 request);

    @GET("v2/wm/questDashboard")
    k<d0> getQuestDashboard();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deal/browsed/favourite")
    k<d0> saveUrlFavourites(@Body b0 request);

    @POST("v2/wm/signUp")
    k<d0> registerUser(@Body b0 request);

    @GET("v1/wm/interest/{page}")
    k<d0> getInterests(@Path("page") int page);

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/send")
    k<d0> sendSignUpOtp(@Body b0 request);

    /**
     * The config key is fixed in the path. getTermsAndConditions reads the same route with a
     * different key and parses it into a model.
     */
    @GET("v1/wm/app/config/ANDROID_APP_VERSION")
    k<d0> getAppVersionConfig();

    @Headers("Content-Type: application/json")
    @PUT("v1/delivery/address/{transactionId}")
    k<d0> updateTransactionDeliveryAddress(@Path("transactionId") Long transactionId, @Body b0 request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/reset/send")
    k<d0> sendResetOtp(@Body b0 request);

    @GET("v1/ocs/serviceplan/details")
    k<d0> getServicePlanDetails();

    @GET("v2/wm/starterpack/referraltype/{referralCode}/{transactionId}")
    k<d0> getReferralType(@Path("referralCode") String referralCode, @Path("transactionId") int transactionId);

    @GET("oauth/logout")
    k<d0> logout();

    @GET("v1/wm/mission/dashboard")
    k<d0> getAdvantaList();

    @GET("v1/wm/avatar/accessories/parts/getAll")
    k<d0> getAccessoryParts();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/mix/match/create")
    k<d0> createMixMatchOrder(@Body b0 request);

    @GET("v1/wm/delivery/user/tracking/{transaction_id}")
    k<d0> getDeliveryTracking(@Path("transaction_id") Integer transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/update/coachmark/status/{coachmarkid}")
    k<d0> updateCoachmarkStatus(@Path("coachmarkid") Integer coachmarkId);

    /**
     * This uses the same route as createPlanOrder but returns a Call. Keep the two annotations in
     * step.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/create")
    Call<d0> createPlanOrderCall(@Body b0 request);

    @GET("v1/wm/servicePlan/basePlan")
    k<d0> getBasePlans();

    @GET("v1/wm/starterpack/mdn/prefix/get")
    k<d0> getMdnPrefix();

    @GET("v1/wm/deal/more/url/get/{dealId}")
    k<d0> getDealMoreUrl(@Path("dealId") String dealId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/zeropayment/transaction/update/{transactionId}")
    k<d0> updateZeroPaymentTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/history/transaction/{transactionId}/cancel")
    k<d0> cancelTransaction(@Path("transactionId") int transactionId);

    @GET("v1/wm/starterpack/mdn/{searchKey}")
    k<d0> searchMdn(@Path("searchKey") String searchKey);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/create")
    k<d0> createPlanOrder(@Body b0 request);

    @GET("v1/wm/deliveryAddress/{userId}")
    k<d0> getDeliveryAddresses(@Path("userId") String userId);

    /**
     * The trailing slash is part of the path.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/delivery/address/")
    k<d0> submitDeliveryAddress(@Body b0 request);

    @GET("v1/wm/browsedDealByMdn/{page}")
    k<d0> getBrowsedDeals(@Path("page") String page);

    /**
     * A null damId drops the query parameter. Because purchased is a primitive int, it is always
     * sent, for example 0 as "0".
     */
    @GET("v1/wm/deal/category/message/{id}/{purchased}")
    k<d0> getDealCategoryMessage(@Path("id") String id, @Path("purchased") int purchased, @Query("damId") Integer damId);

    /**
     * The response is converted into OtpResponse rather than returned raw, so the registered
     * converter must handle that type.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/ocr/read")
    k<OtpResponse> readOcr(@Body b0 request);

    @GET("v1/wm/balance/details/{resource}/{page}")
    k<d0> getBalanceDetails(@Path("resource") String resource, @Path("page") String page);

    @GET("v1/wm/carousalmenu/get/{transactionId}")
    k<d0> getCarouselMenu(@Path("transactionId") Integer transactionId);

    @GET("v1/wm/news/details/get/{newsid}")
    k<d0> getNewsDetails(@Path("newsid") String newsId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/mdn")
    k<d0> submitStarterPackMdn(@Body b0 request);

    @GET("v2/wm/profile/getUserDetails")
    k<d0> getUserDetails();

    @POST("v1/wm/mission/complete/submission/{missionId}/{submissionId}")
    k<d0> completeMissionSubmission(@Path("missionId") Integer missionId, @Path("submissionId") Integer submissionId);

    @GET("v1/wm/user/serviceplan/details")
    k<d0> getUserServicePlanDetails();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/tt")
    k<d0> submitStarterPackTt(@Body b0 request);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/deliveryAddress/update")
    k<d0> updateDeliveryAddress(@Body b0 request);

    @GET("v1/transaction/validate/{transactionId}")
    Call<d0> validateTransaction(@Path("transactionId") Integer transactionId);

    /**
     * The response is parsed into PrivacyPolicyModel by the registered converter.
     */
    @GET("v1/wm/app/config/TERMS_AND_CONDITIONS")
    Call<PrivacyPolicyModel> getTermsAndConditions();

    @GET("v1/purchase/paymentMethods/{amount}")
    k<d0> getPurchasePaymentMethods(@Path("amount") String amount);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/changePin")
    k<d0> changePin(@Body b0 request);

    /**
     * searchDealsByName uses the same route. If the server path changes, update both.
     */
    @GET("v1/wm/dealByname/{searchKey}/{catTypeId}/{page}")
    k<d0> findDealsByName(@Path("searchKey") String searchKey, @Path("catTypeId") String catTypeId, @Path("page") String page);

    /**
     * This uses the same route as claimMission but returns a Call. Keep both in step.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/mission/claim")
    Call<d0> claimMissionCall(@Body b0 request);

    @GET("v1/wm/starterpack/provisoning/{transactionId}")
    k<d0> getProvisioningStatus(@Path("transactionId") Integer transactionId);

    @GET("v1/wm/history/get/paymentDetails/{transactionId}")
    k<d0> getPaymentDetails(@Path("transactionId") Integer transactionId);
}
