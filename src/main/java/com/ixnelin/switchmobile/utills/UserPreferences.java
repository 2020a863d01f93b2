/*
 * Keeps the app's per-user and per-device values in an EncryptedSharedPreferences file, reached
 * through the one process-wide instance that getInstance hands out. Each value has a fixed key
 * with its own getter and setter, and each getter has a fallback: "NA" for tokens and crypto
 * slots, "" for most strings, and 1 for the language and sign-up source ints. Model objects and
 * lists go in as Gson JSON, and most come back as raw JSON text. The clear methods remove anything
 * from one key up to the whole file.
 */
package com.ixnelin.switchmobile.utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.switchmobile.model.CountryCodeModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.LocationAddress;
import com.ixnelin.switchmobile.model.UserProfileModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.List;

/**
 * final with a private constructor, so getInstance is the only way to get an instance.
 */
public final class UserPreferences {

    @SuppressLint("StaticFieldLeak")
    private static UserPreferences instance = null;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;

    /**
     * Stays null when the constructor fails to open the file, until getInstance or refreshState
     * opens it again.
     */
    private SharedPreferences preferences;

    private static String positionKey = "position";
    private static String guestKey = "guest";
    private static String firstLoginKey = "is_first_login";
    /**
     * Public, unlike the other key names, so code outside the class can use it as a key. No method
     * here reads or writes it.
     */
    public static String mdnActiveKey = "isMdnActive";
    private static String aesKeyName = "aesKey";
    private static String hmacKeyName = "hmacKey";
    private static String aesNonceName = "aesNonce";
    private static String fcmCodeName = "fcmCode";
    private static String deeplingName = "deepling";
    private static String wmFromLoginKey = "WM_FROM_LOGIN";
    private static String logoutTimeKey = "logoutTime";
    private static String installTimeKey = "installTime";
    private static String registrationTimeKey = "registrationTime";
    private static String lastLoginTimeKey = "lastLoginTime";
    private static String paymentTimeKey = "paymentTime";
    private static String revenueKey = "revenue";
    private static String quantityKey = "quantity";
    private static String priceKey = "price";
    private static String productContentKey = "productContent";
    private static String activationTimeKey = "activationTime";
    private static String addToCartTimeKey = "addToCartTime";
    private static String viewTimeKey = "viewTime";
    private static String redemptionTimeKey = "redemptionTime";
    private static String dealValueKey = "dealValue";
    private static String parentIdKey = "parentId";
    private static String childIdKey = "childID";
    private static String inviteTimeKey = "inviteTime";
    /**
     * The constructor overwrites this with the alias of the Android Keystore master key.
     */
    public static String masterKeyAlias = "";
    private static String unregTimeKey = "unregTime";
    private static String userNumberKey = "userNumber";
    private static String afContentKey = "af_content";
    private static String userNameKey = "userName";
    private static String afContentIdKey = "af_content_id";
    private static String userEmailKey = "userEmail";
    private static String afPriceKey = "af_price";
    private static String userIdKey = "userId";
    private static String afQuantityKey = "af_quantity";
    private static String userIdPreviousLoginKey = "userIdpreviouslogin";
    private static String afContentTypeKey = "af_content_type";
    private static String gmailAuthTokenKey = "gmailAuthToken";
    private static String otpTokenKey = "otp_token";
    private static String userPinKey = "userPin";
    private static String identificationIdKey = "IdentificationId";
    private static String userNewPinKey = "userNewPin";
    private static String privacyPolicyKey = "privacy-policy";
    private static String signupSourceKey = "signupSorce";
    private static String privacyPolicyEngKey = "privacy-policy-eng";
    private static String userLanguageKey = "userLanguage";
    private static String termsConditionKey = "terms-condition";
    private static String appLanguageKey = "appLanguage";
    private static String termsConditionEngKey = "terms-condition-eng";
    private static String userProfileDataKey = "userProfileData";
    private static String timerMdnKey = "TIMER_MDN";
    private static String dashboardDataKey = "dashboardData";
    private static String timerMdnTimeKey = "TIMER_MDN_TIME";
    private static String countryCodeListKey = "countryCodeList";
    private static String homeCoachMarkKey = "home_coach_mark";
    private static String accessTokenKey = "access_token";
    private static String dataPlanKey = "data_plan";
    private static String tempTokenKey = "temp_token";
    private static String currentValueKey = "current_value";
    private static String recipientNameKey = "recipientName";
    private static String callPlanKey = "call_plan";
    private static String recipientNumberKey = "recipientNumber";
    private static String currentCallValueKey = "current__call_value";
    private static String recipientCityKey = "recipientCity";
    private static String recipientAreaCodeKey = "recipientAreaCode";
    private static String recipientDetailAddressKey = "recipientDetailAddress";
    private static String locationAddressKey = "location_address";

