package com.ixnelin.switchmobile.network;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

import i.a0;
import i.c0;
import i.u;
import i.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.u.b.k_2;

/**
 * Builds one Retrofit instance per backend path, each with its own timeouts and header set. Every
 * create method makes a new client builder and a new interceptor on each call. The interceptor
 * reads the access token and language from UserPreferences on every request, so values changed
 * after creation are used on the next call.
 */
public class RetrofitFactory {

    /**
     * Must stay declared above the URL fields. Static fields initialize in source order, so a URL
     * field placed above it would see the default false and pick the qa host.
     */
    private static boolean production = true;

    /**
     * Computed once when the class loads. Changing production at runtime does not change this or
     * any other URL.
     */
    public static String baseUrl = production ? "https://app.example" : "https://qa-app.example";

    private static Retrofit aggregatorAuthApi;
    private static Retrofit userServicesAltApi;
    private static Retrofit userServicesApi;
    private static Retrofit userServicesRawAuthApi;
    private static Retrofit userServicesLoggingApi;
    private static Retrofit gamificationApi;
    private static Retrofit deliveryApi;
    private static Retrofit gamesApi;
    private static Retrofit rootApi;
    private static Retrofit gsonRootApi;
    private static Retrofit aggregatorApi;
    private static Retrofit ocrApi;

    private static Retrofit ocsApi;

    /**
     * Overwritten by every create method, so it holds whichever client was built last by any of
     * them.
     */
    private static x httpClient;

    private static String userServicesUrl = production ? "https://app.example/user-services/" : "https://qa-app.example/user-services/";
    private static String gamificationUrl = production ? "https://app.example/gamification-services/" : "https://qa-app.example/gamification-services/";
    private static String deliveryUrl = production ? "https://app.example/delivery-services/" : "https://qa-app.example/delivery-services/";
    private static String gamesUrl = production ? "https://app.example/games/" : "https://qa-app.example/games/";
    private static String rootUrl = production ? "https://app.example/" : "https://qa-app.example/";
    private static String ocrUrl = production ? "https://app.example/ocr/" : "https://qa-app.example/ocr/";
    private static String aggregatorUrl = production ? "https://app.example/aggregator/" : "https://qa-app.example/aggregator/";
    /**
     * Same address as userServicesUrl. createUserServicesAltApi keeps its own cache slot and
     * header set against it.
     */
    private static String userServicesAltUrl = production ? "https://app.example/user-services/" : "https://qa-app.example/user-services/";
    private static String ocsUrl = production ? "https://app.example/ocs-services/" : "https://qa-app.example/ocs-services/";

    /**
     * Most methods pass short, read, short in that order to the first three client-builder calls:
     * 30 s, 60 s, 30 s. The long-timeout, OCR and no-auth OCR methods pass longTimeoutSeconds to
     * all three instead; 12000 s is 200 minutes.
     */
    private static int shortTimeoutSeconds = 30;
    private static int readTimeoutSeconds = 60;

    // Timeout in seconds for long timeout/flow
    private static int longTimeoutSeconds = 12000;

    /**
     * Case-insensitive and multiline, so any line that begins with Authorization, in any case,
     * keeps its name and loses its value. For example, "authorization: Bearer abc" becomes
     * "authorization: <redacted>". Other lines pass through unchanged.
     */
    private static String headersForTracking(a0 request) {
        return request.d().toString().replaceAll("(?im)^(Authorization):.*$", "$1: <redacted>");
    }

