/*
 * Runs each ApiService request as an RxJava Single on the io scheduler and delivers the outcome on
 * the Android main thread to the caller's DisposableSingleObserver, after turning the reply into a
 * model. Most replies are encrypted: parseResponse reads and decrypts the body through
 * CryptoHelper, and Gson then converts the text into the requested type. A conversion failure
 * becomes a CustomException carrying SERVER_DOWN. Outgoing models pass through buildRequestBody,
 * which serialises them with Gson and encrypts them into an OkHttp RequestBody. Every request's
 * observer is added to one static CompositeDisposable, so clearDisposables cancels all pending
 * calls at once. The three handle*Error methods turn a failed HTTP reply into toasts, dialogs or a
 * return to the login screen.
 */
package com.ixnelin.switchmobile.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.AppVersionResponse;
import com.ixnelin.switchmobile.model.CarouselHistoryModel;
import com.ixnelin.switchmobile.model.CartDTO;
import com.ixnelin.switchmobile.model.ChangePinModel;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.model.CoachMarkResponse;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.DeliveryPriceModel;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.FAQModel;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.KycPhotoModel;
import com.ixnelin.switchmobile.model.KycValidationRespModel;
import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModelResponse;
import com.ixnelin.switchmobile.model.NotificationModel;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.PrefixModel;
import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.model.SeeReferralCodeResponseModel;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchCartModel;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.model.ServiceplanInfoModel;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.model.SocialConnectModel;
import com.ixnelin.switchmobile.model.StoryBoardCountryCodeModel;
import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.UnregisterMdnModel;
import com.ixnelin.switchmobile.model.UpdateMdn;
import com.ixnelin.switchmobile.model.UserAnswerModel;
import com.ixnelin.switchmobile.model.UserProfileModel;
import com.ixnelin.switchmobile.model.VoucherCodeModel;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.model.avatar.CharacterModel;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.avatar.LoginMissionDetailModel;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.model.deals.RedeemCoupon;
import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.game.GamesTabModel;
import com.ixnelin.switchmobile.model.game.PurchaseGameModel;
import com.ixnelin.switchmobile.model.game.rankdetails.RankCategoryModel;
import com.ixnelin.switchmobile.model.history.ContinuePaymentModel;
import com.ixnelin.switchmobile.model.history.DeliveryTrackingModel;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.model.homeDashboard.DetailPlanModel;
import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.mixnmatch.MixNMatchPlanModel;
import com.ixnelin.switchmobile.model.news.NewsModel;
import com.ixnelin.switchmobile.model.news.NewsResponseModel;
import com.ixnelin.switchmobile.model.quest.QuestDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.model.utils.LatLong;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.CustomException;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Response;

/**
 * Holds only static members, so every caller shares one disposable container and one set of string
 * keys, and no instance state exists per screen.
 */
public class ApiRequests {
    /**
     * Intent extra key under which the 401 branches of the three error handlers store LOGIN_PAGE
     * when they start LoginRegisterActivity.
     */
    public static String PAGE_NAME = "PAGENAME";
    /**
     * Value placed under the PAGE_NAME key by the 401 branches of handleErrorResponse,
     * handleHttpError and handleApiError.
     */
    public static String LOGIN_PAGE = "LOGINPAGE";
    /**
     * The only text passed to CustomException.create in this class. It therefore marks a reply
     * that arrived but could not be converted into the requested model, as opposed to a failed
     * request, which reaches the observer unchanged.
     */
    public static String SERVER_DOWN = "serverDown";

    /**
     * Collects the inner observer of every request started here. Entries are added after subscribe
     * and are not removed when a request finishes, so they stay held until clearDisposables runs.
     * clear disposes them, which stops pending results from reaching their observers, and the
     * container stays usable afterwards.
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds a fresh Gson for each conversion, with default settings. Unknown JSON fields are
     * therefore ignored, missing fields keep the model's default values, and null fields are left
     * out when serialising.
     */
    private static Gson getGson() {
        return new Gson();
    }

    /**
     * OkHttp's MediaType.parse returns null for a string it cannot parse rather than throwing, so
     * a bad resource value yields a body with no content type instead of an exception.
     */
    public static MediaType parseMediaType(String value) {
        return MediaType.parse(value);
    }

    /**
     * Serialises data with Gson, encrypts the JSON text through CryptoHelper and wraps the cipher
     * text in a RequestBody whose media type comes from the mediaType_plain string resource. Any
     * failure in encryption or body creation is printed and null is returned; the calling methods
     * pass that null straight to the ApiService endpoint. It runs on the caller's thread, before
     * the request is subscribed.
     */
    public static RequestBody buildRequestBody(Context context, Object data) {
        // Serialisation sits outside the try, so an exception from Gson here propagates to the
        // calling method instead of producing a null body.
        String json = getGson().toJson(data);
        RequestBody rb = null;
        try {
            // CryptoHelper is looked up from the given context on each call. The encrypted string,
            // not the JSON, is what goes into the body.
            String encrypted = CryptoHelper.getInstance(context).encrypt(json, false);

            // With a String argument OkHttp encodes the text as UTF-8 unless the media type names
            // another charset.
            rb = RequestBody.create(parseMediaType(context.getString(R.string.mediaType_plain)), encrypted);

        } catch (Exception e) {
            // Printing is the only trace of an encryption failure; callers see it only as a null
            // body.
            e.printStackTrace();
        }

        // Either the encrypted body or null after a failure; callers do not check which.
        return rb;
    }

    /**
     * Disposes every request still registered, so their observers receive neither a result nor an
     * error. The container is static, so this cancels requests started from any screen, not only
     * the caller's.
     */
    public static void clearDisposables() {
        disposables.clear();
    }