    /**
     * In-memory only: neither flag is written to the file, so both read false again in a new
     * process.
     */
    private static Boolean cachedFlag = false;
    private static Boolean defaultFlag = false;

    public static void setCachedFlag(Boolean cachedFlag) {
        UserPreferences.cachedFlag = cachedFlag;
    }

    public static void setDefaultFlag(Boolean defaultFlag) {
        UserPreferences.defaultFlag = defaultFlag;
    }

    public static Boolean getCachedFlag() {
        return cachedFlag;
    }

    public static Boolean getDefaultFlag() {
        return defaultFlag;
    }

    private UserPreferences(Context context) {
        try {
            // getOrCreate creates the AES-256-GCM master key in the Android Keystore on first use
            // and returns the same alias on later runs.
            masterKeyAlias =  MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            // Key names are encrypted with deterministic AES-256-SIV, so a given name always maps
            // to the same stored entry and lookups work. Values use AES-256-GCM. Every instance
            // opens the same named file.
            preferences = EncryptedSharedPreferences.create("secret_shared_prefs", masterKeyAlias,
                    context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            // The failure is only logged, and preferences stays null. getInstance retries the open
            // on its next call.
            e.printStackTrace();
        }
    }

    /**
     * The instance is built on the first call, and again while the encrypted file failed to open,
     * so the file is opened with the first context that succeeds. Every call still replaces
     * appContext, which getFcmCode uses for its fallback.
     */
    public static UserPreferences getInstance(Context context) {
        if (instance == null || instance.preferences == null) {
            instance = new UserPreferences(context);
        }
        appContext = context;
        return instance;
    }

    public String getIdentificationId() {
        return preferences.getString(identificationIdKey, "NA");
    }

    public String getUnregTime() { return preferences.getString(unregTimeKey, ""); }

    public boolean isFirstLogin() {
        return preferences.getBoolean(firstLoginKey, false);
    }

    /**
     * Returns the JSON text written by setCountryCodeList as is, or "" when none is stored;
     * nothing is parsed here.
     */
    public String getCountryCodeList() {
        Gson gson = new Gson();
        return preferences.getString(countryCodeListKey, "");
    }

    public int getUserLanguage() {
        // The fallback 1 is returned whenever setUserLanguage has not stored a value.
        return preferences.getInt(userLanguageKey, 1);
    }

    /**
     * Both timer getters fall back to the text "00:00:00" and return the stored text exactly as
     * the caller formatted it.
     */
    public String getTimerMdn() { return preferences.getString(timerMdnKey, "00:00:00"); }

    /**
     * Read-once: the stored JSON is returned and its key removed, so a second call returns null
     * until setLocationAddress runs again.
     */
    public String popLocationAddress() {
        String address = preferences.getString(locationAddressKey, null);
        preferences.edit().remove(locationAddressKey).apply();
        return address;
    }

    public String getTimerMdnTime() { return preferences.getString(timerMdnTimeKey, "00:00:00"); }

    public String getOtpToken() {
        return preferences.getString(otpTokenKey, "NA");
    }

    public void resetGuest() {
        // Writes false instead of removing the key. isGuest reads false either way.
        preferences.edit().putBoolean(guestKey, false).apply();
    }

    public int getSignupSource() {
        return preferences.getInt(signupSourceKey, 1);
    }

    public void setAccessToken(String accessToken) { preferences.edit().putString(accessTokenKey, accessToken).apply(); }

    public String getTempToken() {
        return preferences.getString(tempTokenKey, "NA");
    }

    public void setAppLanguage(String lang) { preferences.edit().putString(appLanguageKey, lang).apply(); }

    public String getUserEmail() { return preferences.getString(userEmailKey, ""); }

    public void setCountryCodeList(List<CountryCodeModel> countryCode) {
        Gson gson = new Gson();
        // A null list is stored as the JSON text "null", not as an empty array.
        String jsonData = gson.toJson (countryCode);
        preferences.edit().putString(countryCodeListKey, jsonData).apply();
    }

    /**
     * Falls back to the e-mail: with userId "" or "  " and userEmail "a@b", the e-mail is copied
     * into userId and "a@b" is returned. If the e-mail is also empty, "" is stored and returned.
     */
    public String getUserId() {
        String value = preferences.getString(userIdKey, "");
        if (value == null || value.trim().equals("")) {
            setUserId(getUserEmail());
        }
        // Reads the key again so that a copy just made is returned. apply updates the in-memory
        // map before it returns.
        return preferences.getString(userIdKey, "");
    }

    public void setDashboardData (DashboardResponseModel dashboardResponseModel) {
        Gson gson = new Gson();
        // Stored as Gson JSON. getDashboardData returns that text, and clearDashboard,
        // clearUserData and clearAll remove it.
        String jsonData = gson.toJson (dashboardResponseModel);
        preferences.edit().putString(dashboardDataKey, jsonData).apply();
    }

    public String getPreviousLoginUserId() {
        return preferences.getString(userIdPreviousLoginKey, "");
    }

    public void setDeepling(String value) {
        preferences.edit().putString(deeplingName, value).apply();
    }

    public String getUserName() {
        return preferences.getString(userNameKey, "");
    }

    public void setFcmCode(String code) {
        preferences.edit().putString(fcmCodeName, code).apply();
    }

    public String getNewPin() {
        return preferences.getString(userNewPinKey, "");
    }

    public void setGmailAuthToken(String gmailCode) {
        preferences.edit().putString(gmailAuthTokenKey, gmailCode).apply();
    }

    public String getUserNumber() {
        return preferences.getString(userNumberKey, "");
    }

    public void setGuest(boolean isGuest) {
        preferences.edit().putBoolean(guestKey, isGuest).apply();
    }

    public String getUserPin() { return preferences.getString(userPinKey, ""); }

    public void setHomeCoachMark(boolean isUsed) {
        preferences.edit().putBoolean(homeCoachMarkKey, isUsed).apply();
    }

    public String getUserProfileData() {
        Gson gson = new Gson();
        return preferences.getString(userProfileDataKey, "");
    }

    public void setIdentificationId(String idNumber) {
        preferences.edit().putString(identificationIdKey, idNumber).apply();
    }

    /**
     * The AES key, nonce and HMAC slots hold whatever strings their setters received and read "NA"
     * until one is stored.
     */
    public String getAesKey() {
        return preferences.getString(aesKeyName, "NA");
    }

    public void setFirstLogin(boolean status) {
        preferences.edit().putBoolean(firstLoginKey, status).apply();
    }

    public String getAesNonce() {
        return preferences.getString(aesNonceName, "NA");
    }

    public void setUserLanguage(int language) { preferences.edit().putInt(userLanguageKey, language).apply(); }

    public String getHmacKey() {
        return preferences.getString(hmacKeyName, "NA");
    }

    public void setLocationAddress(LocationAddress locationAddress) {
        Gson gson = new Gson();
        String jsonInside = gson.toJson (locationAddress);
        preferences.edit().putString(locationAddressKey, jsonInside).apply();
    }

    public void setOtpToken(String token) {
        preferences.edit().putString(otpTokenKey, token).apply();
    }

    /**
     * This timing getter and the attribution getters below return stored text as is, or "" when
     * unset; none of them parses a time or a number.
     */
    public String getActivationTime() {
        return preferences.getString(activationTimeKey, "");
    }

    public void setSignupSource(int signupSource) {
        preferences.edit().putInt(signupSourceKey, signupSource).apply();
    }

    public String getAddToCartTime() { return preferences.getString(addToCartTimeKey, ""); }

    public void setTempToken(String token) {
        preferences.edit().putString(tempTokenKey, token).apply();
    }

    public String getAfContent() { return preferences.getString(afContentKey, ""); }

    public void setUserEmail(String userEmail) { preferences.edit().putString(userEmailKey, userEmail).apply(); }

    public String getAfContentId() { return preferences.getString(afContentIdKey, ""); }

    public void setUserId(String value) { preferences.edit().putString(userIdKey, value).apply(); }

    public String getAfContentType() { return preferences.getString(afContentTypeKey, ""); }

    public void setUserIdPreviousLogin(String value) {
        preferences.edit().putString(userIdPreviousLoginKey, value).apply();
    }

    public String getAfPrice() { return preferences.getString(afPriceKey, ""); }

    public void setUserName(String value) {
        preferences.edit().putString(userNameKey, value).apply();
    }

    public String getAfQuantity() { return preferences.getString(afQuantityKey, ""); }

    public void setNewPin(String newPin) { preferences.edit().putString(userNewPinKey, newPin).apply(); }

    public void clearAccessToken() { preferences.edit().remove(accessTokenKey).apply(); }

    public List<Long> getPositionList() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Long>>(){}.getType();
        // The fallback "[ ]" parses to an empty list, so an unset key gives an empty list. A list
        // stored as "null" comes back as null.
        String json = preferences.getString(positionKey, "[ ]");
        return gson.fromJson(json, listType); }

