/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Each method
 * maps to one request: its path placeholders are filled from @Path arguments, and any JSON body is
 * passed in as a prebuilt RequestBody. Most methods return a cold RxJava Single, which sends its
 * request on each subscription. Methods returning Call leave it to the caller to execute or
 * enqueue that call once. The paths have no leading slash, so they resolve against the base URL
 * set where the Retrofit instance is built. Raw ResponseBody results leave JSON parsing to
 * callers, while the three model-typed returns need a converter registered on that instance.
 */
package com.ixnelin.switchmobile.network;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PrivacyPolicyModel;
import com.ixnelin.switchmobile.model.StoryBoardCountryCodeModel;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
     * Returns a Call, so nothing is sent until the caller runs execute() or enqueue(). A Call runs
     * only once and must be cloned to retry. The int id is written into the path as decimal text,
     * so 1502 gives ".../get/1502".
     */
    @GET("v3/wm/starterpack/order/checkout/get/{transactionId}")
    Call<ResponseBody> getStarterPackCheckout(@Path("transactionId") int transactionId);

    @POST("v1/wm/mission/start/submission/{missionId}/{submissionId}")
    Single<ResponseBody> startMissionSubmission(@Path("missionId") Integer missionId, @Path("submissionId") Integer submissionId);

    /**
     * Hits the same endpoint as getDashboard below, but as a Call. It suits callers that need a
     * blocking execute() or a callback rather than an Rx subscription.
     */
    @GET("v1/wm/dashboard")
    Call<ResponseBody> getDashboardCall();

    /** Resolves full URL endpoints */
    @GET
    Call<ResponseBody> getByUrl(@Url String url);

    @GET("v1/avatar/details")
    Single<ResponseBody> getAvatarDetails();

    /**
     * The Content-Type header replaces whatever media type the caller's RequestBody carries, so
     * the body always goes out labelled application/json. The same request also exists as
     * claimMissionCall, returning a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/mission/claim")
    Single<ResponseBody> claimMission(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/android/mdn/activation")
    Single<ResponseBody> activateMdn(@Body RequestBody request);

    /**
     * All three segments are Strings, so values such as the page number reach the path exactly as
     * the caller formats them. Characters such as spaces are percent-encoded.
     */
    @GET("v1/wm/deal/get/{catTypeId}/{page}/{filterId}")
    Single<ResponseBody> getDeals(@Path("catTypeId") String catTypeId, @Path("page") String page, @Path("filterId") String filterId);

    @GET("v1/wm/starterpack/Vouchers")
    Single<ResponseBody> getVouchers();

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/pin/reset/pin")
    Single<ResponseBody> resetPin(@Body RequestBody request);

    @GET("v2/avatar/character/{answerid}/{gender}")
    Single<ResponseBody> getAvatarCharacter(@Path("answerid") int answerId, @Path("gender") String gender);

    @GET("v1/wm/notification/getAll")
    Single<ResponseBody> getNotifications();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/user/verify")
    Single<ResponseBody> verifyUser(@Body RequestBody request);

    @PUT("v1/wm/history/transaction/{transactionId}/continue")
    Single<ResponseBody> startCheckOut(@Path("transactionId") int transactionId);

    @GET("v1/wm/deliveryAddress/get/{user_id}")
    Single<ResponseBody> getDeliveryAddress(@Path("user_id") String userId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deliveryAddress/add")
    Single<ResponseBody> addDeliveryAddress(@Body RequestBody request);

    /**
     * paymentGuideType is a query parameter rather than a path segment. Passing null omits it
     * entirely, while "abc" appends "?paymentGuideType=abc" after the id segment.
     */
    @GET("v1/wm/history/paymentguide/get/{paymentMthdId}")
    Single<ResponseBody> getPaymentGuide(@Path("paymentMthdId") Integer paymentMethodId, @Query("paymentGuideType") String paymentGuideType);

    @GET("v1/wm/get/plansAndfeatures")
    Single<ResponseBody> getPlansAndFeatures();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/user/interest/add")
    Single<ResponseBody> addUserInterest(@Body RequestBody request);

    /**
     * Unlike most methods, the response body is converted into StoryBoardCountryCodeModel by the
     * converter registered on the Retrofit instance instead of being returned raw.
     */
    @GET("v1/wm/storyBoard/{id}")
    Single<StoryBoardCountryCodeModel> getStoryBoard(@Path("id") int id);

    @GET("v1/wm/mission/category/get/{categoryId}")
    Single<ResponseBody> getAdvantaCategoryGet(@Path("categoryId") Long categoryId);

    /**
     * Sends the same request as findDealsByName further down. The search key is percent-encoded
     * into a single segment, so "red shoes" becomes "red%20shoes".
     */
    @GET("v1/wm/dealByname/{searchKey}/{catTypeId}/{page}")
    Single<ResponseBody> searchDealsByName(@Path("searchKey") String searchKey, @Path("catTypeId") String catTypeId, @Path("page") String page);

    @GET("v1/wm/games/dashboard/list")
    Single<ResponseBody> getGamesDashboard();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/validate")
    Single<ResponseBody> validateSignUpOtp(@Body RequestBody request);

    @GET("v1/wm/rank/{duration}/{resource}")
    Single<ResponseBody> getRank(@Path("duration") String duration, @Path("resource") String resource);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/QA/user/add")
    Single<ResponseBody> addUserAnswers(@Body RequestBody request);

    @PUT("v1/wm/avatar/accessories/parts/default/{partId}/{accssoryId}")
    Single<ResponseBody> setDefaultAccessory(@Path("partId") Integer partId, @Path("accssoryId") Integer accessoryId);

    @GET("v2/wm/history/get")
    Single<ResponseBody> getHistory();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/gmail/signUp")
    Single<ResponseBody> signUpWithGmail(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @PUT(" v2/wm/user/social/connect")
    Single<ResponseBody> connectSocialAccount(@Body RequestBody request);

    @GET("v1/wm/purchaseGame/{gameId}")
    Single<ResponseBody> purchaseGame(@Path("gameId") Long gameId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/user/change/language")
    Single<ResponseBody> changeLanguage(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/voucher")
    Single<ResponseBody> applyVoucher(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/delivery/jne/order/update/")
    Single<ResponseBody> updateJneOrder(@Body RequestBody request);

    @GET("v1/wm/filters/")
    Single<ResponseBody> getFilters();

    @GET("v1/wm/mission/category/details/get/{missionId}/{stage}")
    Single<ResponseBody> getAdvantaCategoryDetails(@Path("missionId") Long missionId, @Path("stage") Integer stage);

    @GET("v1/transaction/status/{transactionId}")
    Single<ResponseBody> getTransactionStatus(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/resend")
    Single<ResponseBody> resendOTP(@Body RequestBody request);

    @GET("v1/wm/validate/token")
    Single<ResponseBody> validateToken();

    @GET("v1/wm/starterpack/mdn/{searchKey}/{mdn}")
    Single<ResponseBody> searchMdnForNumber(@Path("searchKey") String searchKey, @Path("mdn") String mdn);

    @GET("v2/wm/starterpack/kyc/{nik}/{kk}")
    Single<ResponseBody> checkKyc(@Path("nik") String nik, @Path("kk") String kk);

    @GET("v1/starterpack/delivery/charges/calculate/{transactionId}/{metadataId}/{addressId}")
    Single<ResponseBody> calculateDeliveryCharges(@Path("transactionId") Integer transactionId, @Path("metadataId") Long metadataId, @Path("addressId") Integer addressId);

    /**
     * Emits the body only for 2xx responses. Other status codes arrive through onError as an
     * HttpException from the Rx adapter, so any error JSON has to be read from that exception.
     */
    @GET("v1/wm/dashboard")
    Single<ResponseBody> getDashboard();

    @GET("v1/wm/referralcode")
    Single<ResponseBody> getReferralCode();

    @PUT("v1/wm/update/creaditcard/transaction/{transactionId}")
    Single<ResponseBody> updateCreditCardTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deal/purchase")
    Single<ResponseBody> purchaseDeal(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/update/mdn")
    Single<ResponseBody> updateStarterPackMdn(@Body RequestBody request);

    @GET("v1/ocs/serviceplan/dashboard")
    Single<ResponseBody> getServicePlanDashboard();

    @POST("oauth/token")
    Single<ResponseBody> getOAuthToken(@Body RequestBody request);

    @POST("v1/wm/mission/start/mission/{missionId}")
    Single<ResponseBody> startMission(@Path("missionId") Integer missionId);

    /**
     * A GET returned as a Call, so the caller decides when it runs. Each execution of a fresh or
     * cloned Call sends a new request.
     */
    @GET("v1/wm/dailymission/claim")
    Call<ResponseBody> claimDailyMission();

    @GET("v1/wm/games/message/get/{gameId}")
    Single<ResponseBody> getGameMessage(@Path("gameId") Long gameId);

    @GET("v1/wm/starterpack/check/availability/{iccid}")
    Single<ResponseBody> checkIccidAvailability(@Path("iccid") String iccid);

    /**
     * The doubles become path text through their string form. Latitude -6.2 and longitude 106.8
     * give ".../coverageArea/-6.2/106.8", while a magnitude below 0.001 appears in exponent form,
     * such as 1.0E-4.
     */
    @GET("v2/wm/coverageArea/{latitude}/{longitude}")
    Single<ResponseBody> getCoverageArea(@Path("latitude") double latitude, @Path("longitude") double longitude);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/remove/discount/{transactionId}")
    Single<ResponseBody> removeDiscount(@Path("transactionId") int transactionId);

    @GET("v3/wm/delivery/service/details/{addressId}/{serviceId}")
    Single<ResponseBody> getDeliveryServiceDetails(@Path("addressId") Long addressId, @Path("serviceId") Integer serviceId);

    @GET("v1/delivery/address/{address}")
    Single<ResponseBody> searchAddress(@Path("address") String address);

    @Headers("Content-Type: application/json")
    @POST("v2/wm/user/validate")
    Single<ResponseBody> validateUser(@Body RequestBody request);

    @GET("v1/wm/deal/purchased/{page}")
    Single<ResponseBody> getPurchasedDeals(@Path("page") String page);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/kyc")
    Single<ResponseBody> submitKyc(@Body RequestBody request);

    @GET("v1/wm/favouriteDealsByMdn/{page}/{flag}")
    Single<ResponseBody> getFavouriteDeals(@Path("page") String page, @Path("flag") String flag);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/validate")
    Single<ResponseBody> validateOtp(@Body RequestBody request);

    @GET("v2/wm/mission/login/mission")
    Single<ResponseBody> getLoginMission();

    @GET("v1/wm/progress/dashboard")
    Single<ResponseBody> getProgressDashboard();

    /**
     * A POST with no body, so both ids travel only in the path. A null for either Integer fails
     * during request building.
     */
    @POST("v1/avatar/character/accessory/add/{partId}/{accssoryId}")
    Single<ResponseBody> addAccessory(@Path("partId") Integer partId, @Path("accssoryId") Integer accessoryId);

    @GET("v1/wm/QA/get")
    Single<ResponseBody> getQuestions();

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/resend")
    Single<ResponseBody> resendSignUpOtp(@Body RequestBody request);

    @GET("v1/wm/starterpack/mdn/status/{mdn}")
    Single<ResponseBody> getMdnStatus(@Path("mdn") String mdn);

    /**
     * amount is a String, so any decimal point or separator comes from the caller's formatting. It
     * lands percent-encoded in one path segment.
     */
    @GET("v1/starterpak/paymentMethods/{amount}")
    Single<ResponseBody> getStarterPackPaymentMethods(@Path("amount") String amount);

    @Headers("Content-Type: application/json")
    @POST("auth/device/token")
    Single<ResponseBody> registerDeviceToken(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @PUT("v1/cancelTransaction/{transactionId}")
    Single<ResponseBody> cancelPendingTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/updateUserDetails")
    Single<ResponseBody> updateUserDetails(@Body RequestBody request);

    @GET("v2/wm/questDashboard")
    Single<ResponseBody> getQuestDashboard();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/deal/browsed/favourite")
    Single<ResponseBody> saveUrlFavourites(@Body RequestBody request);

    /**
     * Like getOAuthToken, this has no Content-Type header, so the caller must build the
     * RequestBody with the media type the server expects.
     */
    @POST("v2/wm/signUp")
    Single<ResponseBody> registerUser(@Body RequestBody request);

    @GET("v1/wm/interest/{page}")
    Single<ResponseBody> getInterests(@Path("page") int page);

    @Headers("Content-Type: application/json")
    @POST("v2/wm/signUp/otp/send")
    Single<ResponseBody> sendSignUpOtp(@Body RequestBody request);

    @GET("v1/wm/app/config/ANDROID_APP_VERSION")
    Single<ResponseBody> getAppVersionConfig();

    /**
     * Combines a path id with a JSON body. A null transactionId fails while the request is built,
     * before anything is sent.
     */
    @Headers("Content-Type: application/json")
    @PUT("v1/delivery/address/{transactionId}")
    Single<ResponseBody> updateTransactionDeliveryAddress(@Path("transactionId") Long transactionId, @Body RequestBody request);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/otp/reset/send")
    Single<ResponseBody> sendResetOtp(@Body RequestBody request);

    @GET("v1/ocs/serviceplan/details")
    Single<ResponseBody> getServicePlanDetails();

    /**
     * Mixes a String code with an int id. The code is percent-encoded into its segment, and the id
     * is written as decimal text.
     */
    @GET("v2/wm/starterpack/referraltype/{referralCode}/{transactionId}")
    Single<ResponseBody> getReferralType(@Path("referralCode") String referralCode, @Path("transactionId") int transactionId);

    /**
     * Logout is a plain GET with no body. It relies on whatever authentication the HTTP client
     * attaches to every request.
     */
    @GET("oauth/logout")
    Single<ResponseBody> logout();

    @GET("v1/wm/mission/dashboard")
    Single<ResponseBody> getAdvantaList();

    @GET("v1/wm/avatar/accessories/parts/getAll")
    Single<ResponseBody> getAccessoryParts();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/mix/match/create")
    Single<ResponseBody> createMixMatchOrder(@Body RequestBody request);

    @GET("v1/wm/delivery/user/tracking/{transaction_id}")
    Single<ResponseBody> getDeliveryTracking(@Path("transaction_id") Integer transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/update/coachmark/status/{coachmarkid}")
    Single<ResponseBody> updateCoachmarkStatus(@Path("coachmarkid") Integer coachmarkId);

    /**
     * Sends the same request as createPlanOrder further down, but returns a Call for callers that
     * execute or enqueue it themselves.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/create")
    Call<ResponseBody> createPlanOrderCall(@Body RequestBody request);

    @GET("v1/wm/servicePlan/basePlan")
    Single<ResponseBody> getBasePlans();

    @GET("v1/wm/starterpack/mdn/prefix/get")
    Single<ResponseBody> getMdnPrefix();

    @GET("v1/wm/deal/more/url/get/{dealId}")
    Single<ResponseBody> getDealMoreUrl(@Path("dealId") String dealId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/starterpack/zeropayment/transaction/update/{transactionId}")
    Single<ResponseBody> updateZeroPaymentTransaction(@Path("transactionId") int transactionId);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/history/transaction/{transactionId}/cancel")
    Single<ResponseBody> cancelTransaction(@Path("transactionId") int transactionId);

    @GET("v1/wm/starterpack/mdn/{searchKey}")
    Single<ResponseBody> searchMdn(@Path("searchKey") String searchKey);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/plan/order/create")
    Single<ResponseBody> createPlanOrder(@Body RequestBody request);

    @GET("v1/wm/deliveryAddress/{userId}")
    Single<ResponseBody> getDeliveryAddresses(@Path("userId") String userId);

    @Headers("Content-Type: application/json")
    @POST("v1/delivery/address/")
    Single<ResponseBody> submitDeliveryAddress(@Body RequestBody request);

    @GET("v1/wm/browsedDealByMdn/{page}")
    Single<ResponseBody> getBrowsedDeals(@Path("page") String page);

    /**
     * purchased is an int path segment, while damId is an optional query parameter that is left
     * out when null. So id "5", purchased 1 and damId 9 give ".../message/5/1?damId=9".
     */
    @GET("v1/wm/deal/category/message/{id}/{purchased}")
    Single<ResponseBody> getDealCategoryMessage(@Path("id") String id, @Path("purchased") int purchased, @Query("damId") Integer damId);

    /**
     * The JSON response is converted into OtpResponse by the registered converter. Which fields
     * get populated depends on the names that model declares.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/ocr/read")
    Single<OtpResponse> readOcr(@Body RequestBody request);

    @GET("v1/wm/balance/details/{resource}/{page}")
    Single<ResponseBody> getBalanceDetails(@Path("resource") String resource, @Path("page") String page);

    @GET("v1/wm/carousalmenu/get/{transactionId}")
    Single<ResponseBody> getCarouselMenu(@Path("transactionId") Integer transactionId);

    @GET("v1/wm/news/details/get/{newsid}")
    Single<ResponseBody> getNewsDetails(@Path("newsid") String newsId);

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/mdn")
    Single<ResponseBody> submitStarterPackMdn(@Body RequestBody request);

    @GET("v2/wm/profile/getUserDetails")
    Single<ResponseBody> getUserDetails();

    @POST("v1/wm/mission/complete/submission/{missionId}/{submissionId}")
    Single<ResponseBody> completeMissionSubmission(@Path("missionId") Integer missionId, @Path("submissionId") Integer submissionId);

    @GET("v1/wm/user/serviceplan/details")
    Single<ResponseBody> getUserServicePlanDetails();

    @Headers("Content-Type: application/json")
    @POST("v1/wm/starterpack/tt")
    Single<ResponseBody> submitStarterPackTt(@Body RequestBody request);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/deliveryAddress/update")
    Single<ResponseBody> updateDeliveryAddress(@Body RequestBody request);

    /**
     * The raw ResponseBody from this Call holds an open connection resource until it is read or
     * closed. The caller must close it after use.
     */
    @GET("v1/transaction/validate/{transactionId}")
    Call<ResponseBody> validateTransaction(@Path("transactionId") Integer transactionId);

    /**
     * Conversion to PrivacyPolicyModel happens when the Call is executed. A non-2xx status yields
     * a Response whose body() is null rather than an exception, so callers check isSuccessful()
     * first.
     */
    @GET("v1/wm/app/config/TERMS_AND_CONDITIONS")
    Call<PrivacyPolicyModel> getTermsAndConditions();

    @GET("v1/purchase/paymentMethods/{amount}")
    Single<ResponseBody> getPurchasePaymentMethods(@Path("amount") String amount);

    @Headers("Content-Type: application/json")
    @PUT("v1/wm/profile/changePin")
    Single<ResponseBody> changePin(@Body RequestBody request);

    /**
     * Sends the same request as searchDealsByName above, with the same three String segments in
     * the same order.
     */
    @GET("v1/wm/dealByname/{searchKey}/{catTypeId}/{page}")
    Single<ResponseBody> findDealsByName(@Path("searchKey") String searchKey, @Path("catTypeId") String catTypeId, @Path("page") String page);

    /**
     * A Call twin of claimMission, using the same path and JSON header, for callers outside the Rx
     * flow.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/wm/mission/claim")
    Call<ResponseBody> claimMissionCall(@Body RequestBody request);

    /**
     * Takes a boxed Integer, so a null id fails while the request is built. A valid id such as 77
     * gives ".../provisoning/77".
     */
    @GET("v1/wm/starterpack/provisoning/{transactionId}")
    Single<ResponseBody> getProvisioningStatus(@Path("transactionId") Integer transactionId);

    /**
     * A Single keyed by a boxed transaction id. Like the other Singles, it sends a new request on
     * every subscription, so re-subscribing repeats the fetch.
     */
    @GET("v1/wm/history/get/paymentDetails/{transactionId}")
    Single<ResponseBody> getPaymentDetails(@Path("transactionId") Integer transactionId);
}