    /**
     * Called right after subscribe in every request method. The disposable is kept until the next
     * clearDisposables, even after its request has finished.
     */
    public static void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }


    /**
     * Links parseResponse to the conversion code of each request method. parseResponse calls
     * onResult with the decrypted text, and calls onEmpty when reading, decrypting or onResult
     * itself throws.
     */
    public interface ResponseCallback {
        /**
         * Receives the decrypted plain text of the reply body, which the request methods hand to
         * Gson as JSON.
         */
        void onResult(String json);
        /**
         * Called instead of a result when the body could not be read or decrypted; every request
         * method answers it with onSuccess(null).
         */
        void onEmpty();
    }

    /**
     * Reads the whole body as a string, decrypts it with the given CryptoHelper and hands the
     * result to callback. All work happens in one try, so a null body, an IOException while
     * reading, a decryption error and an exception escaping callback.onResult all land in the
     * catch and are reported through onEmpty. Because the request methods observe on the main
     * thread, this reading and decrypting runs on the main thread.
     */
    public static void parseResponse(ResponseBody responseBody, ResponseCallback callback, CryptoHelper cryptoHelper) {
        try {
            // bytes() consumes the body, so it can be read once only. The String is decoded with
            // the platform default charset.
            String res = new String(responseBody.bytes());
            // Whatever decrypt throws turns into onEmpty below, so the caller sees a null result
            // rather than an error.
            String json = cryptoHelper.decrypt(res);
            // onResult runs inside this try. If it throws, for example when the observer's own
            // onError throws inside onResult's catch, parseResponse goes on to call onEmpty as
            // well, and the observer then receives onSuccess(null) after that onError.
            if (callback != null) callback.onResult(json);
        } catch (Exception e) {
            // Only the exception message is logged, at debug level; the stack trace is dropped.
            Log.d("Windmill", "Exception : " + e.getMessage());

            // The null check lets a caller pass no callback, in which case failures are only
            // logged.
            if (callback != null) callback.onEmpty();
        }
    }

    /**
     * Pattern used by every method below that calls parseResponse. The caller sees one of three
     * outcomes. On success it gets the model. It gets null through onSuccess when the body cannot
     * be read or decrypted. It gets a CustomException with SERVER_DOWN through observer.c when the
     * decrypted text cannot be turned into the model. Failures of the request itself reach observer.c
     * unchanged.
     */
    public static void fetchFaqs(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<FAQModel>> observer) {
        // getQuestions takes no arguments. The Single it returns does nothing until it is
        // subscribed below.
        Single<ResponseBody> apiResponse = apiService.getQuestions();
        // subscribeOn moves the network call to the io scheduler, and observeOn delivers onSuccess
        // and onError on the main thread. The caller's observer, and the decrypting in
        // parseResponse, therefore run on the main thread.
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Inner observer that receives the raw body and converts it before forwarding to observer.
        // This object, not observer, is what gets subscribed and registered for disposal.
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    // The RxJava 2 call adapter calls this only for a 2xx reply; any other status
                    // arrives in onError below as an HttpException.
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The body goes to parseResponse together with a callback that knows the
                        // target type; the callback is the only place the model type appears.
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    // An anonymous TypeToken subclass keeps the List<FAQModel>
                                    // type argument that erasure would drop, so Gson builds
                                    // FAQModel elements instead of generic maps.
                                    Type listType = new TypeToken<List<FAQModel>>() {
                                    }.getType();
                                    // Decrypted text [] gives an empty list, and empty text or the
                                    // literal null gives null. A JSON object instead of an array
                                    // throws, and the catch turns that into SERVER_DOWN.
                                    List<FAQModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    // The original cause is dropped; the caller sees only
                                    // SERVER_DOWN. observer.onSuccess sits inside the same try, so an
                                    // exception thrown by the caller's own success handler also
                                    // ends here, after onSuccess has already run.
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // null rather than an empty list, so a caller can tell an
                                // unreadable reply from one that listed no questions.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures such as HttpException or IO errors pass through
                        // untouched, so handleHttpError or handleApiError can still read the
                        // status code and error body.
                        observer.onError(e);
                    }
                };

        // Subscribing starts the request on the io scheduler; the method returns at once, and the
        // result arrives later on the main thread.
        responseSingle.subscribe(responseBodyFlowable);
        // Registered after subscribe so that clearDisposables can cancel the request while it is
        // still in flight.
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getBasePlans as a PlansModel, with the fetchFaqs outcome rules.
     */
    public static void fetchPlans(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<PlansModel> observer) {
        // getBasePlans takes no arguments, and the reply is read as one PlansModel object rather
        // than a list.
        Single<ResponseBody> apiResponse = apiService.getBasePlans();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    // For a plain class the TypeToken yields the same Type as
                                    // PlansModel.class; the anonymous-subclass form is kept for
                                    // uniformity with the list readers.
                                    Type listType = new TypeToken<PlansModel>() {
                                    }.getType();
                                    // A JSON array or a bare string cannot become a PlansModel, so
                                    // Gson throws and the catch reports SERVER_DOWN; empty
                                    // decrypted text gives a null model instead.
                                    PlansModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // A 2xx reply whose body cannot be read or decrypted reaches the
                                // caller as a null PlansModel; the progress indicator is not
                                // hidden on this path.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure it logs, calls observer.c, then calls hideProgress. Because
                        // hideProgress comes last, it also hides any progress the caller shows
                        // inside its error handler.
                        AppUtils.logDebug("SERVICE PLANS API SERVER ERROR", " "+e+" "+apiService.toString());
                        observer.onError(e);
                        AppUtils.hideProgress();

                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Unlike most methods here, the reply format depends on the stored access token, read from
     * UserPreferences when the reply arrives rather than when the request is sent. With a token
     * the body is decrypted as in fetchFaqs; without one it is parsed as plain JSON. The inner
     * observer holds context until the reply arrives or the request is disposed.
     */
    public static void fetchServicePlanDashboard(Context context, ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<ServicePlanDashboardModel> observer) {
        // getServicePlanDashboard takes no arguments; the same request is sent whether or not a
        // token is stored.
        Single<ResponseBody> apiResponse = apiService.getServicePlanDashboard();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                        // Checked on the main thread at delivery time, so a token stored or
                        // cleared while the request is in flight changes how this reply is read.
                        String tokken = UserPreferences.getInstance(context).getAccessToken();
                        // Without a stored token the body is read as plain JSON.
                        if(tokken == null || tokken.equals("NA")|| tokken.trim().isEmpty()) {

                            try {
                                // The body is read without CryptoHelper, and its bytes are decoded
                                // with the platform default charset.
                                String res = new String(responseBody.bytes());
                                Type listType = new TypeToken<ServicePlanDashboardModel>(){}.getType();
                                // Only JsonSyntaxException and IOException are caught in this
                                // branch, so any other runtime exception thrown while converting,
                                // or by the caller's onSuccess, leaves this method uncaught.
                                ServicePlanDashboardModel data = getGson().fromJson(res, listType);
                                observer.onSuccess(data);

                                // Logged after onSuccess, so the raw body appears in the debug log
                                // only when the caller's handler returned normally.
                                AppUtils.logDebug("","dataaaaaaaaaaaa :"+res);

                            } catch (JsonSyntaxException e) {
                                // A malformed plain body, or a JsonSyntaxException thrown by the
                                // caller's own onSuccess, is reported as SERVER_DOWN; in the
                                // second case the caller has already received the result once.
                                observer.onError(CustomException.create(SERVER_DOWN));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read failure gives null on the success path, matching onEmpty
                                // in the decrypted branch.
                                observer.onSuccess(null);
                            }

                        }else {
                            // With a token the body is treated as encrypted and goes through
                            // parseResponse, with the same three outcomes as fetchFaqs.
                            parseResponse(responseBody, new ResponseCallback() {
                                @Override
                                public void onResult(String json) {
                                    try {
                                        Type listType = new TypeToken<ServicePlanDashboardModel>() {
                                        }.getType();
                                        // Same single-object conversion as the plain branch, but
                                        // applied to the decrypted text.
                                        ServicePlanDashboardModel data = getGson().fromJson(json, listType);
                                        observer.onSuccess(data);
                                    } catch (Exception e) {
                                        observer.onError(CustomException.create(SERVER_DOWN));
                                    }
                                }

                                @Override
                                public void onEmpty() {
                                    // Here null means the encrypted body could not be read or
                                    // decrypted; in the plain branch null means the read itself
                                    // failed.
                                    observer.onSuccess(null);
                                }
                            }, cryptoHelper);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures are not logged and do not touch the progress indicator
                        // here.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getStarterPackPaymentMethods(msisdn) as a list of PaymentMethodModel, with the fetchFaqs outcome
     * rules.
     */
    public static void fetchPaymentMethods(ApiService apiService,String msisdn, CryptoHelper cryptoHelper,
                                           DisposableSingleObserver<List<PaymentMethodModel>> observer) {
        // msisdn is passed to getStarterPackPaymentMethods as given; null or blank values are not
        // checked here.
        Single<ResponseBody> apiResponse = apiService.getStarterPackPaymentMethods(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<PaymentMethodModel>>() {
                                    }.getType();
                                    // Each array element becomes a PaymentMethodModel. An empty
                                    // JSON array reaches the caller as an empty list, not null.
                                    List<PaymentMethodModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // A null list here means an unreadable 2xx reply; the progress
                                // indicator stays as the caller left it on this path.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same order as fetchPlans: log, observer.c, then hideProgress.
                        AppUtils.logDebug("PAYMENT METHODS API SERVER ERROR", " "+e+" "+apiService.toString());
                        observer.onError(e);
                        AppUtils.hideProgress();

                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getMdnPrefix as a list of PrefixModel. On failure the error is logged before observer.c.
     */
    public static void fetchPrefixes(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<PrefixModel>> observer) {
        // getMdnPrefix takes no arguments and is expected to answer with a JSON array once
        // decrypted.
        Single<ResponseBody> apiResponse = apiService.getMdnPrefix();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<PrefixModel>>() {
                                    }.getType();
                                    // Conversion problems surface as SERVER_DOWN and are not
                                    // logged by this method; only request failures pass the log
                                    // call below.
                                    List<PrefixModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // A null list means the body could not be read or decrypted; no
                                // log entry is written for it.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error is written through its toString only; the stack trace is not
                        // logged.
                        AppUtils.logDebug("PREFIX API ERROR"," "+e);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    // Login
    public static void loginWithBody(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<LoginModel> observer) {
        // upload goes to getOAuthToken exactly as given, with no buildRequestBody step. The reply
        // is decrypted into a LoginModel.
        Single<ResponseBody> apiResponse = apiService.getOAuthToken(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<LoginModel>() {
                                    }.getType();
                                    // Nothing from the reply is stored by this class; the
                                    // LoginModel is handed to observer as converted.
                                    LoginModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // A null LoginModel means a 2xx reply whose body could not be read
                                // or decrypted; the caller has to treat it separately from a
                                // request failure.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to observer without logging or progress handling, so the
                        // caller decides what to show, for example through handleHttpError.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends id and page to getDeliveryServiceDetails and reads one DeliveryPriceModel. Both
     * arguments are boxed and passed on unchanged, including null.
     */
    public static void fetchDeliveryService(ApiService apiService,Long id, Integer page,CryptoHelper cryptoHelper,
                                            DisposableSingleObserver<DeliveryPriceModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getDeliveryServiceDetails(id,page);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<DeliveryPriceModel>() {
                                    }.getType();
                                    // DeliveryPriceModel is also the type that submitCheckout
                                    // encrypts and sends to updateJneOrder.
                                    DeliveryPriceModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // null reaches the caller when the body was unreadable; a missing
                                // field in a readable reply instead keeps the model's default.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends msisdn and etsi to searchMdnForNumber and reads a list of NumberPrefixModel.
     */
    public static void fetchNumberPrefixes(ApiService apiService,String msisdn, String etsi,
                                           CryptoHelper cryptoHelper,
                                            DisposableSingleObserver<List<NumberPrefixModel>> observer) {
        // Both strings go to searchMdnForNumber unchanged, in the order msisdn then etsi; no
        // trimming or validation happens here.
        Single<ResponseBody> apiResponse = apiService.searchMdnForNumber(msisdn,etsi);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<NumberPrefixModel>>() {
                                    }.getType();
                                    // Produces the same List<NumberPrefixModel> as
                                    // fetchNumberPrefixesByMdn, so callers can treat both replies
                                    // alike.
                                    List<NumberPrefixModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are forwarded without the logging that fetchNumberPrefixesByMdn
                        // adds.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends msisdn alone to searchMdn. On failure it logs msisdn and apiService before observer.c.
     */
    public static void fetchNumberPrefixesByMdn(ApiService apiService,String msisdn,
                                           CryptoHelper cryptoHelper,
                                           DisposableSingleObserver<List<NumberPrefixModel>> observer) {
        // searchMdn receives only msisdn; fetchNumberPrefixes adds etsi and uses a different
        // endpoint.
        Single<ResponseBody> apiResponse = apiService.searchMdn(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<NumberPrefixModel>>() {
                                    }.getType();
                                    // Empty decrypted text yields null here, while [] yields an
                                    // empty list of prefixes.
                                    List<NumberPrefixModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("MDN API SERVER ERROR", " "+e+" "+apiService.toString() +" "+msisdn);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getHistory with no arguments and reads a HistoryDashBoardModelNew; fetchHistory and
     * fetchHistoryPage read a different model, HistoryResponseModel, from other endpoints.
     */
    public static void fetchHistoryDashboard(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<HistoryDashBoardModelNew> observer) {
        Single<ResponseBody> apiResponse = apiService.getHistory();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<HistoryDashBoardModelNew>() {
                                    }.getType();
                                    // A JSON array where this single object is expected ends as
                                    // SERVER_DOWN.
                                    HistoryDashBoardModelNew data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures are forwarded without logging or progress handling.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    //Signup
    public static void signUpWithFirebase(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<SignUpModel> observer) {
        // upload goes to registerUser as given, and the reply is decrypted into a SignUpModel.
        Single<ResponseBody> apiResponse = apiService.registerUser(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    // The decrypted reply is logged in full under a fixed tag
                                    // before conversion, so it appears in the log even when the
                                    // conversion then fails.
                                    Log.d("WMServerFBSignup",json);
                                    Type listType = new TypeToken<SignUpModel>() {
                                    }.getType();
                                    // Same SignUpModel type that submitSignUp sends to
                                    // updateUserDetails and reads back.
                                    SignUpModel data = getGson().fromJson(json, listType);

                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // A null SignUpModel comes from an unreadable 2xx reply; unlike
                                // the failure path, nothing here hides the progress indicator.
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here hideProgress runs before observer.c, the reverse of fetchPlans, so the
                        // caller's error handler can show progress again.
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getPurchasedDeals with msisdn and reads a CategoryModel, the same type
     * fetchCategoryByQuery reads from getDeals.
     */
    public static void fetchCategory(ApiService apiService, String msisdn, int i, CryptoHelper cryptoHelper, DisposableSingleObserver<CategoryModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getPurchasedDeals(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CategoryModel>() {
                                    }.getType();
                                    // A readable reply missing fields gives a CategoryModel with
                                    // default values rather than an error.
                                    CategoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach observer unchanged, without logging.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getFilters with no arguments and reads a List<FilterModel>; a JSON object instead of
     * an array ends as SERVER_DOWN.
     */
    public static void fetchFilters(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<FilterModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getFilters();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<FilterModel>>() {
                                    }.getType();
                                    // Decrypted [] gives an empty filter list, and empty text
                                    // gives null.
                                    List<FilterModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getVouchers as a list of VoucherModel. On failure the error is logged before observer.c.
     */
    public static void fetchVouchers(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<VoucherModel>> observer) {
        // getVouchers takes no arguments; redeemVoucher is the method that sends a code to
        // applyVoucher.
        Single<ResponseBody> apiResponse = apiService.getVouchers();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<VoucherModel>>() {
                                    }.getType();
                                    // An empty array gives an empty list, so a caller can use null
                                    // to tell an unreadable body from having no vouchers.
                                    List<VoucherModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged with its toString before being forwarded; conversion
                        // failures are not logged.
                        AppUtils.logDebug("VOUCHERS API ERROR", " "+e);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getUserDetails with no arguments and reads one UserProfileModel; failures pass through
     * without logging.
     */
    public static void fetchUserProfile(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<UserProfileModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getUserDetails();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<UserProfileModel>() {
                                    }.getType();
                                    // A JSON array or malformed text here ends as SERVER_DOWN
                                    // rather than an empty profile.
                                    UserProfileModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }


    /**
     * Calls getUserServicePlanDetails and reads a ServiceplanInfoModel; fetchServicePlanDetail
     * reads a DetailPlanModel from getServicePlanDetails, so the two results are different types.
     */
    public static void fetchUserServicePlanInfo(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<ServiceplanInfoModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getUserServicePlanDetails();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ServiceplanInfoModel>() {
                                    }.getType();
                                    // Missing fields in a readable reply keep their defaults; only
                                    // unparseable text becomes SERVER_DOWN.
                                    ServiceplanInfoModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }


    /**
     * Calls getNotifications with no paging arguments and reads the whole List<NotificationModel>
     * from one reply.
     */
    public static void fetchNotifications(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<NotificationModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getNotifications();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<NotificationModel>>() {
                                    }.getType();
                                    // An empty JSON array gives an empty list; an unreadable body
                                    // gives null through onEmpty.
                                    List<NotificationModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getDeliveryAddresses(msisdn) as a single AddressModel. fetchAddressList reads a
     * list instead.
     */
    public static void fetchAddress(ApiService apiService, String msisdn, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> observer) {
        // The single-object reader uses the plural endpoint getDeliveryAddresses, and the list
        // reader fetchAddressList uses the singular getDeliveryAddress; the reply shape each
        // expects is fixed by its TypeToken.
        Single<ResponseBody> apiResponse = apiService.getDeliveryAddresses(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AddressModel>() {
                                    }.getType();
                                    // If the decrypted text is a JSON array, this single-object
                                    // conversion throws and the caller gets SERVER_DOWN.
                                    AddressModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads a List<AddressModel> from getDeliveryAddress(msisdn); an empty JSON array gives an
     * empty list.
     */
    public static void fetchAddressList(ApiService apiService, String msisdn, CryptoHelper cryptoHelper, DisposableSingleObserver<List<AddressModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getDeliveryAddress(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    // The list type token makes each element an AddressModel; a
                                    // JSON object instead of an array throws and becomes
                                    // SERVER_DOWN.
                                    Type listType = new TypeToken<List<AddressModel>>() {}.getType();
                                    List<AddressModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends query to searchAddress and reads a list of CityModel.
     */
    public static void fetchCities(ApiService apiService, String query, CryptoHelper cryptoHelper, DisposableSingleObserver<List<CityModel>> observer) {
        // query is sent to searchAddress as typed. Each call starts a new request and earlier ones
        // are not cancelled, so replies for older queries can still arrive, in any order.
        Single<ResponseBody> apiResponse = apiService.searchAddress(query);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<CityModel>>() {}.getType();
                                    // Each element becomes a CityModel; [] gives an empty result
                                    // list.
                                    List<CityModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }


    /**
     * Sends upload as given to addUserInterest and reads the reply as an OtpResponse.
     */
    public static void submitBodyOtp(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // upload is sent to addUserInterest as built by the caller, without passing through
        // buildRequestBody, so any encryption has to happen before it reaches this method.
        Single<ResponseBody> apiResponse = apiService.addUserInterest(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // The reply is read as the general OtpResponse type that many
                                    // of the calls below share.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Passes supportNo and msgId to getReferralType and reads a ReferralResponseModel;
     * fetchReferralCode calls a separate endpoint without arguments.
     */
    public static void fetchReferral(ApiService apiService, String supportNo, int msgId, CryptoHelper cryptoHelper, DisposableSingleObserver<ReferralResponseModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getReferralType(supportNo, msgId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ReferralResponseModel>() {
                                    }.getType();
                                    // Malformed decrypted text becomes SERVER_DOWN; an empty text
                                    // gives a null model.
                                    ReferralResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getReferralCode with no arguments and reads a SeeReferralCodeResponseModel.
     */
    public static void fetchReferralCode(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<SeeReferralCodeResponseModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getReferralCode();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<SeeReferralCodeResponseModel>() {
                                    }.getType();
                                    // The converted model is handed over without any checks on its
                                    // fields.
                                    SeeReferralCodeResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getGamesDashboard with no arguments and reads a GamesTabModel; game-specific calls are
     * fetchGameDetails and fetchPurchaseGame, which take a Long id.
     */
    public static void fetchGamesTab(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<GamesTabModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getGamesDashboard();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<GamesTabModel>() {
                                    }.getType();
                                    // A reply that is valid JSON but of another shape, such as an
                                    // array, ends as SERVER_DOWN.
                                    GamesTabModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends id to getGameMessage and reads a GamesDetailsModel.
     */
    public static void fetchGameDetails(ApiService apiService, Long id, CryptoHelper cryptoHelper, DisposableSingleObserver<GamesDetailsModel> observer) {
        // id is a boxed Long passed to getGameMessage unchanged, including null.
        Single<ResponseBody> apiResponse = apiService.getGameMessage(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<GamesDetailsModel>() {
                                    }.getType();
                                    // The model is built from the decrypted text; unreadable
                                    // bodies give null instead.
                                    GamesDetailsModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls purchaseGame(id). If the reply cannot be decrypted the caller gets onSuccess(null), so
     * a null result does not show whether the purchase went through on the server.
     */
    public static void fetchPurchaseGame(ApiService apiService, Long id, CryptoHelper cryptoHelper, DisposableSingleObserver<PurchaseGameModel> observer) {
        Single<ResponseBody> apiResponse = apiService.purchaseGame(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<PurchaseGameModel>() {
                                    }.getType();
                                    // A reply that converts cleanly is forwarded as a
                                    // PurchaseGameModel without inspecting its contents.
                                    PurchaseGameModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getAvatarDetails and reads an AllAccessoryModel, the same type as fetchAllAccessories
     * and fetchAccessoriesPaged, so one handler can serve all three.
     */
    public static void fetchAccessories(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getAvatarDetails();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AllAccessoryModel>() {
                                    }.getType();
                                    // Missing fields keep the model's defaults; only unparseable
                                    // text becomes SERVER_DOWN.
                                    AllAccessoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getAccessoryParts as an AllAccessoryModel.
     */
    public static void fetchAllAccessories(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> observer) {
        // getAccessoryParts takes no arguments, and the whole reply is read into one object
        // without paging.
        Single<ResponseBody> apiResponse = apiService.getAccessoryParts();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AllAccessoryModel>() {
                                    }.getType();
                                    // Same conversion as fetchAccessories; only the endpoint
                                    // differs.
                                    AllAccessoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends pageNo and nextPage to addAccessory and reads an AllAccessoryModel.
     */
    public static void fetchAccessoriesPaged(ApiService apiService, Integer pageNo, Integer nextPage, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> observer) {
        // Both Integers go to addAccessory in the order pageNo, nextPage. The method neither
        // computes nor advances pages, so the caller tracks them.
        Single<ResponseBody> apiResponse = apiService.addAccessory(pageNo, nextPage);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AllAccessoryModel>() {
                                    }.getType();
                                    // Each page comes back as a whole AllAccessoryModel; merging
                                    // pages is left to the caller.
                                    AllAccessoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Passes time and msisdn, in that order, to getAvatarCharacter and reads a CharacterModel;
     * time is an int sent as given.
     */
    public static void fetchCharacter(ApiService apiService, int time, String msisdn, CryptoHelper cryptoHelper, DisposableSingleObserver<CharacterModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getAvatarCharacter(time, msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CharacterModel>() {
                                    }.getType();
                                    // Unparseable decrypted text becomes SERVER_DOWN; empty text
                                    // gives a null CharacterModel.
                                    CharacterModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getPlansAndFeatures and reads a MixNMatchPlanModel. Unlike the other readers it logs
     * the decrypted text and the model, which changes how an empty reply is reported.
     */
    public static void fetchMixNMatchPlans(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<MixNMatchPlanModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getPlansAndFeatures();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    // logLong receives the whole decrypted text with fixed markers
                                    // in front, before any conversion is tried.
                                    AppUtils.logLong("Windmill long response", "onSuccess >" + "WMSERVER" + json);
                                    Type listType = new TypeToken<MixNMatchPlanModel>() {
                                    }.getType();
                                    MixNMatchPlanModel data = getGson().fromJson(json, listType);
                                    // If the decrypted text is empty or the literal null, Gson
                                    // returns null and this toString throws, so the caller gets
                                    // SERVER_DOWN instead of the onSuccess(null) the other readers
                                    // would give.
                                    AppUtils.logDebug("MyData",data.toString());
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn, nextPageData and orderBy to findDealsByName and reads a list of
     * DealOrchastratorNoMessageModel.
     */
    public static void fetchDealsNoMessage(ApiService apiService, String mdn, String nextPageData, String orderBy, CryptoHelper cryptoHelper, DisposableSingleObserver<List<DealOrchastratorNoMessageModel>> observer) {
        // All three strings go to findDealsByName in the order mdn, nextPageData, orderBy;
        // nextPageData is passed through from the caller, not computed here.
        Single<ResponseBody> apiResponse = apiService.findDealsByName(mdn, nextPageData, orderBy);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<DealOrchastratorNoMessageModel>>() {
                                    }.getType();
                                    // A JSON object instead of an array throws and becomes
                                    // SERVER_DOWN; [] gives an empty list of deals.
                                    List<DealOrchastratorNoMessageModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Same arguments and reply type as fetchDealsNoMessage, but calls searchDealsByName.
     */
    public static void fetchDealsByFilter(ApiService apiService, String mdn, String nextPageData, String orderBy, CryptoHelper cryptoHelper, DisposableSingleObserver<List<DealOrchastratorNoMessageModel>> observer) {
        // Only the endpoint differs from fetchDealsNoMessage, so results from either can feed the
        // same list of DealOrchastratorNoMessageModel.
        Single<ResponseBody> apiResponse = apiService.searchDealsByName(mdn, nextPageData, orderBy);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<DealOrchastratorNoMessageModel>>() {
                                    }.getType();
                                    // Conversion is identical to fetchDealsNoMessage, including
                                    // the empty-array and empty-text cases.
                                    List<DealOrchastratorNoMessageModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn to getBrowsedDeals and reads a list of AllDealsModel.
     */
    public static void fetchAllDeals(ApiService apiService,String mdn, CryptoHelper cryptoHelper, DisposableSingleObserver<List<AllDealsModel>> observer) {
        // getBrowsedDeals receives mdn; fetchDealsByQuery reads the same List<AllDealsModel> from
        // getFavouriteDeals.
        Single<ResponseBody> apiResponse = apiService.getBrowsedDeals(mdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<AllDealsModel>>() {}.getType();
                                    // An empty array gives an empty list, and unreadable bodies
                                    // give null.
                                    List<AllDealsModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Passes mdn, pageNo and nextPageData, all strings, to getDeals and reads a CategoryModel;
     * page values are neither parsed nor validated here.
     */
    public static void fetchCategoryByQuery(ApiService apiService,String mdn, String pageNo, String nextPageData, CryptoHelper cryptoHelper, DisposableSingleObserver<CategoryModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getDeals(mdn, pageNo,nextPageData);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CategoryModel>() {}.getType();
                                    // Same CategoryModel as fetchCategory, so both replies can use
                                    // one display path.
                                    CategoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                            observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getLoginMission without arguments and reads a LoginMissionDetailModel.
     */
    public static void fetchLoginMissionDetail(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<LoginMissionDetailModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getLoginMission();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<LoginMissionDetailModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null model.
                                    LoginMissionDetailModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn and category to getRank and reads a List<RankCategoryModel>; a JSON object instead
     * of an array becomes SERVER_DOWN.
     */
    public static void fetchRankCategories(ApiService apiService, String mdn,String category, CryptoHelper cryptoHelper, DisposableSingleObserver<List<RankCategoryModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getRank(mdn,category);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<RankCategoryModel>>() {
                                    }.getType();
                                    // Each element becomes a RankCategoryModel; [] gives an empty
                                    // ranking list.
                                    List<RankCategoryModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends missionId and page to getAdvantaCategoryDetails and reads AllSubmissions.
     */
    public static void fetchSubmissions(ApiService apiService, Long missionId, Integer page, CryptoHelper cryptoHelper, DisposableSingleObserver<AllSubmissions> observer) {
        // missionId, a Long, and page, an Integer, go to the endpoint unchanged; paging state is
        // kept by the caller.
        Single<ResponseBody> apiResponse = apiService.getAdvantaCategoryDetails(missionId,page);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AllSubmissions>() {
                                    }.getType();
                                    // The reply is one AllSubmissions object per page, not a list.
                                    AllSubmissions data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn and page, page as a String, to getBalanceDetails and reads a TreasureHistoryModel.
     */
    public static void fetchTreasureHistory(ApiService apiService, String mdn, String page, CryptoHelper cryptoHelper, DisposableSingleObserver<TreasureHistoryModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getBalanceDetails(mdn,page);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<TreasureHistoryModel>() {
                                    }.getType();
                                    // Missing fields keep their defaults; only unparseable text
                                    // becomes SERVER_DOWN.
                                    TreasureHistoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getQuestDashboard and reads a QuestDashBoardModel; fetchProgressDashboard reads a
     * separate progress model from its own endpoint.
     */
    public static void fetchQuestDashboard(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<QuestDashBoardModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getQuestDashboard();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<QuestDashBoardModel>() {
                                    }.getType();
                                    // A JSON array or malformed text here ends as SERVER_DOWN.
                                    QuestDashBoardModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getProgressDashboard with no arguments and reads a ProgressDashBoardModel through the
     * usual decrypt-then-convert steps.
     */
    public static void fetchProgressDashboard(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<ProgressDashBoardModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getProgressDashboard();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ProgressDashBoardModel>() {
                                    }.getType();
                                    // Empty decrypted text gives null; unparseable text gives
                                    // SERVER_DOWN.
                                    ProgressDashBoardModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Reads getAdvantaList as a MissionDashBoardModel. fetchMissionDashboard reads the same
     * type from getAdvantaCategoryGet.
     */
    public static void fetchMissionSummary(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<MissionDashBoardModel> observer) {
        // getAdvantaList takes no arguments, while fetchMissionDashboard passes a Long to
        // getAdvantaCategoryGet.
        Single<ResponseBody> apiResponse = apiService.getAdvantaList();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<MissionDashBoardModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null MissionDashBoardModel.
                                    MissionDashBoardModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Like fetchServicePlanDashboard, it reads getDashboard as plain text without a token
     * and decrypts it otherwise, producing a DashboardResponseModel.
     */
    public static void fetchDashboard(Context context, ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<DashboardResponseModel> observer) {
        // getDashboard takes no arguments; the reply format is decided only later, by the token
        // check in onSuccess.
        Single<ResponseBody> apiResponse = apiService.getDashboard();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Read on the main thread at delivery time, with the same tests as
                        // fetchServicePlanDashboard: null, the text NA, or only whitespace count
                        // as no token.
                        String tokken = UserPreferences.getInstance(context).getAccessToken();
                        // Without a stored token the body is read as plain JSON.
                        if(tokken == null|| tokken.equals("NA")|| tokken.trim().isEmpty()) {
                            String res = null;
                            try {
                                // Plain bytes decoded with the platform default charset; no
                                // CryptoHelper is used in this branch.
                                res = new String(responseBody.bytes());
                                Type listType = new TypeToken<DashboardResponseModel>() {}.getType();
                                DashboardResponseModel data = getGson().fromJson(res, listType);
                                observer.onSuccess(data);
                                // Runs only if observer.onSuccess returned normally. A
                                // JsonSyntaxException from the caller's handler is caught below
                                // and reported as SERVER_DOWN after the result was already
                                // delivered.
                                AppUtils.logDebug("", "dataaaa DashBoard :" + res);
                            } catch (JsonSyntaxException e) {
                                observer.onError(CustomException.create(SERVER_DOWN));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed read produces onSuccess(null); other runtime exceptions
                                // are not caught in this branch.
                                observer.onSuccess(null);
                            }

                        }else {
                            // With a stored token the body is decrypted through parseResponse and
                            // then converted, so an undecryptable body becomes onSuccess(null).
                            parseResponse(responseBody, new ResponseCallback() {
                                @Override
                                public void onResult(String json) {
                                    try {
                                        Type listType = new TypeToken<DashboardResponseModel>() {
                                        }.getType();
                                        DashboardResponseModel data = getGson().fromJson(json, listType);
                                        observer.onSuccess(data);
                                    } catch (Exception e) {
                                        observer.onError(CustomException.create(SERVER_DOWN));
                                    }
                                }

                                @Override
                                public void onEmpty() {
                                    observer.onSuccess(null);
                                }
                            }, cryptoHelper);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * pageno goes to getInterests as an int and the reply is a List<NewsModel>; fetchNewsResponse
     * reads a NewsResponseModel from getNewsDetails.
     */
    public static void fetchNews(ApiService apiService, int pageno,CryptoHelper cryptoHelper, DisposableSingleObserver<List<NewsModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getInterests(pageno);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<NewsModel>>() {}.getType();
                                    // Each page of items is returned on its own; appending pages
                                    // is left to the caller.
                                    List<NewsModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * notificationId is a String sent unchanged to getNewsDetails.
     */
    public static void fetchNewsResponse(ApiService apiService, String notificationId, CryptoHelper cryptoHelper, DisposableSingleObserver<NewsResponseModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getNewsDetails(notificationId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<NewsResponseModel>() {}.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null NewsResponseModel.
                                    NewsResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Argument order differs from most methods: cryptoHelper comes before transactionId.
     * transactionId is a primitive int, so it cannot be null, and goes to getPaymentDetails.
     */
    public static void fetchPaymentDetail(ApiService apiService, CryptoHelper cryptoHelper, int transactionId, DisposableSingleObserver<PaymentDetail> observer) {
        Single<ResponseBody> apiResponse = apiService.getPaymentDetails(transactionId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<PaymentDetail>() {}.getType();
                                    // The reply is one PaymentDetail object; a JSON array here
                                    // ends as SERVER_DOWN.
                                    PaymentDetail data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends transactionId and paymentMethodCode to getPaymentGuide and reads a
     * List<PaymentGuideModel>; cryptoHelper again precedes the other arguments.
     */
    public static void fetchPaymentGuide(ApiService apiService, CryptoHelper cryptoHelper, int transactionId, String paymentMethodCode, DisposableSingleObserver<List<PaymentGuideModel>> observer) {
        Single<ResponseBody> apiResponse = apiService.getPaymentGuide(transactionId,paymentMethodCode);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<PaymentGuideModel>>() {}.getType();
                                    // [] gives an empty guide list, and unreadable bodies give
                                    // null.
                                    List<PaymentGuideModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends transactionId to startCheckOut and reads a ContinuePaymentModel.
     */
    public static void fetchContinuePayment(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<ContinuePaymentModel> observer) {
        // startCheckOut receives the int transactionId, and the reply is read as a
        // ContinuePaymentModel.
        Single<ResponseBody> apiResponse = apiService.startCheckOut(transactionId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ContinuePaymentModel>() {}.getType();
                                    // Unparseable text becomes SERVER_DOWN; a readable reply with
                                    // missing fields gives a model with defaults.
                                    ContinuePaymentModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * url is passed unchanged to getDealMoreUrl, and the reply is read as a RedeemCoupon.
     */
    public static void fetchRedeemCoupon(ApiService apiService, String url, CryptoHelper cryptoHelper, DisposableSingleObserver<RedeemCoupon> observer) {
        Single<ResponseBody> apiResponse = apiService.getDealMoreUrl(url);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<RedeemCoupon>() {}.getType();
                                    // A null RedeemCoupon means a 2xx reply that could not be read
                                    // or decrypted.
                                    RedeemCoupon data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends transactionId to getTransactionStatus. fetchPaymentStatus reads the same model from
     * updateCreditCardTransaction.
     */
    public static void fetchTransactionStatus(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> observer) {
        // Each call makes one request; repeated status checks need repeated calls, and earlier
        // ones remain registered until clearDisposables.
        Single<ResponseBody> apiResponse = apiService.getTransactionStatus(transactionId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<TransactionStatusResponseModel>() {}.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null status model.
                                    TransactionStatusResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends transactionId to updateCreditCardTransaction and reads a TransactionStatusResponseModel.
     */
    public static void fetchPaymentStatus(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> observer) {
        // Shares TransactionStatusResponseModel with fetchTransactionStatus, so callers can route
        // both replies through one status handler.
        Single<ResponseBody> apiResponse = apiService.updateCreditCardTransaction(transactionId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<TransactionStatusResponseModel>() {}.getType();
                                    // Same conversion as fetchTransactionStatus; only the endpoint
                                    // differs.
                                    TransactionStatusResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Unlike the other readers, getStoryBoard already yields a StoryBoardCountryCodeModel, so
     * there is no body reading, decryption or Gson step and no CryptoHelper argument; the
     * conversion happens before this observer sees the value.
     */
    public static void fetchStoryBoardCountryCode(int countryId, ApiService apiService, DisposableSingleObserver<StoryBoardCountryCodeModel> observer) {
        // countryId is an int and is sent unchanged.
        Single<StoryBoardCountryCodeModel> apiResponse = apiService.getStoryBoard(countryId);
        Single<StoryBoardCountryCodeModel> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<StoryBoardCountryCodeModel> responseBodyFlowable =
                new DisposableSingleObserver<StoryBoardCountryCodeModel>() {
                    @Override
                    public void onSuccess(StoryBoardCountryCodeModel data) {
                        // The try guards only observer.onSuccess, so an exception thrown by the
                        // caller's handler becomes SERVER_DOWN.
                        try {
                            observer.onSuccess(data);
                        } catch (Exception e) {
                            observer.onError(CustomException.create(SERVER_DOWN));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Conversion errors raised before delivery arrive here as request
                        // failures, not as SERVER_DOWN.
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * upload goes to signUpWithGmail as given, and the reply is read as a SignupGmailDTO.
     */
    public static void fetchSignupGmail(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<SignupGmailDTO> observer) {
        Single<ResponseBody> apiResponse = apiService.signUpWithGmail(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<SignupGmailDTO>() {}.getType();
                                    // Unparseable text becomes SERVER_DOWN; unlike the failure
                                    // path, success does not hide the progress indicator.
                                    SignupGmailDTO data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideProgress runs before observer.c, as in signUpWithFirebase.
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls removeDiscount with the int id and reads the reply as an OtpResponse.
     */
    public static void fetchOtpForId(ApiService apiService, int id, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.removeDiscount(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // A null OtpResponse means a 2xx reply that could not be read;
                                    // it does not show whether the server applied the change.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls updateZeroPaymentTransaction(id) and reads an OtpResponse.
     */
    public static void fetchOtpRecord(ApiService apiService, int id, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.updateZeroPaymentTransaction(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls getProvisioningStatus(id) and reads an OtpResponse; each call is a single request, so
     * polling means calling again.
     */
    public static void fetchOtpById(ApiService apiService, int id, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.getProvisioningStatus(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Same OtpResponse conversion as the other id-based calls.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn to checkIccidAvailability and reads the reply as an OtpResponse.
     */
    public static void fetchOtpByMdn(ApiService apiService, String mdn, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.checkIccidAvailability(mdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends id and nextPage to setDefaultAccessory and reads the reply as an OtpResponse.
     */
    public static void fetchPagedOtp(ApiService apiService, Integer id, Integer nextPage, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Both Integers are boxed and passed to setDefaultAccessory unchanged, including null.
        Single<ResponseBody> apiResponse = apiService.setDefaultAccessory(id, nextPage);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends start and end to completeMissionSubmission and reads the reply as an OtpResponse.
     */
    public static void fetchOtpByRange(ApiService apiService, Integer start, Integer end, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // start and end go to completeMissionSubmission unchanged; no ordering check between them
        // happens here.
        Single<ResponseBody> apiResponse = apiService.completeMissionSubmission(start, end);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls logout with no arguments and reads an OtpResponse. It clears nothing locally, so any
     * local session cleanup is up to the caller.
     */
    public static void fetchOtp(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.logout();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // A null reply and a SERVER_DOWN error are both possible even
                                    // when the server accepted the call.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls validateToken with no arguments. The reply is decrypted like the rest, so
     * onSuccess(null) can mean an unreadable reply rather than an invalid token.
     */
    public static void fetchPlainOtp(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.validateToken();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // An invalid token that the server reports with a non-2xx
                                    // status arrives in onError as an HttpException, not here.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends msisdn, a Long, to getAdvantaCategoryGet and reads a MissionDashBoardModel.
     */
    public static void fetchMissionDashboard(ApiService apiService, Long msisdn,CryptoHelper cryptoHelper, DisposableSingleObserver<MissionDashBoardModel> observer) {
        // The Long named msisdn is passed to getAdvantaCategoryGet as it is, including null.
        Single<ResponseBody> apiResponse = apiService.getAdvantaCategoryGet(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<MissionDashBoardModel>() {
                                    }.getType();
                                    // Same MissionDashBoardModel as fetchMissionSummary, so both
                                    // can share one display path.
                                    MissionDashBoardModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Shows a message for the failed response held in callback, chosen by the status from
     * callback.code(). The return value is not the text shown. It is "" after a 401, when the session
     * is cleared and the login screen is started. Every other path returns the fixed "Please try
     * later.". Toasts need a thread with a Looper, normally the main thread; where they throw, the
     * surrounding catches only print.
     */
    public static String handleErrorResponse(Context context, Response<ResponseBody> callback) {
        // Fallback message, used when the body yields no usable text and for every status without
        // its own case.
        String error = "Please try later.";
        try {
            Gson gson = new Gson();
            // This handler reads ErrorResponse2, while handleApiError reads ErrorResponse, whose
            // getters use underscore names.
            Type errorListType = new TypeToken<ErrorResponse2>() {
            }.getType();
            String errJson = "", decryptMsg = "";
            ErrorResponse2 errorResponse = null;
            try {
                // The body comes from callback.errorBody().string() and is decrypted before conversion. Any
                // failure on the way, including a null conversion result reaching the checks
                // below, leaves a fresh ErrorResponse2 carrying the default text.
                errJson = callback.errorBody().string();
                // CryptoHelper is looked up from context here rather than passed in, so the same
                // key source as the request methods is assumed.
                CryptoHelper cryptoHelper = CryptoHelper.getInstance(context);
                decryptMsg = cryptoHelper.decrypt(errJson);

                errorResponse = gson.fromJson(decryptMsg, errorListType);
                // Keeps the first non-blank of errorDescription, error and message as the
                // description. Example: description "" and error "Bad pin" give description "Bad
                // pin"; all three blank give "Please try later.".
                if (errorResponse.getErrorDescription() != null && errorResponse.getErrorDescription().trim().length() > 0) {

                } else if (errorResponse.getError() != null && errorResponse.getError().trim().length() > 0) {
                    errorResponse.setErrorDescription(errorResponse.getError());
                } else if (errorResponse.getMessage() != null && errorResponse.getMessage().trim().length() > 0) {
                    errorResponse.setErrorDescription(errorResponse.getMessage());
                } else {
                    errorResponse.setErrorDescription(error);
                }
            } catch (Exception e) {
                // After any parsing failure only the description is set; error, message and header
                // keep whatever a fresh ErrorResponse2 holds.
                errorResponse = new ErrorResponse2();
                errorResponse.setErrorDescription(error);
                e.printStackTrace();
            }

            try {

                // The status comes from the Retrofit Response itself, not from the body, so the
                // case is chosen even when the body could not be decrypted.
                switch (callback.code()) {
                    case 400:
                        try {
                            // The description is shown before the expiry check, so the user sees
                            // the message even if the back-stack handling then fails.
                            Toast.makeText(context, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                            // Compared ignoring case, so TRANSACTION EXPIRED also matches; any
                            // other text only shows the toast.
                            if (errorResponse.getErrorDescription().equalsIgnoreCase("Transaction expired")) {
                                // The cast needs context to be a FragmentActivity; for any other
                                // Context it throws ClassCastException, which the catch below
                                // prints after the toast was already shown.
                                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                                // popBackStack only schedules a pop, so the count stays fixed
                                // during the loop. With 4 entries i runs 0 to 3, i=0 is skipped,
                                // and three pops are queued, keeping the bottom entry.
                                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                    if (i != 0) {
                                        manager.popBackStack();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 401:
                        // Session and user data are cleared before the login screen starts; what
                        // the sign-in screens read to sign the user in again stays.
                        UserPreferences.getInstance(context).clearSession();
                        // Runs right after clearSession and before the login screen starts, so the
                        // new screen sees both cleared.
                        UserPreferences.getInstance(context).clearUserData();
                        Intent intent = new Intent(context, LoginRegisterActivity.class);
                        intent.putExtra(PAGE_NAME, LOGIN_PAGE);
                        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK
                        // finishes the task's existing activities, so back does not return to the
                        // failed screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        // Returning here skips every toast and the common return below.
                        return "";

                    // 402 and 403 show the chosen description exactly like 500, with no further
                    // action.
                    case 402:
                        try {
                            Toast.makeText(context, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 403:
                        try {
                            Toast.makeText(context, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 404:
                        try {
                            if (errorResponse.getErrorDescription() != null) {
                                Toast.makeText(context, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, errorResponse.getError(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 423:
                        try {
                            // Here the first dialog argument is callback.headers().toString().
                            // handleHttpError passes the decrypted body's getHeader() instead.
                            AppUtils.showLockedDialog(context, callback.headers().toString(), errorResponse.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // A 500 shows the server's description, unlike unlisted codes, which show only
                    // the fallback text.
                    case 500:
                        try {
                            Toast.makeText(context, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Any other status, such as 409 or 502, shows only the fixed fallback text,
                    // not the server's description.
                    default:
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                // Reached when the switch throws outside the per-case catches, for example when
                // startActivity fails in the 401 case; it shows the fallback toast.
                try {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (JsonSyntaxException e1) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    System.out.println("error :::::::" + e1);
                } catch (IllegalStateException e1) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    System.out.println("error :::::::" + e1);
                } catch (NoSuchElementException e1) {
                    System.out.println("error :::::::" + error);
                } catch (Exception e1) {
                    System.out.println("error :::::::" + error);
                }
            }

        } catch (JsonSyntaxException e) {
            // The outer catches cover anything that escaped the inner ones; they print, and for
            // these two exception types also show the fallback toast.
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            System.out.println("error :::::::" + e);
        } catch (IllegalStateException e) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            System.out.println("error :::::::" + e);
        } catch (NoSuchElementException e) {
            System.out.println("error :::::::" + error);
        } catch (Exception e) {
            System.out.println("error :::::::" + error);
        }
        return error;
    }

    /**
     * Takes the Throwable from a request's onError. Only HttpException is examined: its status and
     * decrypted error body choose a toast, a locked dialog or a return to the login screen. Unlike
     * handleErrorResponse it has no 402 or 403 case, and its default case changes the returned
     * text. Any other Throwable, including the SERVER_DOWN CustomException, gets no toast.
     */
    public static String handleHttpError(Throwable e, Context activity) {
        // Default return value; only the 401 and default cases change what is returned.
        String error = "Please try later.";
        try {
            // HttpException here is the class from the RxJava 2 call adapter imported above; an
            // HttpException from another package would not match.
            if (e instanceof HttpException) {

                HttpException t = (HttpException) (e);
                Gson gson = new Gson();
                Type errorListType = new TypeToken<ErrorResponse2>() {
                }.getType();
                String errJson = "", decryptMsg = "";
                ErrorResponse2 errorResponse = null;
                try {
                    // The body comes from t.response().errorBody().string(). It is decrypted and falls back to the
                    // default text on any failure, exactly as in handleErrorResponse.
                    errJson = t.response().errorBody().string();

                    CryptoHelper cryptoHelper = CryptoHelper.getInstance(activity);
                    decryptMsg = cryptoHelper.decrypt(errJson);

                    // Same fallback chain as handleErrorResponse: description, then error, then
                    // message, then the default text.
                    errorResponse = gson.fromJson(decryptMsg, errorListType);

                    if (errorResponse.getErrorDescription() != null && errorResponse.getErrorDescription().trim().length() > 0) {

                    } else if (errorResponse.getError() != null && errorResponse.getError().trim().length() > 0) {
                        errorResponse.setErrorDescription(errorResponse.getError());
                    } else if (errorResponse.getMessage() != null && errorResponse.getMessage().trim().length() > 0) {
                        errorResponse.setErrorDescription(errorResponse.getMessage());
                    } else {
                        errorResponse.setErrorDescription(error);
                    }
                } catch (Exception e1) {
                    // Any failure while reading, decrypting or converting leaves only the
                    // description set on a fresh ErrorResponse2.
                    errorResponse = new ErrorResponse2();
                    errorResponse.setErrorDescription(error);
                    e1.printStackTrace();
                }

                try {
                    // t.code() is the HTTP status of the failed response, available even when the
                    // body was unreadable.
                    switch (t.code()) {

                        case 400:
                            try {
                                Toast.makeText(activity, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                                if (errorResponse.getErrorDescription().equalsIgnoreCase("Transaction expired")) {
                                    // Same back-stack trimming as handleErrorResponse, with the
                                    // same need for activity to be a FragmentActivity.
                                    FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                                    for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                        if (i != 0) {
                                            manager.popBackStack();
                                        }
                                    }
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            break;

                        case 401:
                            // Session and user data are both cleared here, before the login screen
                            // starts, matching handleErrorResponse.
                            UserPreferences.getInstance(activity).clearSession();
                            UserPreferences.getInstance(activity).clearUserData();
                            Intent intent = new Intent(activity, LoginRegisterActivity.class);
                            intent.putExtra(PAGE_NAME, LOGIN_PAGE);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);

                            // The empty string is the only return value that is not a message
                            // text.
                            return "";

                        case 500:
                            try {
                                // A 500 shows the server's description and returns the default
                                // text.
                                Toast.makeText(activity, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            break;

                        case 404:
                            try {
                                if (errorResponse.getErrorDescription() != null) {
                                    // 404 shows the chosen description, which the parsing step
                                    // above filled on every path.
                                    Toast.makeText(activity, errorResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, errorResponse.getError(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            break;

                        case 423:
                            try {
                                // The title argument comes from the decrypted body's getHeader;
                                // with an unreadable body it is the header of a fresh
                                // ErrorResponse2, which this code never sets.
                                AppUtils.showLockedDialog(activity, errorResponse.getHeader(), errorResponse.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            break;

                        // Reached for 402, 403 and any unlisted status, for example 409 or 503;
                        // the server's description is not shown.
                        default:
                            // Inside this branch e is already known to be an HttpException, so
                            // error becomes the HTTP text, which is shown and also returned.
                            if (e instanceof HttpException) {
                                error = "UnKnow HTTP Error";
                            } else if (e instanceof SocketTimeoutException) {
                                error = "TIme Out";
                            } else if (e instanceof IOException || e instanceof SSLHandshakeException) {
                                error = "Network Error : No internet";
                            } else {
                                error = "UnKnow Error";
                            }

                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();


                            break;

                    }
                } catch (Exception e1) {
                    // Runs when the switch throws outside the per-case catches, for example in the
                    // 401 case, and shows the current error text.
                    try {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        e1.printStackTrace();
                    } catch (JsonSyntaxException e2) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        System.out.println("error :::::::" + e2);
                    } catch (IllegalStateException e2) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        System.out.println("error :::::::" + e2);
                    } catch (NoSuchElementException e2) {
                        System.out.println("error :::::::" + error);
                    } catch (Exception e2) {
                        System.out.println("error :::::::" + error);
                    }
                }

            } else {
                e.getMessage().toString().equalsIgnoreCase(SERVER_DOWN);
            }
        } catch (JsonSyntaxException e2) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            System.out.println("error :::::::" + e2);
        } catch (IllegalStateException e2) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            System.out.println("error :::::::" + e2);
        } catch (NoSuchElementException e2) {
            System.out.println("error :::::::" + error);
        } catch (Exception e2) {
            System.out.println("error :::::::" + error);
        }
        // Returns the empty string after 401, the HTTP text set in the default case, and the
        // default message otherwise.
        return error;
    }

    /**
     * A third variant that reads the error body as ErrorResponse rather than ErrorResponse2. Its
     * 401 case shows the message, clears only the session and falls through to the common return;
     * 429 opens a rate-limit dialog and is the one case returning an empty string. Non-HTTP
     * failures show nothing.
     */
    public static String handleApiError(Throwable e, Context activity) {
        // Never reassigned, so every path except 429 returns this text.
        String error = "Please try later.";
        // Declared outside the try so the switch below can read whatever object the parsing step
        // left.
        ErrorResponse err = null;
        try {
            if (e instanceof HttpException) {
                HttpException errorResponse = (HttpException) e;

                Gson gson = new Gson();
                Type errorListType = new TypeToken<ErrorResponse>() {
                }.getType();
                // Holds the raw body first and, after a successful decrypt, the decrypted text;
                // the logging and the 429 dialog below read this variable.
                String errJson = null;
                try {
                    err = null;
                    errJson = errorResponse.response().errorBody().string();
                    CryptoHelper cryptoHelper = CryptoHelper.getInstance(activity);
                    // The decrypted text replaces the raw text in the same variable. If decrypt
                    // throws, errJson keeps the raw body; if reading threw, it stays null.
                    errJson = cryptoHelper.decrypt(errJson);

                    err = gson.fromJson(errJson, errorListType);
                    // Same fallback order as the other handlers, through the underscore-named
                    // getters of ErrorResponse.
                    if (err.getError_description() != null && err.getError_description().trim().length() > 0) {

                    } else if (err.getError() != null && err.getError().trim().length() > 0) {
                        err.setError_description(err.getError());
                    } else if (err.getMessage() != null && err.getMessage().trim().length() > 0) {
                        err.setError_description(err.getMessage());
                    } else {
                        err.setError_description(error);
                    }
                } catch (Exception e1) {
                    // After a failure only the description is set, so getHeader and getMessage
                    // used by the 423 case come from an otherwise empty object.
                    err = new ErrorResponse();
                    err.setError_description(error);
                    e1.printStackTrace();
                }

                try {
                    // Status and body text are logged at debug level before dispatch; errJson may
                    // be decrypted text, raw text or null, as set above.
                    Log.d("error code", "decrypt : " + errorResponse.code());
                    Log.d("error message123", "decrypt : " + errJson);
                    switch (errorResponse.code()) {
                        // 400 shows the chosen description; there is no back-stack trimming in
                        // this handler.
                        case 400:
                            Toast.makeText(activity, err.getError_description(), Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            // Unlike the other two handlers, this case shows the description
                            // first, clears only the session, not user data, and breaks instead of
                            // returning, so the method returns the default text.
                            Toast.makeText(activity, err.getError_description(), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(activity, LoginRegisterActivity.class);
                            // The intent is built before the session is cleared; only
                            // startActivity needs both steps done.
                            UserPreferences.getInstance(activity).clearSession();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(PAGE_NAME, LOGIN_PAGE);
                            activity.startActivity(intent);
                            break;

                        case 429:
                            // Receives errJson as it stands: the decrypted text when decryption
                            // worked, otherwise the raw body, or null if reading failed.
                            AppUtils.showRateLimitDialog(activity, errJson);
                            // Returning the empty string here skips the common return of the
                            // default text.
                            return "";
                        case 423:

                            try {
                                // getHeader and getMessage come from the parsed ErrorResponse, or
                                // from the nearly empty fallback object when parsing failed.
                                AppUtils.showLockedDialog(activity, err.getHeader(), err.getMessage());
                            } catch (Exception e1) {
                                try {
                                    e1.printStackTrace();
                                } catch (JsonSyntaxException e2) {
                                    System.out.println("error :::::::" + e2);
                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                } catch (IllegalStateException e2) {
                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                    System.out.println("error :::::::" + e2);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            break;

                        default:
                            // Any other status, including 402, 403, 404 and 500, shows the
                            // server's description.
                            Toast.makeText(activity, err.getError_description(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e2) {
                    System.out.println("error :::::::" + e2);
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                } catch (IllegalStateException e2) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    System.out.println("error :::::::" + e2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e2) {
            System.out.println("error :::::::" + e2);
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e2) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            System.out.println("error :::::::" + e2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Returns the default text on every path except 429.
        return error;
    }

    /**
     * Sends msisdn to getPurchasePaymentMethods. It has the same failure order as
     * fetchPaymentMethods: log, observer.c, then hideProgress.
     */
    public static void fetchPaymentMethodsByMdn(ApiService apiService, String msisdn, CryptoHelper cryptoHelper,
                                                DisposableSingleObserver<List<PaymentMethodModel>> observer) {
        // Same reply type and failure order as fetchPaymentMethods, but the list comes from
        // getPurchasePaymentMethods.
        Single<ResponseBody> apiResponse = apiService.getPurchasePaymentMethods(msisdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<PaymentMethodModel>>() {
                                    }.getType();
                                    // [] gives an empty list; a JSON object instead of an array
                                    // becomes SERVER_DOWN.
                                    List<PaymentMethodModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("PAYMENT METHODS API SERVER ERROR", " "+e+" "+apiService.toString());
                        observer.onError(e);
                        AppUtils.hideProgress();

                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Calls cancelTransaction(id) and reads the reply as a HistoryResponseModel; nothing is cached
     * or changed locally.
     */
    public static void fetchHistory(ApiService apiService, int id, CryptoHelper cryptoHelper,
                                    DisposableSingleObserver<HistoryResponseModel> observer) {
        Single<ResponseBody> apiResponse = apiService.cancelTransaction(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<HistoryResponseModel>() {
                                    }.getType();
                                    // A null model means a 2xx reply that could not be read;
                                    // whether the server made the change is not known from it.
                                    HistoryResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends id to cancelPendingTransaction and reads a HistoryResponseModel.
     */
    public static void fetchHistoryPage(ApiService apiService, int id, CryptoHelper cryptoHelper,
                                        DisposableSingleObserver<HistoryResponseModel> observer) {
        // Same reply handling as fetchHistory; only the endpoint, cancelPendingTransaction,
        // differs.
        Single<ResponseBody> apiResponse = apiService.cancelPendingTransaction(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<HistoryResponseModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    HistoryResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void fetchAddressByBody(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> observer) {

        // Sends the prepared upload to addDeliveryAddress without buildRequestBody, unlike
        // submitAddress and createAddress, which encrypt an AddressModel themselves.
        Single<ResponseBody> apiResponse = apiService.addDeliveryAddress(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AddressModel>() {
                                    }.getType();
                                    // The reply is read as the stored AddressModel; a JSON array
                                    // here ends as SERVER_DOWN.
                                    AddressModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model with activity as the Context for CryptoHelper and for the media type
     * resource, sends it to updateDeliveryAddress and reads the returned AddressModel.
     */
    public static void submitAddress(ApiService apiService,Activity activity,AddressModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> observer) {

        // buildRequestBody runs right here, before subscription, so the JSON and encryption work
        // happens on the caller's thread, and a null body from a failed encryption is passed on.
        Single<ResponseBody> apiResponse = apiService.updateDeliveryAddress(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AddressModel>() {
                                    }.getType();
                                    // Input and output share the AddressModel type, so the caller
                                    // can replace its copy with the returned one.
                                    AddressModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Builds the body the same way as submitAddress, but sends it to submitDeliveryAddress.
     */
    public static void createAddress(ApiService apiService,Activity activity,AddressModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> observer) {

        // The body is built on the calling thread before subscription, as in submitAddress, but
        // sent to submitDeliveryAddress.
        Single<ResponseBody> apiResponse = apiService.submitDeliveryAddress(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<AddressModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null AddressModel.
                                    AddressModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }


    public static void submitSecondRequest(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Sends upload as given to sendSignUpOtp and reads an OtpResponse; the caller builds the
        // body.
        Single<ResponseBody> apiResponse = apiService.sendSignUpOtp(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts the SignUpModel with buildRequestBody, sends it to updateUserDetails and reads a
     * SignUpModel back, so input and output share one type.
     */
    public static void submitSignUp(ApiService apiService,Activity activity,SignUpModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<SignUpModel> observer) {
        // The body is built before subscription on the caller's thread; a failed encryption passes
        // null to updateUserDetails.
        Single<ResponseBody> apiResponse = apiService.updateUserDetails(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<SignUpModel>() {}.getType();
                                    // Unlike signUpWithFirebase, the decrypted reply is not logged
                                    // here.
                                    SignUpModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * upload goes to registerDeviceToken as given. The reply is a TempTokResponseModel, and
     * hideProgress runs before observer.c on failure.
     */
    public static void submitTempToken(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<TempTokResponseModel> observer) {
        // The progress indicator is hidden only on failure; on success nothing here hides it.
        Single<ResponseBody> apiResponse = apiService.registerDeviceToken(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<TempTokResponseModel>() {}.getType();
                                    // A null TempTokResponseModel means a 2xx reply that could not
                                    // be read or decrypted.
                                    TempTokResponseModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * upload goes to resendOTP as given; the reply is an OtpResponse.
     */
    public static void submitOtpRequest(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // resendOTP gets the body unchanged; neither path has progress handling or logging.
        Single<ResponseBody> apiResponse = apiService.resendOTP(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitPayload(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Sends upload to resendSignUpOtp; submitOtpRequest uses resendOTP with the same reply
        // type.
        Single<ResponseBody> apiResponse = apiService.resendSignUpOtp(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Same OtpResponse conversion as submitOtpRequest.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitIcicidPayment(ApiService apiService, Activity activity,IcicidModel icicidModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Encrypts icicidModel with buildRequestBody and sends it to activateMdn; the reply is an
        // OtpResponse.
        Single<ResponseBody> apiResponse = apiService.activateMdn(buildRequestBody(activity,icicidModel));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply does not show whether the server acted on the
                                    // request.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitOtpPayload(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Sends upload unchanged to changeLanguage and reads an OtpResponse.
        Single<ResponseBody> apiResponse = apiService.changeLanguage(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts updateMdn into the body for updateStarterPackMdn. On failure the error is logged
     * before observer.c.
     */
    public static void updateMdn(ApiService apiService,Activity activity,UpdateMdn updateMdn, CryptoHelper cryptoHelper,
                                 DisposableSingleObserver<OtpResponse> observer) {
        // The body is built from updateMdn before subscription; a failed encryption sends null to
        // updateStarterPackMdn.
        Single<ResponseBody> apiResponse = apiService.updateStarterPackMdn(buildRequestBody(activity,updateMdn));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Conversion failures become SERVER_DOWN and are not logged;
                                    // only request failures reach the log call below.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("UPDATE API SERVER ERROR", " "+e);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body for submitStarterPackTt; the reply is an OtpResponse.
     */
    public static void unregisterMdn(ApiService apiService, Activity activity,UnregisterMdnModel model,
                                     CryptoHelper cryptoHelper,
                                     DisposableSingleObserver<OtpResponse> observer) {
        // The request body is built from model on the caller's thread before subscription.
        Single<ResponseBody> apiResponse = apiService.submitStarterPackTt(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void requestOtpModel(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper,
                                       DisposableSingleObserver<OtpModel> observer) {
        // Sends upload to sendResetOtp and, unlike its neighbours, reads the reply as an OtpModel
        // rather than an OtpResponse.
        Single<ResponseBody> apiResponse = apiService.sendResetOtp(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpModel>() {
                                    }.getType();
                                    // A JSON array or malformed text ends as SERVER_DOWN.
                                    OtpModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void requestOtpRaw(ApiService apiService, RequestBody upload,DisposableSingleObserver<OtpResponse> observer) {
        // readOcr already yields an OtpResponse, so there is no decryption, no SERVER_DOWN mapping
        // and no CryptoHelper; results and errors are forwarded as they arrive.
        Single<OtpResponse> apiResponse = apiService.readOcr(upload);
        Single<OtpResponse> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<OtpResponse> responseBodyFlowable =
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse response) {
                        // The value is forwarded as the converter produced it, without a null
                        // check.
                        observer.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * upload goes to resetPin as given. On failure hideProgress runs before observer.c.
     */
    public static void verifyOtp(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper,
                                 DisposableSingleObserver<OtpResponse> observer) {
        // resetPin receives the body as built by the caller; on success nothing here hides the
        // progress indicator.
        Single<ResponseBody> apiResponse = apiService.resetPin(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * hideProgress runs on both paths, and on success before the body is parsed, so the indicator
     * is gone before observer is told anything.
     */
    public static void submitOtpVerify(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper,
                                       DisposableSingleObserver<OtpResponse> observer) {
        // validateSignUpOtp receives upload unchanged.
        Single<ResponseBody> apiResponse = apiService.validateSignUpOtp(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        AppUtils.hideProgress();
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // By the time this conversion runs, the indicator is already
                                    // hidden, whatever the outcome.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitRequestBody(ApiService apiService, RequestBody upload, CryptoHelper cryptoHelper,
                                         DisposableSingleObserver<OtpResponse> observer) {
        // Sends upload to verifyUser and reads an OtpResponse, with no progress or logging
        // handling.
        Single<ResponseBody> apiResponse = apiService.verifyUser(upload);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply means a 2xx body that could not be read or
                                    // decrypted.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * request goes to validateOtp as given. On failure the error is logged after observer.c.
     */
    public static void checkMdnStatusBody(ApiService apiService, RequestBody request, CryptoHelper cryptoHelper,
                                          DisposableSingleObserver<OtpResponse> observer) {
        // validateOtp is the endpoint here; checkMdnStatusByString is the variant that calls
        // getMdnStatus.
        Single<ResponseBody> apiResponse = apiService.validateOtp(request);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                        // Logging after observer.onError means an exception thrown by the caller's
                        // error handler skips this log line.
                        AppUtils.logDebug("CHECK MDN STATUS", " "+e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * request is a String sent to getMdnStatus. On failure it logs after observer.c.
     */
    public static void checkMdnStatusByString(ApiService apiService, String request, CryptoHelper cryptoHelper,
                                              DisposableSingleObserver<OtpResponse> observer) {
        // request is a plain String, so no body is built; it goes straight to getMdnStatus.
        Single<ResponseBody> apiResponse = apiService.getMdnStatus(request);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Same OtpResponse conversion as checkMdnStatusBody.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                        AppUtils.logDebug("CHECK MDN STATUS", " "+e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts cartDTO into the body for createPlanOrder and reads a ServicePlanFullModel.
     */
    public static void submitCart(ApiService apiService,Activity activity, CartDTO cartDTO, CryptoHelper cryptoHelper,
                                  DisposableSingleObserver<ServicePlanFullModel> observer) {
        // The CartDTO is serialised with Gson's default rules, so null fields are left out of the
        // JSON before encryption.
        Single<ResponseBody> apiResponse = apiService.createPlanOrder(buildRequestBody(activity,cartDTO));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ServicePlanFullModel>() {
                                    }.getType();
                                    // The reply is one ServicePlanFullModel; malformed text ends
                                    // as SERVER_DOWN.
                                    ServicePlanFullModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitMixNMatchCart(ApiService apiService,Activity activity, MixNMatchCartModel cartDTO, CryptoHelper cryptoHelper,
                                  DisposableSingleObserver<ServicePlanFullModel> observer) {
        // Same reply type as submitCart, but the body is built from a MixNMatchCartModel and sent
        // to createMixMatchOrder.
        Single<ResponseBody> apiResponse = apiService.createMixMatchOrder(buildRequestBody(activity,cartDTO));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ServicePlanFullModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    ServicePlanFullModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitCheckout(ApiService apiService,Activity activity, DeliveryPriceModel model, CryptoHelper cryptoHelper,
                                      DisposableSingleObserver<CheckoutModel> observer) {
        // Encrypts a DeliveryPriceModel, the type fetchDeliveryService reads, and sends it to
        // updateJneOrder; the reply is a CheckoutModel.
        Single<ResponseBody> apiResponse = apiService.updateJneOrder(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CheckoutModel>() {
                                    }.getType();
                                    // A null CheckoutModel means a 2xx reply that could not be
                                    // read or decrypted.
                                    CheckoutModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body for addUserAnswers; the reply is an OtpResponse.
     */
    public static void submitUserAnswer(ApiService apiService,Activity activity, UserAnswerModel model, CryptoHelper cryptoHelper,
                                        DisposableSingleObserver<OtpResponse> observer) {
        // The body is built before subscription; failures pass through without logging.
        Single<ResponseBody> apiResponse = apiService.addUserAnswers(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends the int transactionId to getDeliveryTracking and reads a DeliveryTrackingModel.
     */
    public static void fetchDeliveryTracking(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<DeliveryTrackingModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getDeliveryTracking(transactionId);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<DeliveryTrackingModel>() {
                                    }.getType();
                                    // A JSON array here ends as SERVER_DOWN, and empty text gives
                                    // null.
                                    DeliveryTrackingModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void connectSocial(ApiService apiService, Activity activity, SocialConnectModel model, CryptoHelper cryptoHelper,
                                     DisposableSingleObserver<OtpResponse> observer) {
        // Encrypts the SocialConnectModel into the body for connectSocialAccount and reads an
        // OtpResponse.
        Single<ResponseBody> apiResponse = apiService.connectSocialAccount(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply does not show whether the link was made on the
                                    // server.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body for submitKyc. On failure the error is logged before observer.c.
     */
    public static void submitKycPhoto(ApiService apiService,Activity activity, KycPhotoModel model, CryptoHelper cryptoHelper,
                                      DisposableSingleObserver<OtpResponse> observer) {
        // The whole KycPhotoModel is serialised and encrypted on the calling thread before the
        // request starts, so the cost grows with the model's size.
        Single<ResponseBody> apiResponse = apiService.submitKyc(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Conversion failures become SERVER_DOWN and are not logged;
                                    // the log call below sees only request failures.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("KYC PHOTO API ERROR", " "+e);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends mdn and nik to checkKyc. It has the same failure order as fetchPlans: log,
     * observer.c, then hideProgress.
     */
    public static void fetchKycValidation(ApiService apiService, String mdn, String nik,
                                          CryptoHelper cryptoHelper,
                                          DisposableSingleObserver<KycValidationRespModel> observer) {
        // mdn and nik are sent to checkKyc unchanged.
        Single<ResponseBody> apiResponse = apiService.checkKyc(mdn,nik);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<KycValidationRespModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives a
                                    // null validation model.
                                    KycValidationRespModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("NIK/KK API SERVER ERROR", " "+e+" "+apiService.toString());
                        observer.onError(e);
                        AppUtils.hideProgress();

                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Takes no CryptoHelper: the version reply is always read as plain JSON, with no token check.
     */
    public static void fetchAppVersion(ApiService apiService, DisposableSingleObserver<AppVersionResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.getAppVersionConfig();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                        try {
                            // Decoded with the platform default charset, as in the token-less
                            // dashboard branches.
                            String res = new String(responseBody.bytes());
                            Type listType = new TypeToken<AppVersionResponse>() {}.getType();
                            AppVersionResponse data = getGson().fromJson(res, listType);
                            observer.onSuccess(data);

                        } catch (JsonSyntaxException e) {
                            // Malformed JSON, or a JsonSyntaxException from the caller's own
                            // onSuccess, becomes SERVER_DOWN.
                            observer.onError(CustomException.create(SERVER_DOWN));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure gives onSuccess(null); other runtime exceptions are
                            // not caught here.
                            observer.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends msisdn, offsetValue and limitValue to getDealCategoryMessage; offsetValue is a
     * primitive int, while limitValue is a boxed Integer and may be null.
     */
    public static void fetchDealOrchestrator(ApiService apiService,String msisdn, int offsetValue, Integer limitValue, CryptoHelper cryptoHelper, DisposableSingleObserver<DealOrchastratorModel> observer) {
        Single<ResponseBody> apiResponse = apiService.getDealCategoryMessage(msisdn,offsetValue,limitValue);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<DealOrchastratorModel>() {
                                    }.getType();
                                    // Same DealOrchastratorModel type that submitDealOrder
                                    // encrypts and sends to purchaseDeal.
                                    DealOrchastratorModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void fetchOtpByInteger(ApiService apiService, Integer id,CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Calls startMission with the boxed id and reads an OtpResponse.
        Single<ResponseBody> apiResponse = apiService.startMission(id);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends startDate and endDate to startMissionSubmission and reads the reply as an OtpResponse.
     */
    public static void fetchOtpSummary(ApiService apiService, Integer startDate, Integer endDate, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // The two Integers go to startMissionSubmission as given; no date conversion happens here.
        Single<ResponseBody> apiResponse = apiService.startMissionSubmission(startDate,endDate);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply means a 2xx body that could not be read or
                                    // decrypted.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends type, id and value to calculateDeliveryCharges as plain arguments; no body is built.
     */
    public static void submitProgress(ApiService apiService, int type, Long id, int value, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // type and value are ints and id a boxed Long; all three go to calculateDeliveryCharges in
        // that order.
        Single<ResponseBody> apiResponse = apiService.calculateDeliveryCharges(type, id, value);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // The reply is read as the shared OtpResponse type.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends latitude and longitude to getCoverageArea as plain arguments; no body is built.
     */
    public static void submitCoordinates(ApiService apiService, double latitude, double longitude, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // The doubles go to getCoverageArea as they are, with no rounding or range check.
        Single<ResponseBody> apiResponse = apiService.getCoverageArea(latitude, longitude);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitLocation(ApiService apiService, Activity activity, Long id, LatLong latLong, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {
        // Mixes both styles: id goes as a plain argument, and latLong is encrypted into the body
        // by buildRequestBody before subscription.
        Single<ResponseBody> apiResponse = apiService.updateTransactionDeliveryAddress(id, buildRequestBody(activity, latLong));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply does not show whether the server stored the
                                    // location.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * The list itself, not a wrapping model, is encrypted into the body for claimMission.
     */
    public static void submitClaim(ApiService apiService, Activity activity, List<Integer> ids, CryptoHelper cryptoHelper, DisposableSingleObserver<ClaimResponse> observer) {
        // ids is serialised as a JSON array, for example [3,7], before encryption; an empty list
        // sends [].
        Single<ResponseBody> apiResponse = apiService.claimMission(buildRequestBody(activity, ids));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ClaimResponse>() {
                                    }.getType();
                                    // The reply is one ClaimResponse object; malformed text ends
                                    // as SERVER_DOWN.
                                    ClaimResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends page to getCarouselMenu and reads a CarouselHistoryModel.
     */
    public static void fetchCarouselHistory(ApiService apiService, int page, CryptoHelper cryptoHelper, DisposableSingleObserver<CarouselHistoryModel> observer) {
        // page is an int passed unchanged to getCarouselMenu; the method keeps no paging state.
        Single<ResponseBody> apiResponse = apiService.getCarouselMenu(page);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CarouselHistoryModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    CarouselHistoryModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body and reads the reply back as a ChangePinModel. hideProgress runs
     * on both paths, before parsing or before observer.c.
     */
    public static void changePin(ApiService apiService, Activity activity, ChangePinModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<ChangePinModel> observer) {
        // The ChangePinModel is encrypted on the calling thread before the request starts.
        Single<ResponseBody> apiResponse = apiService.changePin(buildRequestBody(activity, model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Hiding the progress before parsing means the indicator disappears even
                        // when the reply then turns into SERVER_DOWN or null.
                        AppUtils.hideProgress();
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<ChangePinModel>() {
                                    }.getType();
                                    ChangePinModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body for saveUrlFavourites; the reply is an OtpResponse.
     */
    public static void addFavourite(ApiService apiService, Activity activity,AddFavouriteModel model, CryptoHelper cryptoHelper,
                                    DisposableSingleObserver<OtpResponse> observer) {
        // The body is built on the caller's thread before subscription; a failed encryption passes
        // null to saveUrlFavourites.
        Single<ResponseBody> apiResponse = apiService.saveUrlFavourites(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // Empty decrypted text gives null; malformed text gives
                                    // SERVER_DOWN.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void redeemVoucher(ApiService apiService, Activity activity,VoucherCodeModel model,
                                     CryptoHelper cryptoHelper,
                                     DisposableSingleObserver<OtpResponse> observer) {
        // Encrypts the VoucherCodeModel for applyVoucher and reads an OtpResponse; fetchVouchers
        // is the reading side.
        Single<ResponseBody> apiResponse = apiService.applyVoucher(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {}.getType();
                                    // A null reply does not show whether the voucher was applied
                                    // on the server.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Encrypts model into the body for submitStarterPackMdn and reads a
     * NewOrderMdnTransactionIdModelResponse. On failure the error is logged before observer.c.
     */
    public static void createOrder(ApiService apiService,Activity activity,NewOrderMdnTransactionIdModel model, CryptoHelper cryptoHelper,
                                   DisposableSingleObserver<NewOrderMdnTransactionIdModelResponse> observer) {
        // The body is built before subscription from the NewOrderMdnTransactionIdModel.
        Single<ResponseBody> apiResponse = apiService.submitStarterPackMdn(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<NewOrderMdnTransactionIdModelResponse>() {
                                    }.getType();
                                    // Conversion failures become SERVER_DOWN without logging; the
                                    // log call below covers only request failures.
                                    NewOrderMdnTransactionIdModelResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logDebug("CREATE ORDER API ERROR"," "+e);
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void submitDealOrder(ApiService apiService, Activity activity, DealOrchastratorModel model,
                                       CryptoHelper cryptoHelper,
                                       DisposableSingleObserver<OtpResponse> observer) {
        // Encrypts a DealOrchastratorModel, the type fetchDealOrchestrator reads, and sends it to
        // purchaseDeal.
        Single<ResponseBody> apiResponse = apiService.purchaseDeal(buildRequestBody(activity,model));
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    // A null reply does not show whether the purchase was recorded
                                    // on the server.
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    /**
     * Sends name and mdn to getFavouriteDeals and reads a list of AllDealsModel.
     */
    public static void fetchDealsByQuery(ApiService apiService, String name, String mdn, CryptoHelper cryptoHelper,
                                         DisposableSingleObserver<List<AllDealsModel>> observer) {
        // Argument order is name then mdn, the reverse of the other deal methods, which put mdn
        // first.
        Single<ResponseBody> apiResponse = apiService.getFavouriteDeals(name,mdn);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<List<AllDealsModel>>() {}.getType();
                                    // [] gives an empty list; a JSON object instead of an array
                                    // becomes SERVER_DOWN.
                                    List<AllDealsModel> data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void fetchServicePlanDetail(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<DetailPlanModel> observer) {
        // Calls getServicePlanDetails with no arguments and reads a DetailPlanModel; unlike
        // fetchServicePlanDashboard it always decrypts, with no token check.
        Single<ResponseBody> apiResponse = apiService.getServicePlanDetails();
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<DetailPlanModel>() {
                                    }.getType();
                                    // Unparseable text becomes SERVER_DOWN; empty text gives null.
                                    DetailPlanModel data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void validateUserRequest(ApiService apiService, RequestBody request, CryptoHelper cryptoHelper,
                                           DisposableSingleObserver<OtpResponse> observer) {
        Single<ResponseBody> apiResponse = apiService.validateUser(request);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Same progress handling as submitOtpVerify: the indicator is hidden on
                        // both paths, and before parsing on success.
                        AppUtils.hideProgress();
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<OtpResponse>() {
                                    }.getType();
                                    OtpResponse data = getGson().fromJson(json, listType);
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hidden before observer.onError, so the caller's error handler can show
                        // progress again.
                        AppUtils.hideProgress();
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

    public static void fetchCoachMarks(ApiService apiService, int type, CryptoHelper cryptoHelper,
                                       DisposableSingleObserver<CoachMarkResponse> observer) {
        // Calls updateCoachmarkStatus with the int type and reads a CoachMarkResponse.
        Single<ResponseBody> apiResponse = apiService.updateCoachmarkStatus(type);
        Single<ResponseBody> responseSingle = apiResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<ResponseBody> responseBodyFlowable =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        parseResponse(responseBody, new ResponseCallback() {
                            @Override
                            public void onResult(String json) {
                                try {
                                    Type listType = new TypeToken<CoachMarkResponse>() {
                                    }.getType();
                                    CoachMarkResponse data = getGson().fromJson(json, listType);
                                    // Logs the decrypted text in lower case with an empty tag
                                    // after conversion; if json were null, fromJson would have
                                    // returned null and this call would throw, giving SERVER_DOWN.
                                    Log.i("", json.toLowerCase().toString());
                                    observer.onSuccess(data);
                                } catch (Exception e) {
                                    observer.onError(CustomException.create(SERVER_DOWN));
                                }
                            }

                            @Override
                            public void onEmpty() {
                                observer.onSuccess(null);
                            }
                        }, cryptoHelper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                };

        responseSingle.subscribe(responseBodyFlowable);
        addDisposable(responseBodyFlowable);
    }

}
