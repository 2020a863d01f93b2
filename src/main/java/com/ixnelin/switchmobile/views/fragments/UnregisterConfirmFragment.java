/*
 * Bottom sheet that lists phone numbers, lets one be picked and submits an unregister request for
 * it together with the nik from the arguments. newInstance stores the number list and the result
 * callback in static fields that initViews and the success handler read, so the sheet must be
 * created through it. A tap on a number builds the UnregisterMdnModel and styles the continue
 * button; continue then calls the KycViewModel with an API service and the crypto helper. On a
 * matching success status the result goes to the callback, an analytics event is logged and the
 * sheet closes. On errors the sheet closes after handleError shows a toast or the rate-limit
 * dialog based on the HTTP status.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.adapters.NumberListAdapter;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UnregisterMdnModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.KycViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.lang.reflect.Type;
import java.util.List;

public class UnregisterConfirmFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    private ImageView closeButton;
    Button continueButton;
    static UnregisterConfirmFragment instance;
    private RecyclerView numberRecycler;
    private NumberListAdapter numberAdapter;
    TextView priceText;
    String nik;
    protected KycViewModel unregisterViewModel;
    private UnregisterMdnModel selectedModel;
    View selectedCard;
    /**
     * Static, set by newInstance and called on success.
     */
    static ChooseNumberActivity.TroubleTicketCallback numberListener;
    /**
     * Static, set by newInstance and given to the adapter in initViews.
     */
    private static List<String> numberList;

    Bundle arguments;

    @Override
    public void onClick(View view) {
        // The continue button stays disabled until a number is tapped, which is also when
        // selectedModel is set.
        if (view.getId() == R.id.button1) {
            AppUtils.showOverlayProgress(activity);
            submitUnregister(selectedModel);
        } else if (view.getId() == R.id.img_close) {
            dismiss();
        }
    }

    private void submitUnregister(UnregisterMdnModel mdn) {
        // The request goes through the logging user-services Retrofit instance and passes the
        // shared CryptoHelper to the view model.
        unregisterViewModel.unregisterMdn(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, mdn, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                handleError(e, activity);
                // Any error closes the sheet after the progress is dismissed and the message is
                // shown.
                dismiss();
            }

            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.trackEvent("UNREGISTER API", " "+response.getStatus());
                AppUtils.dismissTopAndGeneralProgress();
                // Only this exact status text, ignoring case, counts as success; any other status
                // just dismisses the progress and leaves the sheet open.
                if (  response.getStatus().equalsIgnoreCase("TroubleTicket raised Successfully")) {
                    numberListener.onTicketResult(response.getStatus(),nik);
                    // Logs the unregistered MDN together with the unregister time stored in
                    // UserPreferences.
                    AppboyEvents.logUnregMdn(activity, mdn.getMdn(), UserPreferences.getInstance(activity).getUnregTime());
                    dismiss();
                }
            }
        });
    }

    public static UnregisterConfirmFragment newInstance(Bundle bundle, List<String> numberList1,
                                                        ChooseNumberActivity.TroubleTicketCallback listener) {
        instance = new UnregisterConfirmFragment();
        instance.setArguments(bundle);
        // The list and listener live in static fields, not in the arguments bundle, so they are
        // shared by every instance.
        numberList = numberList1;
        numberListener = listener;
        return instance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so the same KycViewModel instance serves every fragment in that
        // activity.
        unregisterViewModel = ViewModelProviders.of(activity).get(KycViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.nik_conformation_fragment, container, false);

        arguments = getArguments();
        // nik stays null when no arguments were supplied and is then sent as null in the model.
        if (arguments != null)
            nik = arguments.getString("nik");

        initViews(fragmentView);
        return fragmentView;
    }

    private NumberPrefixListener.ViewClickCallback numberSelectListener = new NumberPrefixListener.ViewClickCallback() {

        @Override
        public void onItemClick(View view, String value) {

            // Records the tapped row's background, the number and the nik as a tracking event.
            AppUtils.trackEvent("UNREGISTER SELECTED"," "+view.getBackground().getCurrent()+" "+value+" "+nik);

            selectedCard = view.findViewById(R.id.cv1);
            priceText = view.findViewById(R.id.price);

            // Only the tapped row's card and price styling is changed here.
            view.setBackground(activity.getResources().getDrawable(R.drawable.card_rectangle_selected));
            priceText.setTextColor(activity.getResources().getColor(R.color.colorBorderButton));

            // Each tap replaces the model, so the last number tapped is the one submitted.
            selectedModel = new UnregisterMdnModel(value,nik);

            // An empty value disables continue and restores the initial grey style.
            if (!value.isEmpty()) {
                styleButton(continueButton, "#FF017AFF", true, R.color.colorWhite);
            } else {
                styleButton(continueButton, "#FFCCD6DD", false, R.color.colorBorderButton);
            }
        }
    };

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.img_close);
        numberRecycler = view.findViewById(R.id.Regphonumber);

        continueButton = view.findViewById(R.id.button1);
        // Continue starts disabled with the same style the empty-value case uses.
        styleButton(continueButton, "#FFCCD6DD", false, R.color.colorBorderButton);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        numberRecycler.setLayoutManager(linearLayoutManager);


        // Built from the static numberList, so newInstance must have run before this view is
        // created.
        numberAdapter = new NumberListAdapter(activity, numberList,
                numberSelectListener);
        numberRecycler.setAdapter(numberAdapter);

        closeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    /**
     * Colors the given button's background, but the enabled state and text color go to
     * continueButton; every caller passes continueButton, so the two are the same button.
     */
    private void styleButton(Button button, String colorCode, boolean isEnabled, int textColor) {
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(Color.parseColor(colorCode));
        continueButton.setEnabled(isEnabled);
        continueButton.setTextColor(activity.getResources().getColor(textColor));
    }

    /**
     * Only HTTP errors produce a message. For 400, 401 and 500 the body is decrypted, parsed as
     * ErrorResponse and its description toasted; 429 shows the rate-limit dialog with the raw body
     * and returns an empty string; other codes toast the generic message.
     */
    public String handleError(Throwable throwable, Context context) {
        String snackBarMessage = "Please try later.";

        try {
            if (throwable instanceof HttpException) {
                // We had non-2xx http error
                HttpException httpException = ((HttpException) throwable);

                Gson gson = new Gson();
                Type type = new TypeToken<ErrorResponse>() {
                }.getType();
                // The error body can be read only once, so it is kept in a local for the cases
                // below.
                String errorResponse = httpException.response().errorBody().string();
                ErrorResponse errorResponseReturn = null;
                switch (httpException.code()) {
                    case 400:
                        errorResponse = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorResponse);
                        errorResponseReturn = gson.fromJson(errorResponse, type);
                        Toast.makeText(activity, errorResponseReturn.getError_description(), Toast.LENGTH_SHORT).show();

                        break;
                    case 401:
                        errorResponse = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorResponse);
                        errorResponseReturn = gson.fromJson(errorResponse, type);
                        Toast.makeText(activity, errorResponseReturn.getError_description(), Toast.LENGTH_SHORT).show();
                        break;
                    case 429:
                        AppUtils.showRateLimitDialog(context, errorResponse);
                        return "";

                    case 500:
                        errorResponse = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorResponse);
                        errorResponseReturn = gson.fromJson(errorResponse, type);
                        Toast.makeText(activity, errorResponseReturn.getError_description(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(activity, snackBarMessage, Toast.LENGTH_SHORT).show();


                        break;
                }


            }
        } catch (JsonSyntaxException e) {
            Toast.makeText(activity, "Please try later.", Toast.LENGTH_SHORT).show();

        } catch (IllegalStateException e) {
            Toast.makeText(activity, "Please try later.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the generic message in every case except 429; submitUnregister does not use the
        // return value.
        return snackBarMessage;
    }
}
