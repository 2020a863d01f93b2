/*
 * Turns app actions into Appboy SDK analytics: custom events, one revenue purchase, and attributes
 * on the current user profile. Each log method builds a fresh AppboyProperties bag from its
 * arguments and hands it to the shared Appboy instance reached through the given Activity or
 * Context. The event name is either fixed or assembled from an argument. The class keeps no state;
 * properties that carry a time are stamped by the private currentTimestamp helper at the moment of
 * the call. Login and registration flush queued data, switch the SDK's current user and fill
 * profile fields before logging their own event, so that event lands on the new profile.
 */
package com.ixnelin.switchmobile.analytics;

import android.app.Activity;
import android.content.Context;

import com.appboy.Appboy;
import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds only static methods. Only logCompletedPurchase and the identity block in logLogin catch
 * exceptions, so a bad argument anywhere else propagates to the caller.
 */
public class AppboyEvents {
    /**
     * Shares the log_in event name with logLogin but sends only the OTP time and changes no user
     * identity, so the two differ only by their property sets.
     */
    public static void logLoginOtp(Activity activity, String br_otp_time) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_otp_time", br_otp_time);
        // Appboy.getInstance returns the SDK's process-wide singleton, so the Activity only
        // supplies a context.
        Appboy.getInstance(activity).logCustomEvent("log_in", properties);
    }

    /**
     * The event name is the argument with a br_ prefix, e.g. eventName "success" logs
     * "br_success".
     */
    public static void logTransaction(Activity activity, String br_user_id, String br_revenue, Integer br_transaction_id, String eventName) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_revenue", br_revenue);
        // Concatenating with an empty string turns the Integer into text, and a null id into the
        // string "null" instead of throwing.
        properties.addProperty("br_transaction_id", br_transaction_id + "");
        Appboy.getInstance(activity).logCustomEvent("br_" + eventName, properties);
    }

    /**
     * Logs a plain custom event named purchase, not an SDK revenue purchase; quantity and price go
     * out as integer properties, the other values as strings.
     */
    public static void logPurchaseEvent(Activity activity, String paymentMethod, String paymentAggregator, String paymentStatus, String paymentTime, String currency, int quantity, int price, String content, String orderId) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("payment_method", paymentMethod);
        // payment_time is the clock time at this call, rendered in Timestamp's yyyy-mm-dd
        // hh:mm:ss.fffffffff form.
        properties.addProperty("payment_time", String.valueOf(AppboyEvents.currentTimestamp()));
        properties.addProperty("payment_status", paymentStatus);
        properties.addProperty("currency", currency);
        properties.addProperty("quantity", quantity);
        properties.addProperty("price", price);
        properties.addProperty("content", content);
        properties.addProperty("order_id", orderId);
        Appboy.getInstance(activity).logCustomEvent("purchase", properties);
    }

    public static void logVoucherRedemption(Activity activity, String br_dealsID, String br_dealName, String br_dealValue, Integer br_rubyValue, Integer br_pointValue){
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_dealsID", br_dealsID);
        properties.addProperty("br_redemptionTime",String.valueOf(AppboyEvents.currentTimestamp()));
        properties.addProperty("br_dealValue", br_dealValue);
        // intValue unboxes the Integer, so a null ruby or point value throws NullPointerException
        // before the event is logged.
        properties.addProperty("br_rubyValue", br_rubyValue.intValue());
        properties.addProperty("br_pointValue", br_pointValue.intValue());
        Appboy.getInstance(activity).logCustomEvent("redeem_voucher", properties);
    }

    public static void logRemoveFromCart(Activity activity, String br_productContent, String br_productID, String br_revenue, String br_price) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_productContent", br_productContent);
        properties.addProperty("br_quantity", br_productID);
        properties.addProperty("br_revenue", br_revenue);
        properties.addProperty("br_price", br_price);
        Appboy.getInstance(activity).logCustomEvent("remove_from_cart", properties);
    }

    public static void logSeeDeals(Activity activity, String br_user_id, String[] dealsCategoryList, String pointQtyChange, String rubyQyyChange) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        // setCustomAttributeArray stores the category list on the current user profile under
        // br_deals_category_array; the event property receives that call's return value, not the
        // list itself, and the profile write happens even if logging later fails.
        properties.addProperty("br_deals_category",
                Appboy.getInstance(activity).getCurrentUser().setCustomAttributeArray("br_deals_category_array", dealsCategoryList));
        properties.addProperty("br_point_quantity", pointQtyChange);
        properties.addProperty("br_ruby_quantity", rubyQyyChange);
        Appboy.getInstance(activity).logCustomEvent("br_see_deals", properties);
    }

    public static void logSeeDetailPlan(Activity activity, String br_user_id, String br_plan_id, String price, String currencyCode) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_plan_id", br_plan_id);
        properties.addProperty("br_price", price);
        properties.addProperty("br_currency", currencyCode);
        Appboy.getInstance(activity).logCustomEvent("br_see_detail_plan", properties);
    }

    public static void logTabView(Activity activity, String br_user_id, String br_plan_id, String br_menu_tab) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_plan_id", br_plan_id);
        // The event name embeds the tab, e.g. br_menu_tab "profile" gives "br_profile_tab".
        Appboy.getInstance(activity).logCustomEvent("br_" + br_menu_tab + "_tab", properties);
    }

    /**
     * Fixed-name counterpart of logTabView: logTabView(activity, id, plan, "service_plan")
     * produces the same event name and the same two properties.
     */
    public static void logServicePlanTab(Activity activity, String br_user_id, String br_plan_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_plan_id", br_plan_id);
        Appboy.getInstance(activity).logCustomEvent("br_service_plan_tab", properties);
    }

    public static void logSimActivation(Activity activity, String br_userID, String br_activationTime) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_userID", br_userID);
        properties.addProperty("br_activationTime", br_activationTime);
        Appboy.getInstance(activity).logCustomEvent("sim_activation", properties);
    }


    public static void logCountdown(Activity activity, String br_user_id, String br_payment_method, String br_time_limit, String br_revenue, Integer br_transaction_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_time_limit", br_time_limit);
        properties.addProperty("br_revenue", br_revenue);
        properties.addProperty("br_payment_method", br_payment_method);
        // As in logTransaction, a null id is sent as the text "null".
        properties.addProperty("br_transaction_id", br_transaction_id + "");
        Appboy.getInstance(activity).logCustomEvent("br_countdown", properties);
    }


    public static void logInitiateSm(Activity activity, String br_plan_category, String br_material_code_data, String br_material_code_call, String[] br_material_code_extra, String br_revenue) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_plan_category", br_plan_category);
        properties.addProperty("br_material_code_data", br_material_code_data);
        properties.addProperty("br_material_code_call", br_material_code_call);
        // Writes the extra material codes onto the current user as br_material_code_extra_array
        // and puts the call's result, not the codes, into the event; logApplyExtraPlan sets the
        // same attribute, so whichever runs last decides its value.
        properties.addProperty("br_material_code_extra",
                Appboy.getInstance(activity).getCurrentUser().setCustomAttributeArray("br_material_code_extra_array", br_material_code_extra));
        properties.addProperty("br_revenue", br_revenue);
        Appboy.getInstance(activity).logCustomEvent("br_initiate_SM", properties);
    }


    public static void logUnregMdn(Activity activity, String previousMdn, String unregTime) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_previousMDN", previousMdn);
        // br_unregTime comes from the clock at this call.
        properties.addProperty("br_unregTime", String.valueOf(currentTimestamp()));
        Appboy.getInstance(activity).logCustomEvent("unreg_mdn", properties);
    }

    public static void logAskForSignUp(Activity activity, String br_device_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_device_id", br_device_id);
        Appboy.getInstance(activity).logCustomEvent("br_ask_for_sign_up", properties);
    }

    public static void logCloseSignUp(Activity activity, String br_device_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_device_id", br_device_id);
        Appboy.getInstance(activity).logCustomEvent("br_close_sign_up", properties);
    }

    public static void logViewNews(Activity activity, String br_newsTitle, String br_newsCategory) {
        AppboyProperties properties = new AppboyProperties();
        // The view time is stamped from the clock when the event is built.
        properties.addProperty("br_viewTime", String.valueOf(currentTimestamp()));
        properties.addProperty("br_newsCategory", br_newsCategory);
        Appboy.getInstance(activity).logCustomEvent("view_news", properties);
    }


    public static void logAddPaymentInfo(Activity activity, String br_payment_type, String br_payment_aggr_name) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_payment_type", br_payment_type);
        properties.addProperty("br_payment_aggr_name", br_payment_aggr_name);
        Appboy.getInstance(activity).logCustomEvent("add_payment_info", properties);
    }

    public static void logAddToCart(Activity activity, String br_productContent, String br_revenue, String br_currency, String br_quantity, String br_price, String br_addToCartTime) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_productContent", br_productContent);
        properties.addProperty("br_revenue", br_revenue);
        properties.addProperty("br_currency", br_currency);
        properties.addProperty("br_quantity", br_quantity);
        properties.addProperty("br_price", br_price);
        // br_addToCartTime is stamped here from the clock; the other five values pass through as
        // strings.
        properties.addProperty("br_addToCartTime", String.valueOf(currentTimestamp()));
        Appboy.getInstance(activity).logCustomEvent("add_to_cart", properties);
    }

    public static void logAddToWishlist(Activity activity, String br_productTime, Boolean br_favoriteStatus) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_productTime", br_productTime);
        // booleanValue unboxes the flag, so a null status throws before logging; a non-null one is
        // sent as a boolean property.
        properties.addProperty("br_favoriteStatus", br_favoriteStatus.booleanValue());
        Appboy.getInstance(activity).logCustomEvent("add_to_wishlist", properties);
    }

    public static void logApplyExtraPlan(Activity activity, String[] br_material_code_extra) {
        AppboyProperties properties = new AppboyProperties();
        // Sets the same br_material_code_extra_array user attribute as logInitiateSm, then logs
        // br_apply_extra_plan carrying that call's result.
        properties.addProperty("br_material_code_extra",
                Appboy.getInstance(activity).getCurrentUser().setCustomAttributeArray("br_material_code_extra_array", br_material_code_extra));
        Appboy.getInstance(activity).logCustomEvent("br_apply_extra_plan", properties);
    }

    /**
     * Same two properties as logDailyLoginRewards, under a different event name.
     */
    public static void logClaimSevenDays(Activity activity, String br_user_id, String br_day_check) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_day_check", br_day_check);
        Appboy.getInstance(activity).logCustomEvent("br_claim_seven_days", properties);
    }

    /**
     * Reports a finished payment twice: as an SDK revenue purchase through logPurchase and as the
     * completed_purchased custom event, both with the same property bag. Price and quantity must
     * be plain numeric strings, e.g. "150000" and "1". A formatted price such as "Rp 150.000"
     * fails the BigDecimal parse, and then neither record is sent.
     */
    public static void logCompletedPurchase(Activity activity, String br_paymentMethod, String br_paymentTime, String br_paymentStatus, String br_revenue, String br_currency, String br_quantity, String br_price, String br_content, int transactionID) {

        try {
            AppboyProperties properties = new AppboyProperties();
            properties.addProperty("br_paymentMethod", br_paymentMethod);
            properties.addProperty("br_paymentTime", String.valueOf(currentTimestamp()));
            properties.addProperty("br_paymentStatus", br_paymentStatus);
            properties.addProperty("br_revenue", br_revenue);
            properties.addProperty("br_currency", br_currency);
            properties.addProperty("br_quantity", br_quantity);
            properties.addProperty("br_price", br_price);
            properties.addProperty("br_content", br_content);
            properties.addProperty("transaction_id", transactionID + "");
            // BigDecimal needs a plain decimal string; null throws NullPointerException and any
            // other text throws NumberFormatException, and both are caught below.
            BigDecimal bigDecimalPrice = new BigDecimal(br_price);
            // The currency code given to logPurchase is fixed at IDR, while br_currency only
            // travels as a property; br_content becomes the product id and the parsed quantity
            // becomes the count.
            Appboy.getInstance(activity).logPurchase(br_content, "IDR", bigDecimalPrice, Integer.parseInt(br_quantity), properties);
            // Runs only after logPurchase returns, so a failure there also suppresses this event.
            Appboy.getInstance(activity).logCustomEvent("completed_purchased", properties);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public static void logContentView(Activity activity, String br_productID, String br_price, String br_proialive) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_productContent", br_productID);
        properties.addProperty("br_price", br_price);
        properties.addProperty("br_productType", br_proialive);
        Appboy.getInstance(activity).logCustomEvent("content_view", properties);
    }

    /**
     * The event name is br_ plus the payment status, e.g. "success" gives "br_success"; a null
     * transaction id is sent as "null".
     */
    public static void logPaymentEvent(Activity activity, String br_user_id, String br_payment_method, String br_revenue, Integer br_transaction_id, String br_payment_status) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_revenue", br_revenue);
        properties.addProperty("br_payment_method", br_payment_method);
        properties.addProperty("br_transaction_id", br_transaction_id + "");
        Appboy.getInstance(activity).logCustomEvent("br_" + br_payment_status, properties);
    }

    public static void logDailyLoginRewards(Activity activity, String br_user_id, String br_day_check) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_day_check", br_day_check);
        Appboy.getInstance(activity).logCustomEvent("br_daily_login_rewards", properties);
    }

    public static void logDashboardHome(Activity activity, String br_user_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        Appboy.getInstance(activity).logCustomEvent("br_dashboard_home", properties);
    }

    public static void logChooseNumber(Activity activity, String br_user_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        Appboy.getInstance(activity).logCustomEvent("br_choose_number", properties);
    }

    /**
     * Same properties as logCompletedPurchase, but logs only the first_purchase custom event:
     * there is no revenue purchase, no numeric parsing and no try block, so formatted price or
     * quantity strings pass through unchanged.
     */
    public static void logFirstPurchase(Activity activity, String br_paymentMethod, String br_paymentTime, String br_paymentStatus, String br_revenue, String br_currency, String br_quantity, String br_price, String br_content, int transactionID) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_paymentMethod", br_paymentMethod);
        properties.addProperty("br_paymentTime", String.valueOf(currentTimestamp()));
        properties.addProperty("br_paymentStatus", br_paymentStatus);
        properties.addProperty("br_revenue", br_revenue);
        properties.addProperty("br_currency", br_currency);
        properties.addProperty("br_quantity", br_quantity);
        properties.addProperty("br_price", br_price);
        properties.addProperty("br_content", br_content);
        properties.addProperty("transaction_id", transactionID + "");
        Appboy.getInstance(activity).logCustomEvent("first_purchase", properties);
    }

    /**
     * Builds a java.sql.Timestamp from the current wall-clock milliseconds. Callers turn it into
     * text with String.valueOf, which uses Timestamp.toString's yyyy-mm-dd hh:mm:ss.fffffffff form
     * in the JVM's default time zone.
     */
    private static Timestamp currentTimestamp() {
        Date date = new Date();
        long time = date.getTime();
        // Prints the raw epoch milliseconds to standard output on every call; on Android that
        // output goes to logcat.
        System.out.println("Time in Milliseconds: " + time);

        Timestamp ts = new Timestamp(time);
        return ts;
    }

    /**
     * Price arrives as display text and is normalised to an integer, while quantity must parse as
     * an int. Neither parse is caught, so bad input throws NumberFormatException to the caller and
     * no event is logged.
     */
    public static void logInitiatedCheckOut(Activity activity, String price, String content_type, String content_id, String content, String currency, String quantity ,boolean discount_apply) {

        Integer integerPrice = null;
        if(price!=null){
            // Trims, strips every "Rp", trims, removes all dots used as thousands separators and
            // trims again, so " Rp 150.000 " becomes "150000" and then 150000. A leftover comma,
            // as in "Rp 1.500,50", or a value above Integer.MAX_VALUE throws
            // NumberFormatException.
            integerPrice = Integer.valueOf(price.trim().replaceAll("Rp","").trim().replaceAll("\\.","").trim());
        }
        // Integer.parseInt rejects null, blanks and non-digits, so quantity is required even
        // though price may be null.
        int intQuantity = Integer.parseInt(quantity);
        AppboyProperties properties = new AppboyProperties();
        // A null price leaves the price property out entirely rather than sending zero.
        if (integerPrice != null) {
            properties.addProperty("price", integerPrice.intValue());
        }
        properties.addProperty("content_type", content_type);
        properties.addProperty("content_id", content_id);
        properties.addProperty("content", content);
        properties.addProperty("currency", currency);
        properties.addProperty("quantity", intQuantity);
        properties.addProperty("discount_apply", discount_apply);
        Appboy.getInstance(activity).logCustomEvent("initiated_check_out", properties);
    }

    public static void logInputReferralCode(Activity activity, String user_id, String parent_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", user_id);
        properties.addProperty("br_parent_id", parent_id);
        Appboy.getInstance(activity).logCustomEvent("br_input_referral_code", properties);
    }

    public static void logInsertVoucher(Activity activity, String user_id, int order_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", user_id);
        // order_id goes out as an integer property, unlike the transaction ids elsewhere in this
        // class, which are sent as strings.
        properties.addProperty("br_order_id", order_id);
        Appboy.getInstance(activity).logCustomEvent("br_insert_voucher", properties);
    }

    public static void logInvite(Activity activity, String br_parentID, String br_childID, String br_userID, String br_inviteTime) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_parentID", br_parentID);
        properties.addProperty("br_childID", br_childID);
        properties.addProperty("br_userID", br_userID);
        // br_inviteTime is taken from the clock at this call.
        properties.addProperty("br_inviteTime", String.valueOf(currentTimestamp()));
        Appboy.getInstance(activity).logCustomEvent("invite", properties);
    }

    /**
     * Writes a boolean attribute on the current user profile; unboxing makes a null argument throw
     * NullPointerException.
     */
    public static void setAlreadyPurchasedSim(Context context, Boolean alreadyPurchasedSim) {
        Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute("already_purchased_sim", alreadyPurchasedSim.booleanValue());
    }

    /**
     * Also called by logLogin and logCompleteRegistration after they switch users, so
     * is_registered lands on the new profile.
     */
    public static void setRegistered(Context context, Boolean isRegistered) {
        Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute("is_registered", isRegistered.booleanValue());
    }

    public static void logListOfDeals(Activity activity, String br_user_id, String dealsCategory) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_deals_category", dealsCategory);
        // dealsCategory appears both as a property and inside the event name, e.g. "food" gives
        // "br_list_of_food_deals"; its case and spaces carry into the name unchanged.
        Appboy.getInstance(activity).logCustomEvent("br_list_of_" + dealsCategory + "_deals", properties);
    }

    public static void logListView(Context context, String product_content, String price, String product_type) {
        Integer integerPrice = null;
        if(price!=null){
            // Uses the same Rp and dot stripping as logInitiatedCheckOut, e.g. "Rp 25.000" gives
            // 25000. Unparseable text throws, while a null price simply omits the property. Takes
            // a Context, so callers that are not Activities can use it.
            integerPrice = Integer.valueOf(price.trim().replaceAll("Rp","").trim().replaceAll("\\.","").trim());
        }
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("product_content", product_content);
        if (integerPrice != null) {
            properties.addProperty("price", integerPrice.intValue());
        }
        properties.addProperty("product_type", product_type);
        Appboy.getInstance(context).logCustomEvent("list_view", properties);
    }

    /**
     * Identifies the user to the SDK, then logs log_in after the switch, so the event is
     * attributed to the newly selected user.
     */
    public static void logLogin(Activity activity, String br_userName, String br_userID, String br_loginTime, String br_installTime, String phone_number) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_userName", br_userName);
        properties.addProperty("br_userID", br_userID);
        // br_loginTime is stamped from the clock.
        properties.addProperty("br_loginTime", String.valueOf(currentTimestamp()));
        properties.addProperty("br_installTime", br_installTime);
        // If any identity step throws, the rest of the block is skipped and the trace is printed.
        // log_in is still logged below, against whichever user is current at that point.
        try {
            // Requests a flush of queued data before changeUser switches the profile that later
            // calls write to.
            Appboy.getInstance(activity).requestImmediateDataFlush();
            //Change user
            Appboy.getInstance(activity).changeUser(br_userID);
            //Set user email
            Appboy.getInstance(activity).getCurrentUser().setEmail(br_userID);
            //Set user first name
            Appboy.getInstance(activity).getCurrentUser().setFirstName(br_userName);
            //Set user phone number
            Appboy.getInstance(activity).getCurrentUser().setPhoneNumber(phone_number);
            //Set is registered
            setRegistered(activity, true);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Appboy.getInstance(activity).logCustomEvent("log_in", properties);
    }

    public static void logLogout(Activity activity, String br_userID, String br_userName, String br_logoutTime, String br_lastLoginTime) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_userName", br_userName);
        // br_logoutTime is stamped from the clock. The user is not changed here, so the event goes
        // to whichever profile is current.
        properties.addProperty("br_logoutTime", String.valueOf(currentTimestamp()));
        properties.addProperty("br_lastLoginTime", br_lastLoginTime);
        Appboy.getInstance(activity).logCustomEvent("log_out", properties);
    }


    public static void logMissions(Activity activity, String br_user_id, String br_mission_category, String[] br_mission_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_mission_category", br_mission_category);
        // Mission ids go onto the current user as br_mission_id_array, and the event property
        // holds that call's result.
        properties.addProperty("br_mission_id",
                Appboy.getInstance(activity).getCurrentUser().setCustomAttributeArray("br_mission_id_array", br_mission_id));
        Appboy.getInstance(activity).logCustomEvent("br_missions", properties);
    }

    public static void logMissionsCategory(Activity activity, String br_user_id, Long br_point_sum, Long br_ruby_sum) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        // longValue unboxes both sums, so a null in either throws before logging.
        properties.addProperty("br_point_sum", br_point_sum.longValue());
        properties.addProperty("br_ruby_sum", br_ruby_sum.longValue());
        Appboy.getInstance(activity).logCustomEvent("br_missions_category", properties);
    }

    /**
     * Follows the same identity sequence as logLogin, but is keyed on the email and has no try
     * block, so an SDK error here propagates and complete_registration is not logged.
     */
    public static void logCompleteRegistration(Activity activity, String email, String br_userName, String br_installTime, String br_loginTime, String phone_number, String registration_method) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_userName", br_userName);
        properties.addProperty("br_installTime", br_installTime);
        properties.addProperty("br_registrationTime", String.valueOf(currentTimestamp()));
        properties.addProperty("br_registration_method", registration_method);
        Appboy.getInstance(activity).requestImmediateDataFlush();
        //Change user
        Appboy.getInstance(activity).changeUser(email);
        //Set user email
        Appboy.getInstance(activity).getCurrentUser().setEmail(email);
        //Set user first name
        Appboy.getInstance(activity).getCurrentUser().setFirstName(br_userName);
        //Set user phone number
        Appboy.getInstance(activity).getCurrentUser().setPhoneNumber(phone_number);
        //Set is registered
        setRegistered(activity, true);
        // Logged after the user switch, so the registration event belongs to the new email-keyed
        // profile.
        Appboy.getInstance(activity).logCustomEvent("complete_registration", properties);
    }

    /**
     * A SIM order still waiting for payment, opened from the dashboard's payment card: who, which
     * payment method, the time left on the number reservation, the amount and the transaction.
     */
    public static void logPaymentPending(Activity activity, String br_user_id, String br_payment_method, String br_remaining_time, String br_amount, Integer br_transaction_id) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("br_user_id", br_user_id);
        properties.addProperty("br_payment_method", br_payment_method);
        properties.addProperty("br_remaining_time", br_remaining_time);
        properties.addProperty("br_amount", br_amount);
        // String concatenation sends a null transaction id as "null".
        properties.addProperty("br_transaction_id", br_transaction_id + "");
        Appboy.getInstance(activity).logCustomEvent("payment_pending", properties);
    }
}