    public void setUserNumber(String menumber) { preferences.edit().putString(userNumberKey, menumber).apply(); }

    public void clearLocationAddress() { preferences.edit().remove(locationAddressKey).apply(); }

    public String getChildId() { return preferences.getString(childIdKey, ""); }

    public void setUserPin(String meUserPin) { preferences.edit().putString(userPinKey, meUserPin).apply(); }

    public void clearTempToken() { preferences.edit().remove(tempTokenKey).apply(); }

    public String getDealValue() { return preferences.getString(dealValueKey, ""); }

    public void setUserProfileData(UserProfileModel userProfileModel) {
        Gson gson = new Gson();
        String jsonInside = gson.toJson (userProfileModel);
        preferences.edit().putString(userProfileDataKey, jsonInside).apply();
    }

    public void clearPositionList() {
        // Writes the same "[ ]" text that getPositionList falls back to, so a cleared list and a
        // never-set list read alike.
        preferences.edit().putString(positionKey, "[ ]").apply();
    }

    public Boolean getWmFromLogin() { return preferences.getBoolean(wmFromLoginKey, false); }

    public void setAesKey(String aesKey) { preferences.edit().putString(aesKeyName, aesKey).apply(); }

    /**
     * The key is a literal with no field constant here. remove works whatever type the stored
     * value has and does nothing when the key is absent.
     */
    public void clearCallId() { preferences.edit().remove("call_id").apply(); }