    // aggregator
    public static Retrofit createAggregatorApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + UserPreferences.getInstance(context).getAccessToken());
                requestBuilder.a("Accept-Language", UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");


                a0 request = requestBuilder.b();

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        // On first call this builds against aggregatorUrl. Later calls rebuild from the cached
        // instance, keeping its base URL, converter and call adapter, and swap in the client made
        // on this call. The returned instance therefore uses the interceptor bound to the latest
        // context.
        if (aggregatorApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(aggregatorUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            aggregatorApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = aggregatorApi.newBuilder();
            retrofitBuilder.g(httpClient);
            aggregatorApi = retrofitBuilder.build();
        }

        return aggregatorApi;
    }


    // aggregator, with request logging
    public static Retrofit createAggregatorAuthApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                // Tracked after the request is built, so the Header event shows the headers as
                // sent, with Authorization masked.
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (aggregatorAuthApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(aggregatorUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            aggregatorAuthApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = aggregatorAuthApi.newBuilder();
            retrofitBuilder.g(httpClient);
            aggregatorAuthApi = retrofitBuilder.build();
        }

        return aggregatorAuthApi;
    }

    /**
     * Form-encoded requests with only the device-version header, and no Authorization or
     * Accept-Language.
     */
    public static Retrofit createUserServicesApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (userServicesApi == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            retrofitBuilder.baseUrl(userServicesUrl);
            retrofitBuilder.b(retrofit2.u.a.a.f());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            retrofitBuilder.g(httpClient);

            userServicesApi = retrofitBuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesApi.newBuilder();
            retrofitBuilder.g(httpClient);
            userServicesApi = retrofitBuilder.build();
        }

        return userServicesApi;
    }

    /**
     * JSON with bearer token and language against the user-services address, kept apart from
     * userServicesApi.
     */
    public static Retrofit createUserServicesAltApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (userServicesAltApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(userServicesAltUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            userServicesAltApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesAltApi.newBuilder();
            retrofitBuilder.g(httpClient);
            userServicesAltApi = retrofitBuilder.build();
        }

        return userServicesAltApi;
    }

    /**
     * Long timeouts on all three client settings. Unlike every other method, it adds no
     * x-device-version header.
     */
    public static Retrofit createUserServicesLongTimeoutApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(longTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language", UserPreferences.getInstance(context).getAppLanguage());

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        // Always builds a new instance and replaces the cached user-services one
        Retrofit.Builder newbuilder = new Retrofit.Builder();

        newbuilder.baseUrl(userServicesUrl);
        newbuilder.b(retrofit2.u.a.a.f());
        newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
        newbuilder.g(httpClient);

        userServicesApi = newbuilder.build();

        return userServicesApi;
    }

    // OCR, without a user token
    public static Retrofit createOcrNoAuthApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();


        clientBuilder.d(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(longTimeoutSeconds, TimeUnit.SECONDS);


        clientBuilder.a(new u() {
            @Override
            public c0 intercept(u.a chain) throws IOException {

                a0 original = chain.f();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                // Sends the literal value "No Auth" instead of leaving the header out.
                requestBuilder.a("Authorization", "No Auth");
                requestBuilder.a("x-device-version",  39 +"");


                a0 request = requestBuilder.b();

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.baseUrl(ocrUrl);
        retrofitBuilder.b(retrofit2.u.a.a.f());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
        retrofitBuilder.g(httpClient);

        // Stored in the user-services cache slot
        userServicesApi = retrofitBuilder.build();

        return userServicesApi;
    }

    /**
     * Form-encoded requests with Basic authorization and the caller's language. It shares the
     * rootApi slot with createRootApiDefault, so each call rebinds the cached instance to this
     * method's headers.
     */
    public static Retrofit createRootApi(final Activity activity) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                byte[] hash = "CLIENT_ID:CLIENT_SECRET".getBytes();
                // Base64.DEFAULT ends the output with a newline, which trim() strips before the
                // value goes into a header. Input of up to 57 bytes encodes to one line of at most
                // 76 characters. Longer input would wrap and keep inner line breaks that trim()
                // does not remove.
                String authToken = new String(Base64.encodeToString(hash, Base64.DEFAULT));


                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder.a("Authorization", "Basic " + authToken.trim());
                requestBuilder.a("Accept-Language",UserPreferences.getInstance(activity).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (rootApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(rootUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            rootApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = rootApi.newBuilder();
            retrofitBuilder.g(httpClient);
            rootApi = retrofitBuilder.build();
        }

        return rootApi;
    }

    /**
     * Same as createRootApi but without Accept-Language, so it needs no context. Calling it after
     * createRootApi rebinds the shared rootApi to a client that no longer sends the language.
     */
    public static Retrofit createRootApiDefault() {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                byte[] hash = "CLIENT_ID:CLIENT_SECRET".getBytes();
                String authToken = new String(Base64.encodeToString(hash, Base64.DEFAULT));


                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder.a("Authorization", "Basic " + authToken.trim());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (rootApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(rootUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            rootApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = rootApi.newBuilder();
            retrofitBuilder.g(httpClient);
            rootApi = retrofitBuilder.build();
        }

        return rootApi;
    }

    // Stored authorization value is sent as-is
    public static Retrofit createUserServicesRawAuthApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String authToken = UserPreferences.getInstance(context).getTempToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder.a("Authorization", authToken);
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (userServicesRawAuthApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(userServicesUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            userServicesRawAuthApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesRawAuthApi.newBuilder();
            retrofitBuilder.g(httpClient);
            userServicesRawAuthApi = retrofitBuilder.build();
        }

        return userServicesRawAuthApi;
    }

    /**
     * Same headers as createUserServicesAltApi against userServicesUrl, with its own cache slot.
     * It also sends a REQUEST tracking event with the request's string form.
     */
    public static Retrofit createUserServicesLoggingApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();
                String language = UserPreferences.getInstance(context).getAppLanguage();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",language);
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                // The three events are sent in this order for every request before it proceeds.
                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());



                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (userServicesLoggingApi == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            retrofitBuilder.baseUrl(userServicesUrl);
            retrofitBuilder.b(retrofit2.u.a.a.f());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            retrofitBuilder.g(httpClient);

            userServicesLoggingApi = retrofitBuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesLoggingApi.newBuilder();
                retrofitBuilder.g(httpClient);
            userServicesLoggingApi = retrofitBuilder.build();
        }

        return userServicesLoggingApi;
    }

    /**
     * JSON with bearer token and language against ocsUrl, with REQUEST, Header and URL tracking
     * events.
     */
    public static Retrofit createOcsApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");


                a0 request = requestBuilder.b();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (ocsApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(ocsUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            ocsApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = ocsApi.newBuilder();
            retrofitBuilder.g(httpClient);
            ocsApi = retrofitBuilder.build();
        }

        return ocsApi;
    }

    /**
     * JSON with bearer token and language against deliveryUrl. It sends Header and URL tracking
     * events only.
     */
    public static Retrofit createDeliveryApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (deliveryApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(deliveryUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            deliveryApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = deliveryApi.newBuilder();
            retrofitBuilder.g(httpClient);
            deliveryApi = retrofitBuilder.build();
        }

        return deliveryApi;
    }

    /**
     * Long timeouts with bearer token and language against ocrUrl. It is cached in ocrApi,
     * separate from createOcrNoAuthApi, which never reuses a cached instance.
     */
    public static Retrofit createOcrApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();


        clientBuilder.d(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(longTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {
            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();


                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (ocrApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(ocrUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            ocrApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = ocrApi.newBuilder();
            retrofitBuilder.g(httpClient);
            ocrApi = retrofitBuilder.build();
        }

        return ocrApi;
    }

    /**
     * JSON with bearer token and language against gamesUrl, with REQUEST, Header and URL tracking
     * events.
     */
    public static Retrofit createGamesApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");


                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (gamesApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(gamesUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            gamesApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = gamesApi.newBuilder();
            retrofitBuilder.g(httpClient);
            gamesApi = retrofitBuilder.build();
        }

        return gamesApi;
    }

    /**
     * JSON with bearer token and language against gamificationUrl, with REQUEST, Header and URL
     * tracking events.
     */
    public static Retrofit createGamificationApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");


                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        if (gamificationApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();

            newbuilder.baseUrl(gamificationUrl);
            newbuilder.b(retrofit2.u.a.a.f());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
            newbuilder.g(httpClient);

            gamificationApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = gamificationApi.newBuilder();
            retrofitBuilder.g(httpClient);
            gamificationApi = retrofitBuilder.build();
        }

        return gamificationApi;
    }

    /**
     * Always builds a new instance into gsonRootApi against rootUrl. It never rebuilds from a
     * cached one.
     */
    public static Retrofit createGsonApi(final Context context) {
        i.j0.a logging = new i.j0.a();
        logging.d(i.j0.a.a_2.NONE);
        x.b_2 clientBuilder = new x.b_2();

        clientBuilder.d(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.j(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.l(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.a(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {
                a0 original = chain.f();
                String token = UserPreferences.getInstance(context).getAccessToken();

                a0.a requestBuilder = original.g();

                requestBuilder.a("Content-Type", "application/json");
                requestBuilder.a("Authorization", "Bearer " + token);
                requestBuilder.a("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.a("x-device-version",  39 +"");

                a0 request = requestBuilder.b();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.h().toString());

                return chain.c(request);
            }
        });

        httpClient = clientBuilder.b();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.h();
        gsonBuilder.b();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.baseUrl(rootUrl);
        // Passes k_2.f() where every other method passes retrofit2.u.a.a.f(). Responses parsed
        // through this instance can therefore differ from those on rootApi at the same address.
        retrofitBuilder.b(k_2.f());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
        retrofitBuilder.g(httpClient);

        gsonRootApi = retrofitBuilder.build();

        return gsonRootApi;
    }
}
