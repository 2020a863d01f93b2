/*
 * Turns app actions into AppsFlyer in-app events. Nearly every static method copies its arguments
 * into a new key-to-value map and passes it to the shared AppsFlyerLib instance, along with an
 * event name that is either fixed or built from an argument. Map keys come either from the
 * package-level strings in EventParams or from literal "af_" strings written in place. No state is
 * kept between calls, so the methods can be called in any order. Older methods take a Context and
 * newer ones an Activity, which is itself a Context.
 */
package com.ixnelin.switchmobile.analytics;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and only static methods. Each call builds its own map, so concurrent calls share
 * nothing except the AppsFlyerLib singleton.
 */
public class AppsFlyerEvents {

    /**
     * Uses the same customer_user_id key from EventParams that trackLogin uses, so both events can
     * be matched on one id.
     */
    public static void trackSimActivation(Context context, String customerUserId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.customerUserIdParam, customerUserId);
        AppsFlyerLib.getInstance().trackEvent(context, "af_sim_activation", eventValue);
    }

    /**
     * Price and quantity arrive as text and go into the map unchanged, unlike
     * trackInitiatedCheckout, which parses its price. HashMap accepts null values, so a null
     * argument is stored as a null value rather than causing an error.
     */
    public static void trackAddToCart(Context context, String price, String contentType, String contentId, String content,String currency, String quantity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.priceParam, price);
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.currencyParam, currency);
        eventValue.put(EventParams.quantityParam, quantity);
        AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_cart", eventValue);
    }

    /**
     * Sends the same four keys as trackContentView but under a different event name. No content or
     * quantity keys are included.
     */
    public static void trackAddToWishlist(Context context, String price, String contentType, String contentId, String currency) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.priceParam, price);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.currencyParam, currency);
        AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_wishlist", eventValue);
    }

    /**
     * Both the currency key and the purchase_currency key are set to the fixed text IDR rather
     * than taken from an argument. The order id goes under the literal af_order_id key instead of
     * a key from EventParams.
     */
    public static void trackCompletedPurchase(Context context, String revenue, String orderId, String receiptId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_order_id", orderId);
        eventValue.put(EventParams.revenueParam, revenue);
        eventValue.put(EventParams.receiptIdParam, receiptId);
        eventValue.put(EventParams.purchaseCurrencyParam, "IDR");
        eventValue.put(EventParams.currencyParam, "IDR");
        AppsFlyerLib.getInstance().trackEvent(context, "af_completed_purchased", eventValue);
    }

    /**
     * Records the content text and the registration method under their EventParams keys. Either
     * may be null, which is sent as a null value.
     */
    public static void trackCompleteRegistration(Context context, String content, String registrationMethod) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.registrationMethodParam, registrationMethod);
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValue);

    }

    /**
     * Takes the same arguments, and puts the same keys, as trackAddToWishlist.
     */
    public static void trackContentView(Context context, String price, String contentType, String contentId, String currency) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.priceParam, price);
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.currencyParam, currency);
        AppsFlyerLib.getInstance().trackEvent(context, "af_content_view", eventValue);
    }

    /**
     * Stores the id under the literal key af_user, not the customer_user_id key that
     * trackSimActivation and trackLogin use for an id of the same kind.
     */
    public static void trackUserStatus(Context context, String customerUserId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_user", customerUserId);
        AppsFlyerLib.getInstance().trackEvent(context, "af_user_status", eventValue);

    }

    /**
     * As in trackCompletedPurchase, both currency keys are fixed to IDR. The other arguments are
     * copied as strings under a mix of EventParams keys and literal af_ keys.
     */
    public static void trackFirstPurchase(Context context, String revenue, String contentId, String content, String price,
                         String orderId, String receiptId, String purchaseCurrency, String quantity, String paymentMethod) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.revenueParam, revenue);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.priceParam, price);
        eventValue.put("af_order_id", orderId);
        eventValue.put(EventParams.receiptIdParam, receiptId);
        eventValue.put(EventParams.quantityParam, quantity);
        eventValue.put("af_payment_method", paymentMethod);
        eventValue.put(EventParams.purchaseCurrencyParam, "IDR");
        eventValue.put(EventParams.currencyParam, "IDR");
        AppsFlyerLib.getInstance().trackEvent(context, "af_first_purchase", eventValue);
    }

    /**
     * The only method here that parses its input. It turns the displayed price into an Integer
     * before sending it, and a null price is sent as a null value.
     */
    public static void trackInitiatedCheckout(Context context, String price, String contentType, String contentId, String content, String currency, String quantity, boolean discountApply) {
        Integer value = null;
        if (price != null) {
            // trim runs before the replace. For example, "Rp 150.000" first becomes " 150.000",
            // then removing the dots and trimming again gives "150000", which becomes the Integer
            // 150000.
            price = price.trim().replaceAll("Rp", "");
            price = price.trim().replaceAll("\\.", "").trim();
            // Integer.valueOf throws NumberFormatException on anything that is not a plain
            // integer, such as "150,000", an empty string, or a value above Integer.MAX_VALUE. The
            // exception leaves the method, so no event is sent.
            value = Integer.valueOf(price);
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.priceParam, value);
        eventValue.put(EventParams.contentTypeParam, contentType);
        // The content id key is always sent as an empty string.
        eventValue.put(EventParams.contentIdParam, "");
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.currencyParam, currency);
        eventValue.put(EventParams.quantityParam, quantity);
        // discountApply is stored as a Boolean, one of the few values in this class that is not
        // text.
        eventValue.put("af_discount_apply", discountApply);
        AppsFlyerLib.getInstance().trackEvent(context, "af_initiated_checkout", eventValue);
    }

    // Builds the parameters but sends no event.
    public static void putContentParam(Context context, String content) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentParam, content);
    }

    /**
     * contentList is sent as one string value, so any list structure must already be encoded in
     * that text by the caller.
     */
    public static void trackListView(Context context, String contentType, String contentList) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.contentListParam, contentList);
        AppsFlyerLib.getInstance().trackEvent(context, "af_list_view", eventValue);
    }

    public static void trackLogin(Context context, String customerUserId, String method, String source) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.customerUserIdParam, customerUserId);
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", eventValue);
    }

    public static void trackViewNews(Context context, String contentType) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentTypeParam, contentType);
        AppsFlyerLib.getInstance().trackEvent(context, "af_view_news", eventValue);
    }

    /**
     * Here the currency key takes the purchaseCurrency argument, while purchase_currency stays
     * fixed at IDR.
     */
    public static void trackPurchase(Context context, String revenue, String contentId, String content, String price,
                         String orderId, String receiptId, String purchaseCurrency, String quantity, String paymentMethod, String orderNo) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.priceParam, price);
        eventValue.put("af_order_id", orderId);
        eventValue.put(EventParams.receiptIdParam, receiptId);
        eventValue.put(EventParams.currencyParam, purchaseCurrency);
        eventValue.put(EventParams.quantityParam, quantity);
        eventValue.put("af_payment_method", paymentMethod);
        eventValue.put(EventParams.purchaseCurrencyParam, "IDR");
        // The order appears under two keys: af_order_id holds orderId and order_id holds orderNo.
        eventValue.put("order_id", orderNo);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
    }

    /**
     * Content type, id and text are passed through unchanged. There is no price or currency for
     * this event.
     */
    public static void trackRedeemVoucher(Context context, String contentType, String contentId, String content) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentParam, content);
        AppsFlyerLib.getInstance().trackEvent(context, "af_redeem_voucher", eventValue);
    }

    /**
     * Sends the same six keys as trackAddToCart under a different event name.
     */
    public static void trackRemoveFromCart(Context context, String price, String contentType, String contentId, String content, String currency, String quantity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.priceParam, price);
        eventValue.put(EventParams.contentTypeParam, contentType);
        eventValue.put(EventParams.contentIdParam, contentId);
        eventValue.put(EventParams.contentParam, content);
        eventValue.put(EventParams.currencyParam, currency);
        eventValue.put(EventParams.quantityParam, quantity);
        AppsFlyerLib.getInstance().trackEvent(context, "af_remove_from_cart", eventValue);

    }

    public static void trackSkipSlideButton(Context context, String content) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventParams.contentParam, content);
        AppsFlyerLib.getInstance().trackEvent(context, "af_skip_slide_button", eventValue);
    }

    /**
     * Stores the value under the generic param_1 key from EventParams. The event name Verify_otp
     * does not follow the lower-case af_ pattern of the other events.
     */
    public static void trackVerifyOtp(Activity activity, String simImsi) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(EventParams.firstParam, simImsi);
        AppsFlyerLib.getInstance().trackEvent(activity, "Verify_otp", eventValue);
    }

    /**
     * The whole String array is stored as a single map value, not as one entry per element.
     */
    public static void trackApplyExtraPlan(Activity activity, String[] plan)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_material_code_extra", plan);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_apply_extra_plan", eventValue);
    }

    /**
     * missionId goes under the af_day_check key, the same key that trackDailyLoginRewards uses for
     * its day.
     */
    public static void trackClaimSevenDays(Activity activity, String userId, String missionId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_day_check", missionId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_claim_seven_days", eventValue);
    }

    /**
     * One method serves many events, since the name is "af_" followed by screenName; for example
     * "checkout" gives af_checkout. productId is stored under the af_payment_method key.
     */
    public static void trackPaymentScreen(Activity activity, String userId, String productId, String price, Integer transId, String screenName)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_revenue", price);
        eventValue.put("af_payment_method", productId);
        // Joining with "" turns the Integer into text, and a null transId becomes the four-letter
        // string "null" rather than a missing value.
        eventValue.put("af_transaction_id", "" + transId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_" + screenName, eventValue);
    }

    public static void trackDailyLoginRewards(Activity activity, String userId, String day)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_day_check", day);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_daily_login_rewards", eventValue);
    }

    public static void trackInputReferralCode(Activity activity, String userId, String parentId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_parent_id", parentId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_input_referral_code", eventValue);
    }

    /**
     * The int voucherId is boxed to an Integer and stored under af_order_id, so this value is a
     * number while other methods send text under that key.
     */
    public static void trackInsertVoucher(Activity activity, String userId, int voucherId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_order_id", voucherId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_insert_voucher", eventValue);
    }

    /**
     * The category appears both as a value and inside the event name. For example "food" gives
     * af_list_of_food_deals, so each category becomes a separate event.
     */
    public static void trackDealsList(Activity activity, String userId, String category)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_deals_category", category);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_list_of_" + category + "_deals", eventValue);
    }

    /**
     * The event name is "af_" + category + "_missions", for example af_daily_missions for "daily".
     * The missionId array is stored as one value.
     */
    public static void trackMissions(Activity activity, String userId, String category, String[] missionId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_mission_category", category);
        eventValue.put("af_mission_id", missionId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_" + category + "_missions", eventValue);
    }

    /**
     * The point and ruby sums are boxed Long values, so null is sent as a null value.
     * trackSeeDeals sends similar sums as strings.
     */
    public static void trackMissionCategory(Activity activity, String userId, Long pointSum, Long rubySum)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_point_sum", pointSum);
        eventValue.put("af_ruby_sum", rubySum);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_mission_category", eventValue);
    }

    /**
     * Follows the same pattern as trackPaymentScreen, with the event name taken from screenName.
     * rewardId is turned into text in the same way, so null becomes "null".
     */
    public static void trackRevenueScreen(Activity activity, String userId, String revenue, Integer rewardId, String screenName){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_revenu", revenue);
        eventValue.put("af_transaction_id", "" + rewardId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_" + screenName, eventValue);
    }

    /**
     * The category array is stored as one value. The point and ruby quantities are passed through
     * as strings.
     */
    public static void trackSeeDeals(Activity activity, String userId, String[] category, String pointSum, String rubySum)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_deals_category", category);
        eventValue.put("af_point_quantity", pointSum);
        eventValue.put("af_ruby_quantity", rubySum);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_see_deals", eventValue);
    }

    /**
     * planId is used both as a value and inside the event name. For example "basic" gives
     * af_see_detail_basic_plan, so each plan becomes a separate event.
     */
    public static void trackSeePlanDetail(Activity activity, String userId, String planId, String price, String currency)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_plan_id", planId);
        eventValue.put(EventParams.priceParam, price);
        eventValue.put(EventParams.currencyParam, currency);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_see_detail_" + planId + "_plan", eventValue);
    }

    /**
     * tabName appears only in the event name, for example "data" gives af_data_tab. It is not
     * added to the map.
     */
    public static void trackTab(Activity activity, String userId, String planId, String tabName)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_plan_id", planId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_" + tabName + "_tab", eventValue);
    }

    /**
     * The simCard argument is stored under the af_plan_id key, the same key trackTab uses for
     * planId.
     */
    public static void trackServicePlanTab(Activity activity, String userId, String simCard)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_plan_id", simCard);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_service_plan_tab", eventValue);
    }

    /**
     * paymentName goes under af_payment_method, and paymentMethodId becomes text under
     * af_transaction_id, with null giving the string "null".
     */
    public static void trackCountdown(Activity activity, String userId, String paymentName, String remainDay, String revenue, Integer paymentMethodId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_time_limit", remainDay);
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_payment_method", paymentName);
        eventValue.put("af_transaction_id", "" + paymentMethodId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_countdown", eventValue);
    }

    /**
     * The data and call codes are single strings, while the extra codes are an array stored as one
     * value under the same af_material_code_extra key that trackApplyExtraPlan uses.
     */
    public static void trackInitiateSm(Activity activity, String planCategory, String planData, String planCall, String[] plan, String revenue)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_plan_category", planCategory);
        eventValue.put("af_material_code_data", planData);
        eventValue.put("af_material_code_call", planCall);
        eventValue.put("af_material_code_extra", plan);
        eventValue.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_initiate_SM", eventValue);
    }

    /**
     * Records only the device id under af_device_id, because no user id is passed.
     */
    public static void trackAskForSignUp(Activity activity, String androidId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_device_id", androidId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_ask_for_sign_up", eventValue);
    }

    /**
     * Puts the same single key as trackAskForSignUp and differs only in the event name.
     */
    public static void trackCloseSignUp(Activity activity, String androidId)
    {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_device_id", androidId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_close_sign_up", eventValue);
    }

    /**
     * The same pending payment as AppboyEvents.logPaymentPending, as an AppsFlyer event.
     */
    public static void logPaymentPending(Activity activity, String userId, String paymentMethod, String remainingTime, String amount, Integer transactionId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_user_id", userId);
        eventValue.put("af_payment_method", paymentMethod);
        eventValue.put("af_remaining_time", remainingTime);
        eventValue.put("af_revenue", amount);
        // transactionId is turned into text by concatenation, so a null id is sent as the string
        // "null".
        eventValue.put("af_transaction_id", "" + transactionId);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_payment_pending", eventValue);
    }
}