    public String getInstallTime() { return preferences.getString(installTimeKey, ""); }

    public void setAesNonce(String nonce) {
        preferences.edit().putString(aesNonceName, nonce).apply();
    }

    public void clearCDataPosition() { preferences.edit().remove("c_data_position").apply(); }

    public String getInviteTime() { return preferences.getString(inviteTimeKey, ""); }

    public void setHmacKey(String hmac) {
         preferences.edit().putString(hmacKeyName, hmac).apply();
    }

    public void clearValPosition() {
        preferences.edit().remove("val_position").apply();
    }

    public String getLastLoginTime() { return preferences.getString(lastLoginTimeKey, ""); }

    public void setPositionList(List<Long> positionList) {
        Gson gson = new Gson();
        String json = "";
        Type listType = new TypeToken<List<Long>>(){}.getType();
        // Serialised with the explicit List<Long> type to match what getPositionList parses. The
        // JSON is also printed to standard output.
        json = gson.toJson(positionList, listType);
        System.out.println(json);
        List<Long> list = gson.fromJson(json, listType);
        preferences.edit().putString(positionKey, json).apply();
    }

    public void clearCurrentCallValue() { preferences.edit().remove(currentCallValueKey).apply(); }

    public String getLogoutTime() { return preferences.getString(logoutTimeKey, ""); }

