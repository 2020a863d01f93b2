/*
 * Lets the user apply a discount either by picking a voucher from a server-fetched list or by
 * typing a referral code, both tied to a transaction id. onCreateView builds the views and reads
 * context from the arguments, or, in the number-ordering flow, from the hosting
 * ChooseNumberActivity's sim order bundle; onActivityCreated then creates the view model and loads
 * the list. A selected voucher goes through applyVoucher and a typed code through
 * applyReferralCode; on success both either go back (service-plan flow) or add their result to the
 * arguments bundle and hand it to the navigator for the checkout details screen. With no arguments
 * the screen runs in comingSoon mode, where list taps and the apply button only show a toast.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.VoucherAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.model.VoucherCodeModel;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.VoucherViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class VoucherFragment extends BaseFragment implements View.OnClickListener {
   Button applyButton;
    ImageView backButton;
    EditText codeInput;
    private VoucherViewModel viewModel;
    private ConstraintLayout voucherLayout;
    private RecyclerView voucherRecycler;
    private LinearLayoutManager layoutManager;
    private VoucherAdapter voucherAdapter;
    private List<VoucherModel> vouchers;
    /**
     * mdn stays empty in the service-plan flow; couponCode holds the last code sent for referral
     * checking.
     */
    private String mdn = "", couponCode;
    /**
     * Stays 0 when no bundle provides one, since Bundle.getInt returns 0 for a missing key; it is
     * sent with every voucher and referral request.
     */
    private int transactionId;

    private Boolean fromServicePlan = false;
    /**
     * arguments doubles as the outgoing bundle: the success paths add keys to it and pass it on to
     * checkout.
     */
    private Bundle arguments, selectionBundle;
    private VoucherCodeModel voucherCode;
    private VoucherModel selectedVoucher;
    private NumberPrefixModel numberPrefix;
    private AddressModel address;
    /**
     * True only when the fragment has no arguments; it blocks both ways of applying a code, which
     * also keeps the success paths from writing into a null bundle.
     */
    private Boolean comingSoon = false;

    public interface OnVoucherSelectedListener {
        void onVoucherSelected(VoucherModel model);
    }

    public static VoucherFragment newInstance(Bundle bundle) {
        VoucherFragment voucherFragment = new VoucherFragment();
        voucherFragment.setArguments(bundle);
        return voucherFragment;
    }

    /**
     * The view model is created here, after onCreateView, and the voucher fetch starts right away
     * with it.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(VoucherViewModel.class);
        loadVouchers();

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.voucher_code, container, false);
        codeInput = rootView.findViewById(R.id.et_code);
        applyButton = rootView.findViewById(R.id.apply_available_code);
        voucherLayout = rootView.findViewById(R.id.constraintVoucherCode);
        LinearLayout mainLayout = rootView.findViewById(R.id.main_layout);
        voucherRecycler = rootView.findViewById(R.id.voucherListRecycler);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        voucherRecycler.setLayoutManager(layoutManager);
        AppUtils.setStatusBarStyle(voucherLayout, activity, AppScreen.DFAULT);
        arguments = getArguments();
        if (arguments != null) {
            fromServicePlan = arguments.getBoolean("fromServicePlan", false);
            // Number-ordering flow: the cast requires the host activity to be
            // ChooseNumberActivity.
            if (fromServicePlan==false) {
                comingSoon = false;
                numberPrefix = arguments.getParcelable("mdnModel");
                address = arguments.getParcelable("addressModel");
                boolean offlineMode = ((ChooseNumberActivity) activity).offlineMode;
                selectionBundle = ((ChooseNumberActivity) activity).simOrderBundle;
                // Prefers the activity's sim order bundle for the transaction id and number,
                // falling back to the "transactionId" and "mdn" argument keys.
                if (selectionBundle != null) {
                    transactionId = selectionBundle.getInt("transactionId");
                    mdn = selectionBundle.getString("mdn_ordered");
                    String icicid = selectionBundle.getString("icicid");
                    String referralType = selectionBundle.getString("referralType");
                } else {
                    transactionId = arguments.getInt("transactionId");
                    mdn = arguments.getString("mdn");
                }
            }else {
                // The service-plan flow needs only the transaction id.
                transactionId = arguments.getInt("transactionId");
            }
        }else{
           comingSoon = true;
        }
        AppUtils.trackEvent(VoucherFragment.class.getSimpleName(),
            " " + transactionId + "  " + mdn + " " + selectionBundle);
        backButton = rootView.findViewById(R.id.back_voc);
        backButton.setOnClickListener(view -> activity.onBackPressed());
        codeInput.addTextChangedListener(textWatcher);
        applyButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Clears the field whenever its text starts with a space, e.g. typing " " empties it while "A
     * B" stays; setting "" calls this watcher again, but empty text does not start with a space,
     * so it stops.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            if (codeInput.getText().toString().startsWith(" ")) {
                codeInput.setText("");
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Given to the adapter as the row-tap callback: it records the tapped voucher so the success
     * path can forward it, and builds the request from the transaction id widened to long plus the
     * voucher amount and code.
     */
    private OnVoucherSelectedListener voucherListener = new OnVoucherSelectedListener() {
        @Override public void onVoucherSelected(VoucherModel model) {
            if(comingSoon==true){
                Toast.makeText(getActivity(), getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            }else{
                selectedVoucher = model;
                voucherCode = new VoucherCodeModel((long) transactionId, model.getVoucherAmnt(), model.getVouchercode());
                applyVoucher(voucherCode);
                AppUtils.trackEvent("VOUCHER API SUCCESS",
                    " " + transactionId + " " + model.getVouchercode() +
                        " " + model.getVoucherDescription() + " " + String.valueOf(selectedVoucher));
            }
        }
    };

    /**
     * Clears any spinner, shows the overlay, and both callbacks remove it; an empty list leaves
     * the recycler with no adapter, and a non-empty one is copied into a new ArrayList before
     * binding.
     */
    private void loadVouchers() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        viewModel.fetchVouchers(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity),
        new DisposableSingleObserver<List<VoucherModel>>() {

            @Override public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }

            @Override public void onSuccess(List<VoucherModel> responseVoucher) {
                AppUtils.dismissTopAndGeneralProgress();
                if (responseVoucher != null) {
                    try {
                        vouchers = new ArrayList<>(responseVoucher);
                        if (responseVoucher.size() > 0) {
                            voucherAdapter = new VoucherAdapter(activity, vouchers, voucherListener);
                            voucherRecycler.setAdapter(voucherAdapter);
                            voucherAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the same progress pattern as loadVouchers, with HTTP errors routed to
     * ApiRequests.handleHttpError.
     */
    private void applyVoucher(VoucherCodeModel voucherCode) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.applyVoucher(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class), activity, voucherCode,
            CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

                @Override public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    ApiRequests.handleHttpError(e, activity);
                }

                @Override public void onSuccess(OtpResponse response) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (response != null) {
                        // Success is an exact, case-sensitive match on the status text; the "not
                        // added" status and any other status change nothing on screen.
                        if (response.getStatus().equals("Voucher code added")) {
                            if(fromServicePlan){
                                getActivity().onBackPressed();
                            }else{
                            // The chosen voucher and offline=false are added to the reused
                            // arguments bundle before it goes to the checkout details screen.
                            arguments.putParcelable("vouchermodel", selectedVoucher);
                            arguments.putBoolean("offline", false);
                            onDestroy();
                            navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, arguments);
                            }
                        } else if (response.getStatus().equals("voucher code is not added")) {

                        }
                    }
                }
            });
    }

    /**
     * Checks a typed code as a referral code; a failed request shows the invalid-code toast
     * instead of the general HTTP error handling.
     */
    private void applyReferralCode(String code, int transactionId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.fetchReferral(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class), code, transactionId,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<ReferralResponseModel>() {
                    @Override public void onError(Throwable e) {
                        Toast.makeText(activity, getResources().getString(R.string.invalid_voucher_coupon), Toast.LENGTH_SHORT)
                                .show();
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override public void onSuccess(ReferralResponseModel response) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (response != null) {
                            AppUtils.trackEvent("Response", " " + (response.getReferralType() != null ? response.getReferralType() : "")
                                    + " " + response.getReferralCode()
                                    + " " + response.isValid());
                            // Types match case-insensitively: a valid "agent" or "user" code
                            // proceeds, an invalid one shows a toast naming the type and code, and
                            // a null or other type does nothing.
                            if (response.getReferralType() != null) {
                                if (response.getReferralType().equalsIgnoreCase("agent") && response.isValid()
                                        || response.getReferralType().equalsIgnoreCase("user") && response.isValid()) {
                                    if(fromServicePlan){
                                        getActivity().onBackPressed();
                                    }else{
                                    // Stores a null voucher and adds the typed code under "code",
                                    // so checkout receives the referral rather than a voucher.
                                    arguments.putParcelable("vouchermodel", null);
                                    arguments.putBoolean("offline", false);
                                    arguments.putString("code", code);
                                    onDestroy();
                                    navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, arguments);
                                    }
                                } else if (response.getReferralType().equalsIgnoreCase("agent")
                                        && !response.isValid() || response.getReferralType().equalsIgnoreCase("user") && !response.isValid()) {
                                    Toast.makeText(activity, "The " + response.getReferralType() + " " + "code"
                                            + " " + response.getReferralCode() + " " + "is invalid."
                                            , Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Hides the soft keyboard before handling any click; NullPointerExceptions raised while
     * handling are caught and only printed.
     */
    @Override public void onClick(View view) {
        try {
            activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            switch (view.getId()) {
                case R.id.apply_available_code:
                    if(comingSoon==true){
                        Toast.makeText(getActivity(), getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    }else{
                    // Only an empty field is rejected here; leading spaces cannot remain because
                    // the watcher clears them.
                    if (codeInput.length() == 0) {
                        Toast.makeText(activity, getResources().getString(R.string.please_enter_valid_coupon), Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        couponCode = codeInput.getText().toString();
                        // The typed text is always sent as a referral code, never as a voucher,
                        // and the analytics events fire right away, before the server answers.
                        applyReferralCode(couponCode, transactionId);
                        AppsFlyerEvents.trackInputReferralCode(activity, UserPreferences.getInstance(activity).getUserId(),
                            codeInput.getText().toString());
                        AppboyEvents.logInputReferralCode(activity, UserPreferences.getInstance(activity).getUserId(),
                            codeInput.getText().toString());
                    }}
                    break;
                case R.id.back_voc:
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    break;
            }
        } catch (NullPointerException noe) {
            noe.printStackTrace();
        }
    }
}
