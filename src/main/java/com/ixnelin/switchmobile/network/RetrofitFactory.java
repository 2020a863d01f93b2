/*
 * Builds the Retrofit instances the app uses to reach its backend services, one factory method per
 * service and header scheme. Each method makes a fresh OkHttpClient with its own timeouts and adds
 * an interceptor that stamps headers read from UserPreferences when each request is sent. It then
 * adds the backend-setting interceptor and stores the client in the shared httpClient field. Most
 * methods cache their Retrofit in a static field: the first call builds it against a fixed base
 * URL with Gson and RxJava2 support, and later calls rebuild it around the new client. Callers
 * should keep using the returned instance, since a later call may replace the cached one.
 */
package com.ixnelin.switchmobile.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Every member is static, so the class is used only through its static methods and fields; nothing
 * here depends on an instance.
 */
public class RetrofitFactory {

    /**
     * Where Call.enqueue callbacks run: the main thread, as Retrofit chooses by itself on a phone
     * (it detects the phone by its VM name, which a JVM such as Robolectric's does not carry); the
     * screens update their views from these callbacks.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Static initializers run in textual order, so this line runs before the URL fields below read
     * it. Moved below them, those fields would see the default false. The URLs are computed once
     * when the class loads, so changing this flag afterwards leaves them as they were.
     */
    private static boolean production = true;

    /**
     * Computed once at class load, like the other URLs. It has no trailing slash and no factory
     * method here passes it to Retrofit.
     */
    public static String baseUrl = production ? "https://app.example" : "https://qa-app.example";

    /**
     * Cached Retrofit instances, one per factory method except where noted. Each is null until its
     * method first runs, and each later call replaces it with a copy bound to a newly built
     * client.
     */
    private static Retrofit aggregatorAuthApi;
    private static Retrofit userServicesAltApi;
    private static Retrofit userServicesApi;
    private static Retrofit userServicesRawAuthApi;
    private static Retrofit userServicesLoggingApi;
    private static Retrofit gamificationApi;
    private static Retrofit deliveryApi;
    private static Retrofit gamesApi;
    private static Retrofit rootApi;
    /**
     * Written only by createGsonApi, which builds a fresh instance on every call rather than
     * reusing this one.
     */
    private static Retrofit gsonRootApi;
    private static Retrofit aggregatorApi;
    private static Retrofit ocrApi;

    /**
     * Holds the instance built by createOcsApi against ocsUrl.
     */
    private static Retrofit ocsApi;

    /**
     * The client built by whichever factory method ran last. Each method overwrites it before
     * building its Retrofit, so its timeouts and headers belong to the most recent call, not to
     * any one service.
     */
    private static OkHttpClient httpClient;

    /**
     * Every URL handed to Retrofit ends in a slash, which Retrofit requires of a base URL that has
     * a path. Relative endpoint paths on the service interfaces are resolved under it.
     */
    private static String userServicesUrl = production ? "https://app.example/user-services/" : "https://qa-app.example/user-services/";
    private static String gamificationUrl = production ? "https://app.example/gamification-services/" : "https://qa-app.example/gamification-services/";
    private static String deliveryUrl = production ? "https://app.example/delivery-services/" : "https://qa-app.example/delivery-services/";
    private static String gamesUrl = production ? "https://app.example/games/" : "https://qa-app.example/games/";
    private static String rootUrl = production ? "https://app.example/" : "https://qa-app.example/";
    private static String ocrUrl = production ? "https://app.example/ocr/" : "https://qa-app.example/ocr/";
    private static String aggregatorUrl = production ? "https://app.example/aggregator/" : "https://qa-app.example/aggregator/";
    /**
     * Same address as userServicesUrl, but it backs a separate cached instance whose client sends
     * JSON with a bearer token instead of form encoding.
     */
    private static String userServicesAltUrl = production ? "https://app.example/user-services/" : "https://qa-app.example/user-services/";
    private static String ocsUrl = production ? "https://app.example/ocs-services/" : "https://qa-app.example/ocs-services/";

    /**
     * Used as both connect and write timeout by the short-timeout methods. Read timeout uses
     * readTimeoutSeconds instead.
     */
    private static int shortTimeoutSeconds = 30;
    private static int readTimeoutSeconds = 60;