    public void setWmFromLogin(Boolean wmFromLogin) { preferences.edit().putBoolean(wmFromLoginKey, wmFromLogin).apply(); }

    public void clearDataId() { preferences.edit().remove("data_id").apply(); }

    public String getViewTime() { return preferences.getString(viewTimeKey, ""); }

    public void setPrivacyPolicy(String privacyPolicy) {
        preferences.edit().putString(privacyPolicyKey, privacyPolicy).apply();
    }

    public void clearCalPosition() { preferences.edit().remove("cal_position").apply(); }

    public String getParentId() { return preferences.getString(parentIdKey, ""); }

    public void setPrivacyPolicyEng(String privacyPolicyEng) {
        preferences.edit().putString(privacyPolicyEngKey, privacyPolicyEng).apply();
    }

    public void clearExtraPlan() { preferences.edit().remove("extraPlan").apply(); }

    public String getPaymentTime() { return preferences.getString(paymentTimeKey, ""); }

    public void clearPoints() { preferences.edit().remove("points").apply(); }

    public String getPrice() { return preferences.getString(priceKey, ""); }

    public void clearRuby() { preferences.edit().remove("ruby").apply(); }

    /**
     * Both privacy-policy getters fall back to null, not "", so callers can tell an unset text
     * from an empty one.
     */
    public String getPrivacyPolicy() { return preferences.getString(privacyPolicyKey, null); }

    public void setTermsCondition(String termsCondition) {
        preferences.edit().putString(termsConditionKey, termsCondition).apply();
    }

    public void clearCategoryData() { preferences.edit().remove("category_data").apply(); }

    public String getPrivacyPolicyEng() { return preferences.getString(privacyPolicyEngKey, null); }

    public void setTermsConditionEng(String termsConditionEng) {
        preferences.edit().putString(termsConditionEngKey, termsConditionEng).apply();
    }

    public void clearCallPlan() { preferences.edit().remove(callPlanKey).apply(); }

    public String getProductContent() { return preferences.getString(productContentKey, ""); }

    public void setTimerMdn(String time) { preferences.edit().putString(timerMdnKey, time).apply(); }

    public void clearDataPlan() { preferences.edit().remove(dataPlanKey).apply(); }

    public String getQuantity() { return preferences.getString(quantityKey, ""); }

    public void setTimerMdnTime(String targetTime) { preferences.edit().putString(timerMdnTimeKey, targetTime).apply(); }

    public void clearVDataPosition() { preferences.edit().remove("v_data_position").apply(); }

    public String getRecipientAreaCode() { return preferences.getString(recipientAreaCodeKey, ""); }

