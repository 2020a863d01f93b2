/*
 * Holds the key names that AppsFlyerEvents puts into its event maps. The fields are
 * package-private, so only classes in this package can read them.
 */
package com.ixnelin.switchmobile.analytics;

public class EventParams {

    /**
     * The fields are static but not final, so each key string is read when a tracking method runs,
     * and a changed field changes the key for every later event.
     */
    static String priceParam                = "price";
    static String contentTypeParam          = "content_type";
    static String contentIdParam            = "content_id";
    static String contentListParam          = "content_list";
    static String currencyParam             = "currency";
    static String quantityParam             = "quantity";
    static String registrationMethodParam   = "registration_method";
    static String customerUserIdParam       = "customer_user_id";
    static String revenueParam              = "revenue";
    static String receiptIdParam            = "receipt_id";
    static String firstParam                = "param_1";
    static String purchaseCurrencyParam     = "purchase_currency";
    static String contentParam              = "content";
}
