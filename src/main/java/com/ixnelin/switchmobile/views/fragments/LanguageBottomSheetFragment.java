/*
 * Shows a bottom sheet with English, Indonesian and cancel. Choosing a language sends an encrypted
 * update request through OtpVerifyViewModel. The request JSON carries the numeric code and the
 * stored user id; it is encrypted with CryptoHelper and posted as plain text while a progress
 * indicator is shown. On a non-null reply the app locale, the stored preferences and an analytics
 * content parameter are switched, and the parent listener is told about UPDATE_LANGUAGE.
 * languageViewModel is assigned in onActivityCreated, so changeLanguage relies on that having run
 * first.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.LanguageModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.OtpVerifyViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class LanguageBottomSheetFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Boxed flag that starts as null; the success callback only ever sets it to false.
     */
    Boolean languageChangePending;
    View rootView;
    OtpVerifyViewModel languageViewModel;

    public LanguageBottomSheetFragment() {
    }

    public static LanguageBottomSheetFragment newInstance() {
        return new LanguageBottomSheetFragment();
    }

    private void bindViews(View view) {
        TextView englishLang = view.findViewById(R.id.english);
        TextView indonesiaLang = view.findViewById(R.id.indonesia);
        TextView cancelLang = view.findViewById(R.id.cancel);
        englishLang.setOnClickListener(this);
        indonesiaLang.setOnClickListener(this);
        cancelLang.setOnClickListener(this);
    }

    /**
     * Expects 1 or 2. Any other code still sends the request, but on success neither branch
     * matches, so the progress is hidden and nothing local changes.
     */
    private void changeLanguage(int languageCode) {
        String encryptedLang = null;
        Gson gson = new Gson();
        LanguageModel languageModel = new LanguageModel(languageCode, UserPreferences.getInstance(activity).getUserId());
        String languageJson = gson.toJson(languageModel);
        // If encryption throws, a generic error is shown and the method returns before the
        // progress indicator appears, so there is nothing to hide.
        try {
            encryptedLang = CryptoHelper.getInstance(activity).encrypt(languageJson, true);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showGenericError(activity);
            return;
        }
        // The encrypted string is the whole request body, labelled text/plain.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedLang);

        // Shown before the call and hidden in both onSuccess and onError, so every completed
        // request clears it.
        AppUtils.showProgress(activity);

        languageViewModel.verifyOtp(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.hideProgress();
                // A null response counts as a failure and shows the generic error instead of
                // switching language.
                if (response != null) {
                    // 1 = English, 2 = Indonesian
                    if (languageCode == 1) {
                        String language = "en";
                        // The locale is applied to the activity first; then the same tag is stored
                        // together with the numeric code, so preferences match what is on screen.
                        AppUtils.setLocale(language, activity);
                        UserPreferences.getInstance(activity).setAppLanguage(language);
                        UserPreferences.getInstance(activity).setUserLanguage(1);
                        AppsFlyerEvents.putContentParam(activity, "EN");
                        languageChangePending = false;
                        // Hands off to the parent, which decides how the UPDATE_LANGUAGE change is
                        // shown.
                        parentListener.onPaymentStarted(AppScreen.UPDATE_LANGUAGE);
                    } else if (languageCode == 2) {
                        String language = "in";
                        AppUtils.setLocale(language, activity);
                        UserPreferences.getInstance(activity).setAppLanguage(language);
                        UserPreferences.getInstance(activity).setUserLanguage(2);
                        AppsFlyerEvents.putContentParam(activity, "IN");
                        languageChangePending = false;
                        parentListener.onPaymentStarted(AppScreen.UPDATE_LANGUAGE);
                    }
                } else {
                    AppUtils.showGenericError(activity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
                ApiRequests.handleHttpError(throwable, activity);
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the model lives as long as this sheet instance.
        languageViewModel = ViewModelProviders.of(this).get(OtpVerifyViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.english:
                // The request starts before the sheet is dismissed. Its callbacks touch only
                // activity and parentListener, never a view of this sheet.
                changeLanguage(1);
                dismiss();
                break;
            case R.id.indonesia:
                changeLanguage(2);
                dismiss();
                break;
            // Cancel closes the sheet without sending any request.
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_language_bottom_sheet, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