    /**
     * Any key is accepted, including the named ones. A boolean stored under a key that a string
     * getter reads makes that getter throw ClassCastException, because SharedPreferences checks
     * the stored type.
     */
    public void setBooleanPreference(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clearCurrentValue() { preferences.edit().remove(currentValueKey).apply(); }

    public String getRecipientCity() { return preferences.getString(recipientCityKey, ""); }

    public String getAccessToken() {
        // Reads "NA" when no token is stored, including after clearAccessToken, clearSession or
        // clearAll.
        return preferences.getString(accessTokenKey, "NA");
    }

    public String getRecipientDetailAddress() { return preferences.getString(recipientDetailAddressKey, ""); }

    public String getAppLanguage() {
        String appLang;
        try{
            appLang = preferences.getString(appLanguageKey, "en");
        }catch (SecurityException se){
            appLang = "en";
        }
        return appLang;
    }

    public String getRecipientName() { return preferences.getString(recipientNameKey, ""); }

    public Boolean getBooleanPreference( String key) {
        // The fallback is false, so a missing key and a stored false cannot be told apart.
        return preferences.getBoolean(key, false);
    }

    public String getRecipientNumber() { return preferences.getString(recipientNumberKey, ""); }

    public String getDashboardData() {
        Gson gson = new Gson();
        return preferences.getString(dashboardDataKey, "");
    }

    public String getRedemptionTime() { return preferences.getString(redemptionTimeKey, ""); }

    public String getDeepling() {
        return preferences.getString(deeplingName, "");
    }

    public String getRegistrationTime() { return preferences.getString(registrationTimeKey, ""); }

    public String getFcmCode() {
        String result = "NA";
        try {
            result = preferences.getString(fcmCodeName, "NA");
        } catch (SecurityException ex){
            try {
                // Any exception while showing the toast is swallowed so that the fallback below
                // still runs.
                Toast.makeText(appContext, "sharedPref not initalized", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
            // Fall back to the device id when the encrypted preferences cannot be read
            if(null!=appContext) {
                // When appContext is null this step is skipped and the result stays "NA".
                result = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return result;
    }

    public String getGmailAuthToken() {
        return preferences.getString(gmailAuthTokenKey, "");
    }

    public String getRevenue() { return preferences.getString(revenueKey, ""); }

    public boolean isGuest() {
        return preferences.getBoolean(guestKey, false);
    }

    /**
     * Ends the signed-in session: the access token (so getAccessToken reads "NA" again) and the
     * temp token go, as on logout. Everything else stays.
     */
    public void clearSession() {
        preferences.edit().remove(accessTokenKey).remove(tempTokenKey).apply();
    }

    /**
     * Removes what belongs to the signed-in session: name, PIN, identification id, the profile and
     * the dashboard copy. What the sign-in screens read to sign the remembered user in again or
     * reset the PIN stays (user id, e-mail, number, OTP token, Google token, sign-up source), as do
     * device and app settings (fcmCode, languages, crypto keys, first-login and coach-mark flags)
     * and the previous login's user id.
     */
    public void clearUserData() {
        preferences.edit()
                .remove(userNameKey)
                .remove(userPinKey)
                .remove(userNewPinKey)
                .remove(identificationIdKey)
                .remove(userProfileDataKey)
                .remove(dashboardDataKey)
                .apply();
    }

    /**
     * Empties the whole file: every getter reads its fallback afterwards, and the crypto key slots
     * read "NA" again.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Drops the stored dashboard copy; getDashboardData reads "" until setDashboardData runs.
     */
    public void clearDashboard() {
        preferences.edit().remove(dashboardDataKey).apply();
    }

    /**
     * Opens the encrypted file again when the first open failed (the constructor only logs that,
     * leaving no file), for example while the key store was not ready; an open file is kept.
     */
    public void refreshState() {
        // appContext is only set by getInstance, so nothing reopens the file until getInstance has
        // run at least once.
        if (preferences == null && appContext != null) {
            // A temporary instance opens the file and only its preferences field is kept. If that
            // open fails as well, preferences stays null.
            preferences = new UserPreferences(appContext).preferences;
        }
    }

}