    // Timeout in seconds for long timeout/flow
    private static int longTimeoutSeconds = 12000;

    /**
     * Renders the request's headers for tracking events with the Authorization value masked. The
     * headers come one per line, as "Name: value".
     */
    private static String headersForTracking(Request request) {
        // The i flag matches the header name in any case, and the m flag lets ^ and $ match at
        // each line. For example, "Authorization: Bearer abc\nAccept-Language: en" becomes
        // "Authorization: <redacted>\nAccept-Language: en". The name keeps its case because $1
        // reuses the captured text.
        return request.headers().toString().replaceAll("(?im)^(Authorization):.*$", "$1: <redacted>");
    }

    /**
     * The backend setting: when the system property switchmobile.backend holds a URL (for example
     * http://localhost:8123), every request made by these clients goes to its scheme, host and
     * port instead, keeping the path and query. Read on each request; unset leaves the URLs above.
     * Each request also carries this install's sealed keys (CryptoHelper.KEY_HEADER) once a
     * CryptoHelper exists.
     */
    private static OkHttpClient.Builder withBackendSetting(OkHttpClient.Builder clientBuilder) {
        // Added after each method's own header interceptor. OkHttp runs application interceptors
        // in the order they are added, so this runs second and sees the headers already set.
        return clientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            // The rewrite happens here, after the first interceptor has logged the original URL.
            // Tracking events therefore show the configured address, not the redirected one.
            Request.Builder builder = request.newBuilder().url(backendUrl(request.url().toString()));
            // Read on every request, so keys that appear after a client was built still reach that
            // client's later requests. With no key, the request goes out without the header.
            String keyHeader = CryptoHelper.currentKeyHeader();
            if (keyHeader != null) {
                // header() replaces any value of the same name that is already on the request
                // rather than adding a second one.
                builder.header(CryptoHelper.KEY_HEADER, keyHeader);
            }
            return chain.proceed(builder.build());
        });
    }

    /**
     * The URL as the backend setting points it: its scheme, host and port replaced by the
     * setting's, path and query kept; unchanged when the setting is unset. Pages the app opens
     * itself (the payment page) go where its requests go.
     */
    public static String backendUrl(String address) {
        // Read on every call, so setting or clearing the property takes effect on the next request
        // without rebuilding any client.
        String backend = System.getProperty("switchmobile.backend");
        // A null, empty or whitespace-only value counts as unset and returns the address
        // untouched.
        if (backend == null || backend.trim().isEmpty()) {
            return address;
        }
        // HttpUrl.get throws IllegalArgumentException for a value it cannot parse, so a malformed
        // setting makes every request fail inside the interceptor.
        HttpUrl target = HttpUrl.get(backend.trim());
        return HttpUrl.get(address).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    // aggregator
    public static Retrofit createAggregatorApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // Short connect and write timeout, longer read timeout: 30, 60 and 30 seconds with the
        // current field values.
        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        // The interceptor reads preferences on every request rather than once at build time. A
        // token or language saved after this call is picked up by the next request.
        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                // String concatenation turns a null token into the text "Bearer null" rather than
                // dropping the header.
                requestBuilder.header("Authorization", "Bearer " + UserPreferences.getInstance(context).getAccessToken());
                requestBuilder.header("Accept-Language", UserPreferences.getInstance(context).getAppLanguage());
                // Concatenation turns the int into the header text "39". The same value is set by
                // every method here except createUserServicesLongTimeoutApi.
                requestBuilder.header("x-device-version",  39 +"");


                Request request = requestBuilder.build();

                return chain.proceed(request);
            }
        });

        // Header interceptor first, backend interceptor second, then the shared field is
        // overwritten with this client.
        httpClient = withBackendSetting(clientBuilder).build();

        // The first call builds from scratch. Later calls take the else branch and only swap in
        // the new client.
        if (aggregatorApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            // Affects only Call.enqueue callbacks. Observables from
            // RxJava2CallAdapterFactory.create() do not use the callback executor, so Rx callers
            // choose their own threads.
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(aggregatorUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            aggregatorApi = newbuilder.build();
        } else {
            // newBuilder copies the base URL, converters, call adapters and callback executor.
            // Only the client changes, so the new timeouts and headers apply while the rest stays
            // as first built.
            Retrofit.Builder retrofitBuilder = aggregatorApi.newBuilder();
            retrofitBuilder.client(httpClient);
            aggregatorApi = retrofitBuilder.build();
        }

        // Callers holding an earlier instance keep the earlier client; only this return value
        // carries the newly built one.
        return aggregatorApi;
    }


    // aggregator, with request logging
    public static Retrofit createAggregatorAuthApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        // Same base URL and headers as createAggregatorApi, but this client also sends tracking
        // events and is cached separately in aggregatorAuthApi.
        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                // Logged before the backend interceptor runs, so the sealed-key header is not in
                // this dump. The bearer token is masked by headersForTracking.
                AppUtils.trackEvent("Header", headersForTracking(request));
                // The URL as the service interface built it, before any backend redirect.
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        if (aggregatorAuthApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(aggregatorUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            aggregatorAuthApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = aggregatorAuthApi.newBuilder();
            retrofitBuilder.client(httpClient);
            aggregatorAuthApi = retrofitBuilder.build();
        }

        return aggregatorAuthApi;
    }

    /**
     * Sends form-encoded requests with neither an Authorization nor an Accept-Language header.
     * This client carries only the content type, the device version and the backend interceptor's
     * header.
     */
    public static Retrofit createUserServicesApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();

                // Replaces any Content-Type the interface set as a header.
                requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Shares userServicesApi with createUserServicesLongTimeoutApi. If that method ran first,
        // this branch keeps its converters and base URL but swaps back to this short-timeout,
        // form-encoded client.
        if (userServicesApi == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.callbackExecutor(MAIN_THREAD);

            retrofitBuilder.baseUrl(userServicesUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(httpClient);

            userServicesApi = retrofitBuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesApi.newBuilder();
            retrofitBuilder.client(httpClient);
            userServicesApi = retrofitBuilder.build();
        }

        return userServicesApi;
    }

    /**
     * Points at the same address as createUserServicesApi but sends JSON with the bearer token and
     * language, and caches separately in userServicesAltApi.
     */
    public static Retrofit createUserServicesAltApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        if (userServicesAltApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(userServicesAltUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            userServicesAltApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesAltApi.newBuilder();
            retrofitBuilder.client(httpClient);
            userServicesAltApi = retrofitBuilder.build();
        }

        return userServicesAltApi;
    }

    /**
     * Builds the long-timeout variant of the user-services client. It sends the bearer token and
     * language but no x-device-version header.
     */
    public static Retrofit createUserServicesLongTimeoutApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // 12000 seconds is 200 minutes, applied to connect, read and write alike.
        clientBuilder.connectTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(longTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language", UserPreferences.getInstance(context).getAppLanguage());

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Always builds a new instance and replaces the cached user-services one
        Retrofit.Builder newbuilder = new Retrofit.Builder();
        newbuilder.callbackExecutor(MAIN_THREAD);

        newbuilder.baseUrl(userServicesUrl);
        newbuilder.addConverterFactory(GsonConverterFactory.create());
        newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        newbuilder.client(httpClient);

        // After this, a call to createUserServicesApi finds the field non-null and rebinds it to
        // the short-timeout form client. Each of the two methods undoes the other's client.
        userServicesApi = newbuilder.build();

        return userServicesApi;
    }

    // OCR, without a user token
    public static Retrofit createOcrNoAuthApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();


        // Same 200-minute timeouts as the long user-services client. The interceptor reads nothing
        // from preferences and sends no tracking events.
        clientBuilder.connectTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(longTimeoutSeconds, TimeUnit.SECONDS);


        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                // Sends the literal text "No Auth" as the Authorization value, in place of a
                // bearer token.
                requestBuilder.header("Authorization", "No Auth");
                requestBuilder.header("x-device-version",  39 +"");


                Request request = requestBuilder.build();

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Uses the same base URL as createOcrApi but never touches ocrApi, so the two do not
        // affect each other.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.callbackExecutor(MAIN_THREAD);

        retrofitBuilder.baseUrl(ocrUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(httpClient);

        // Not cached; each call returns a new instance
        return retrofitBuilder.build();
    }

    /**
     * The only factory method that takes an Activity. It is used only to look up the app language
     * for each request.
     */
    public static Retrofit createRootApi(final Activity activity) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                // Turns the fixed client string into bytes on each request with the platform
                // default charset, which is UTF-8 on Android.
                byte[] hash = "CLIENT_ID:CLIENT_SECRET".getBytes();
                // Base64 of the fixed client string, recomputed on every request; new String
                // copies the encoded text.
                String authToken = new String(Base64.encodeToString(hash, Base64.DEFAULT));


                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                // Base64.DEFAULT ends its output with a newline, and OkHttp rejects a newline in a
                // header value, so trim() is needed. The input is shorter than the 76-character
                // wrap width, so no inner line breaks appear.
                requestBuilder.header("Authorization", "Basic " + authToken.trim());
                // Read through the Activity on every request, so the header follows a language
                // change without rebuilding.
                requestBuilder.header("Accept-Language",UserPreferences.getInstance(activity).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // rootApi is shared with createRootApiDefault. Whichever of the two ran last decides
        // whether requests carry Accept-Language, because the cached instance only keeps the
        // newest client.
        if (rootApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(rootUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            rootApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = rootApi.newBuilder();
            retrofitBuilder.client(httpClient);
            rootApi = retrofitBuilder.build();
        }

        return rootApi;
    }

    /**
     * The same Basic-auth form client as createRootApi, but without a Context, so no
     * Accept-Language header is sent.
     */
    public static Retrofit createRootApiDefault() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                byte[] hash = "CLIENT_ID:CLIENT_SECRET".getBytes();
                String authToken = new String(Base64.encodeToString(hash, Base64.DEFAULT));


                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                // trim() strips the newline that Base64.DEFAULT appends, for the same reason as in
                // createRootApi.
                requestBuilder.header("Authorization", "Basic " + authToken.trim());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Reuses the rootApi cache, so calling this after createRootApi drops the language header
        // for every later user of rootApi.
        if (rootApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(rootUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            rootApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = rootApi.newBuilder();
            retrofitBuilder.client(httpClient);
            rootApi = retrofitBuilder.build();
        }

        return rootApi;
    }

    // Stored authorization value is sent as-is
    public static Retrofit createUserServicesRawAuthApi(final Context context) {
        // Builds the user-services client that authorizes with the temporary token from
        // preferences instead of a bearer access token.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                // The temporary token is read on each request, not the access token used by the
                // bearer clients.
                String authToken = UserPreferences.getInstance(context).getTempToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                // No "Bearer " prefix is added: the stored text becomes the whole header value.
                // OkHttp throws on a null header value, so a null temp token fails the request
                // instead of sending an empty header.
                requestBuilder.header("Authorization", authToken);
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Cached in its own field although it shares userServicesUrl with two other instances, so
        // its client never replaces theirs.
        if (userServicesRawAuthApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(userServicesUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            userServicesRawAuthApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesRawAuthApi.newBuilder();
            retrofitBuilder.client(httpClient);
            userServicesRawAuthApi = retrofitBuilder.build();
        }

        return userServicesRawAuthApi;
    }

    /**
     * Builds a JSON bearer client for user services that also records the whole request as a
     * tracking event.
     */
    public static Retrofit createUserServicesLoggingApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();
                // Both values are read once per request and reused below, instead of looking up
                // preferences at each header.
                String language = UserPreferences.getInstance(context).getAppLanguage();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",language);
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                // Records the request's own string form, separate from the masked header dump that
                // follows.
                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());



                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Cached apart from userServicesApi, so the long-timeout method does not replace this
        // client.
        if (userServicesLoggingApi == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.callbackExecutor(MAIN_THREAD);

            retrofitBuilder.baseUrl(userServicesUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(httpClient);

            userServicesLoggingApi = retrofitBuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = userServicesLoggingApi.newBuilder();
                retrofitBuilder.client(httpClient);
            userServicesLoggingApi = retrofitBuilder.build();
        }

        return userServicesLoggingApi;
    }

    /**
     * Builds the JSON bearer client for the ocs-services base URL, with full request tracking.
     */
    public static Retrofit createOcsApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                // A null token yields the text "Bearer null", as in the other bearer clients.
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");


                Request request = requestBuilder.build();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Same cache pattern as the other services: the first call builds, later calls rebind to
        // the new client.
        if (ocsApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(ocsUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            ocsApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = ocsApi.newBuilder();
            retrofitBuilder.client(httpClient);
            ocsApi = retrofitBuilder.build();
        }

        return ocsApi;
    }

    /**
     * Builds the JSON bearer client for the delivery-services base URL. It logs headers and URL
     * but not the full request.
     */
    public static Retrofit createDeliveryApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // The first call fixes deliveryUrl and the Gson converter; later calls change only the
        // client.
        if (deliveryApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(deliveryUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            deliveryApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = deliveryApi.newBuilder();
            retrofitBuilder.client(httpClient);
            deliveryApi = retrofitBuilder.build();
        }

        return deliveryApi;
    }

    /**
     * Builds the bearer-token OCR client, with the same 200-minute timeouts as createOcrNoAuthApi
     * but cached.
     */
    public static Retrofit createOcrApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();


        // Long timeouts also apply to connecting, so an unreachable host can take up to 200
        // minutes to fail.
        clientBuilder.connectTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(longTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(longTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();


                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Only this method writes ocrApi. The no-auth variant at the same URL returns uncached
        // instances.
        if (ocrApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(ocrUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            ocrApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = ocrApi.newBuilder();
            retrofitBuilder.client(httpClient);
            ocrApi = retrofitBuilder.build();
        }

        return ocrApi;
    }

    /**
     * Builds the JSON bearer client for the games base URL, with full request tracking.
     */
    public static Retrofit createGamesApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");


                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                // Each request produces three tracking events: the full request, the masked
                // headers and the original URL.
                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // gamesApi is written only here, so its client always carries these headers and short
        // timeouts.
        if (gamesApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(gamesUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            gamesApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = gamesApi.newBuilder();
            retrofitBuilder.client(httpClient);
            gamesApi = retrofitBuilder.build();
        }

        return gamesApi;
    }

    /**
     * Builds the JSON bearer client for the gamification-services base URL, with full request
     * tracking.
     */
    public static Retrofit createGamificationApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                token.equals("NA");


                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        // Cached like the others; only the client is swapped on later calls.
        if (gamificationApi == null) {
            Retrofit.Builder newbuilder = new Retrofit.Builder();
            newbuilder.callbackExecutor(MAIN_THREAD);

            newbuilder.baseUrl(gamificationUrl);
            newbuilder.addConverterFactory(GsonConverterFactory.create());
            newbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            newbuilder.client(httpClient);

            gamificationApi = newbuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = gamificationApi.newBuilder();
            retrofitBuilder.client(httpClient);
            gamificationApi = retrofitBuilder.build();
        }

        return gamificationApi;
    }

    /**
     * Builds a root-URL client that sends the bearer token and language as JSON headers, unlike
     * rootApi's Basic-auth form client.
     */
    public static Retrofit createGsonApi(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(shortTimeoutSeconds, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                String token = UserPreferences.getInstance(context).getAccessToken();

                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", "Bearer " + token);
                requestBuilder.header("Accept-Language",  UserPreferences.getInstance(context).getAppLanguage());
                requestBuilder.header("x-device-version",  39 +"");

                Request request = requestBuilder.build();

                AppUtils.trackEvent("REQUEST", " " + request);
                AppUtils.trackEvent("Header", headersForTracking(request));
                AppUtils.trackEvent("URL", original.url().toString());

                return chain.proceed(request);
            }
        });

        httpClient = withBackendSetting(clientBuilder).build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.callbackExecutor(MAIN_THREAD);

        // Same root address as rootApi, but with bearer headers instead of Basic auth.
        retrofitBuilder.baseUrl(rootUrl);
        // Passes ScalarsConverterFactory where every other method passes GsonConverterFactory. Responses parsed
        // through this instance can therefore differ from those on rootApi at the same address.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(httpClient);

        // Always a new instance. The field is overwritten on every call and never read back to
        // reuse its settings.
        gsonRootApi = retrofitBuilder.build();

        return gsonRootApi;
    }
}
