/*
 * Shows the checkout screen for a starter-pack order and routes the user to payment, order
 * placement or activation. onCreateView reads the transaction id, mdn and related models from the
 * arguments or from the host ChooseNumberActivity's order bundle, and bindViews wires every
 * clickable view to onClick. onActivityCreated obtains the IcicidViewModel and calls loadCheckout,
 * whose parsed CheckoutModel bindCheckout draws into the address, coupon, delivery, number and
 * totals views. Removing a voucher and choosing a delivery channel both reload the checkout, so
 * bindCheckout redraws the whole screen each time. The voucher arrow's background drawable doubles
 * as state: a close icon means a code is applied and a right arrow means none, and the next
 * button's label decides which action it performs.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.DeliveryChannel;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.IcicidViewModel;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import okhttp3.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Implements View.OnClickListener so one switch in onClick handles every view registered in
 * bindViews.
 */
public class CheckoutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by newInstance and passed to callbackListener.onPurchase as the fragment reference; it
     * holds only the most recently created instance.
     */
    static CheckoutFragment instance;
    /**
     * Last checkout parsed by loadCheckout; null until the first response arrives, and copied into
     * every bundle sent to the next screens.
     */
    private CheckoutModel checkoutModel = null;
    /**
     * Key for every request made here; read from the host's order bundle when that bundle exists,
     * otherwise from the arguments.
     */
    private int transactionId;
    private String mdn;
    private String icicid;
    /**
     * Read only from the host activity's order bundle, so it stays 0 otherwise; values of 8 or
     * above switch the screen to the pay-button activation path.
     */
    private int status;
    /**
     * Built in onStart on the activation path from icicid, mdn and transactionId, and sent by
     * activateSim.
     */
    private IcicidModel icicidModel;
    private VoucherModel voucherModel;
    private NumberPrefixModel numberPrefix;
    private AddressModel address;
    /**
     * Taken from the arguments with default 0 and forwarded to the payment and number-choosing
     * screens.
     */
    private int stage;

    /**
     * The fragment's own arguments bundle; edit_mdn and removeVoucher write keys into it before it
     * is forwarded, so later screens see those changes.
     */
    private Bundle arguments;
    /**
     * The host's simOrderBundle; when it is non-null its values take precedence over the arguments
     * for transactionId and mdn.
     */
    private Bundle activityBundle;
    private Bundle checkoutBundle;
    /**
     * Copied from the host's offlineMode in onCreateView and again in onResume; when true, the
     * address and delivery sections are hidden and no delivery channel is required.
     */
    private boolean offline;

    /**
     * Read with default 0L and forwarded to the delivery-agent list screen.
     */
    private Long metadataId;
    /**
     * After a successful activation, decides between the identity screen (false) and the dashboard
     * (true).
     */
    private boolean isKyc;

    private ImageView backButton;
    private ImageView editAddressButton;
    private ImageView editMdnButton;
    private ImageView closeNotificationButton;
    private ImageView applyVoucherArrow;
    private ImageView deliveryArrow;

    private TextView infoText;
    private TextView selectedNumberText;
    private TextView couponText;
    private TextView appliedCouponText;
    private TextView totalAmountText;
    private TextView totalAfterDiscountText;
    private TextView addressText;
    private TextView simcardAmountText;
    private TextView deliveryAmountText;
    private TextView deliveryDiscountText;
    private TextView deliveryAgentText;
    private TextView deliveryDetailsText;
    private TextView deliveryAmountButton;
    private TextView totalPaymentTitle;
    private TextView icicidNumberText;
    private TextView voucherDiscountText;
    private TextView voucherDiscountLabel;
    private TextView promoCodeText;

    private CardView paymentCard;
    private CardView deliveryCard;
    private CardView offlineCard;

    ConstraintLayout bottomLayout;
    private ConstraintLayout referralCard;
    private ConstraintLayout notificationLayout;
    private IcicidViewModel checkoutPresenter;
    private RelativeLayout deliveryDiscountLayout;
    private RelativeLayout voucherDiscountLayout;
    private RelativeLayout deliveryCostLayout;
    LinearLayout addressLayout;
    Button payButton;
    Button nextButton;
    /**
     * Recomputed on every bindCheckout; when offline is false, the next button refuses to continue
     * while it is null.
     */
    DeliveryChannel selectedDeliveryChannel;
    /**
     * Read from the host's order bundle; onStart shows it as a cashback amount when it is
     * non-empty.
     */
    private String referralType;
    /**
     * Recreated before each request from RetrofitFactory's logging API.
     */
    protected ApiService orderService;

    /**
     * Replaced only when a checkout has more than one channel; the delivery card opens the picker
     * only when this list has more than one entry.
     */
    private List<DeliveryChannel> deliveryChannels = new ArrayList<>();

    /**
     * Restores the promo label to the default promocode text 15 seconds after loadCheckout shows
     * the exceeds message. The Handler binds to the calling thread's looper, which here is the
     * main thread because Retrofit on Android delivers callbacks there. Any exception, whether
     * while posting or inside the delayed task, is only printed.
     */
    private void resetPromoTextDelayed() {
        try {
            new Handler().postDelayed(() -> {
                try {
                    promoCodeText.setText(activity.getResources().getString(R.string.promocode));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 15000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inserts spaces after the 4th and 7th characters for display.
    private String formatMdn(String mdn, int mdnLength) {
        // Requires at least 6 characters, or substring throws. The second insert counts the space
        // already added, so "1234567890" becomes "1234 567890" and then "1234 56 7890".
        mdn = insertChar(mdn, ' ', 4);
        mdn = insertChar(mdn, ' ', 7);
        return mdn;
    }

    /**
     * Fetches the starter-pack checkout for transactionId. The body goes to
     * ApiRequests.parseResponse together with the CryptoHelper instance, which calls onResult with
     * the data string or onEmpty. A successful result is bound by bindCheckout.
     */
    private void loadCheckout() {
        try {
            // Clears any progress indicator left from an earlier step before showing this
            // request's overlay.
            AppUtils.dismissTopAndGeneralProgress();
            AppUtils.showOverlayProgress(activity);
            // A new service is built per call from the logging API factory; the Call runs
            // asynchronously and its callbacks run later.
            orderService = RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class);
            Call<ResponseBody> call = orderService.getStarterPackCheckout(transactionId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    AppUtils.dismissTopAndGeneralProgress();
                    // Errors are shown only while the fragment is still attached to an activity.
                    if (activity != null) {
                        if (isAdded()) {
                            ApiRequests.handleHttpError(t, activity);
                        }
                    }

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The overlay is dismissed first so it never outlives the response, whatever
                    // branch follows.
                    AppUtils.dismissTopAndGeneralProgress();
                    if (response.isSuccessful()) {
                        ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                            @Override
                            public void onResult(String data) {
                                if (activity != null) {
                                    if (isAdded()) {
                                        // Gson parses the data string into a CheckoutModel through
                                        // a TypeToken; bindCheckout then redraws the whole screen
                                        // from that model.
                                        CheckoutModel checkoutModelJSONResult = createGson().fromJson(data, new TypeToken<CheckoutModel>() {
                                        }.getType());
                                        bindCheckout(checkoutModelJSONResult);
                                        if (checkoutModelJSONResult != null) {
                                            // Only the first channel's deliverable flag is
                                            // checked. When it is false, the promo label shows the
                                            // exceeds message until resetPromoTextDelayed restores
                                            // the default.
                                            if (checkoutModelJSONResult.getDeliveryChannel() != null && checkoutModelJSONResult.getDeliveryChannel().size() > 0) {
                                                if (!checkoutModelJSONResult.getDeliveryChannel().get(0).isDeliverable()) {
                                                    promoCodeText.setText(getResources().getString(R.string.promocode_exceeds));
                                                    resetPromoTextDelayed();
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onEmpty() {
                                try {
                                    ApiRequests.handleErrorResponse(activity, response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, CryptoHelper.getInstance(activity));
                    } else if (!response.isSuccessful()) {
                        // Non-2xx responses go to the shared error handler without touching the
                        // views.
                        ApiRequests.handleErrorResponse(activity, response);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a default-configured Gson on each call; no custom adapters are registered.
     */
    private static Gson createGson() {
        return new Gson();
    }

    /**
     * Stores the new model and fills the address, coupon, delivery, number and totals sections
     * from it. Each call starts again from the fresh model, which is why reloads after voucher
     * removal or channel selection redraw everything.
     */
    private void bindCheckout(CheckoutModel checkoutModelJSONResult) {
        // bindViews starts these buttons unclickable and voucher or delivery actions disable them
        // before a reload, so they are re-enabled only once a checkout is bound.
        nextButton.setClickable(true);
        payButton.setClickable(true);
        checkoutModel = checkoutModelJSONResult;

        if (checkoutModel != null) {
            // A server address with a name shows its detail text. Otherwise the layout is hidden
            // and the local address is used, falling back to the addressModel argument; if neither
            // exists, the section stays hidden.
            if (checkoutModel.getCheckOutAddressModel() != null) {
                if (checkoutModel.getCheckOutAddressModel() != null && checkoutModel.getCheckOutAddressModel().getName() != null) {

                    addressText.setText(checkoutModel.getCheckOutAddressModel().getDetailAddress());
                } else {
                    addressLayout.setVisibility(View.GONE);
                    if (address != null) {
                        addressLayout.setVisibility(View.VISIBLE);
                        addressText.setText(address.getDetailAddress());
                    } else {
                        if (arguments.containsKey("addressModel")) {
                            address = arguments.getParcelable("addressModel");
                            if (address != null) {
                                addressLayout.setVisibility(View.VISIBLE);
                                addressText.setText(address.getDetailAddress());
                            }
                        }
                    }
                }
                // When a local address exists, the server's locality (more than one character), or
                // else its city, is appended to the local detail text and overrides the text set
                // above. For example, detail D with locality L shows "D L".
                if (address != null && checkoutModel.getCheckOutAddressModel().getLocality() != null && checkoutModel.getCheckOutAddressModel().getLocality().length() > 1) {
                    String formattedText = address.getDetailAddress() + " " + checkoutModel.getCheckOutAddressModel().getLocality();
                    addressText.setText(formattedText);
                } else if (address != null && checkoutModel.getCheckOutAddressModel().getCity() != null && checkoutModel.getCheckOutAddressModel().getCity().length() > 1) {
                    String formattedText2 = address.getDetailAddress() + " " + checkoutModel.getCheckOutAddressModel().getCity();
                    addressText.setText(formattedText2);
                }
            }
        }
        // A voucher code takes precedence over a referral code. Both show the cashback label, the
        // discount row and a close icon on the arrow, and that close icon is what onClick and
        // proceedToPayment later read as "code applied".
        if (checkoutModel != null && checkoutModel.getVoucherCode() != null && checkoutModel.getVoucherCode().trim().length() > 0) {

            AppUtils.trackEvent("RESUME", " " + offline);
            couponText.setText(getResources().getString(R.string.your_coupon));
            appliedCouponText.setText(getResources().getString(R.string.cashback_rp) + " " + RupiahFormat.formatRupiahFromString(checkoutModel.getVoucherDiscount()));
            appliedCouponText.setVisibility(View.VISIBLE);
            applyVoucherArrow.setBackground(getResources().getDrawable(R.drawable.ic_close));
            voucherDiscountLayout.setVisibility(View.VISIBLE);
            deliveryDiscountText.setVisibility(View.VISIBLE);
            voucherDiscountLabel.setText(getResources().getString(R.string.total_voucher_discount));
            voucherDiscountText.setText("- " + RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getVoucherDiscount()));

        } else if (checkoutModel != null && checkoutModel.getReferelCode() != null && checkoutModel.getReferelCode().trim().length() > 0) {
            couponText.setText(getResources().getString(R.string.your_coupon));
            appliedCouponText.setText(getResources().getString(R.string.cashback_rp) + " " + RupiahFormat.formatRupiahFromString(checkoutModel.getReferelAmount()));
            appliedCouponText.setVisibility(View.VISIBLE);
            applyVoucherArrow.setBackground(getResources().getDrawable(R.drawable.ic_close));
            voucherDiscountLayout.setVisibility(View.VISIBLE);
            deliveryDiscountText.setVisibility(View.VISIBLE);
            voucherDiscountLabel.setText(getResources().getString(R.string.total_referral_discount));
            voucherDiscountText.setText("- " + RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getVoucherDiscount()));
        } else {
            // With no code applied, the right-arrow icon marks the voucher entry as available and
            // the discount row is hidden.
            couponText.setText(getResources().getString(R.string.v2_got_referal));
            applyVoucherArrow.setBackground(getResources().getDrawable(R.drawable.ic_right_arrow));
            appliedCouponText.setVisibility(View.GONE);
            appliedCouponText.setText("");
            voucherDiscountLayout.setVisibility(View.GONE);
            voucherDiscountText.setText("- " + RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getVoucherDiscount()));
        }
        // Reset so that a channel from an earlier load is not kept when the new checkout differs.
        selectedDeliveryChannel = null;

        deliveryCard.setClickable(true);
        deliveryCard.setEnabled(true);
        // Arrow drawn at the end of the amount button to show that a list of channels can be
        // opened.
        Drawable right = ContextCompat.getDrawable(activity, R.drawable.ic_right_arrow);

        if (checkoutModelJSONResult.getDeliveryChannel() != null) {
            // A single channel is chosen automatically and shown without an arrow, and the card
            // and amount button are disabled so no picker opens.
            if (checkoutModelJSONResult.getDeliveryChannel().size() == 1) {
                deliveryAgentText.setText(checkoutModelJSONResult.getDeliveryChannel().get(0).getService_name());
                deliveryAmountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                deliveryAmountButton.setText(RupiahFormat.formatRupiah(checkoutModelJSONResult.getDeliveryChannel().get(0).getAmount()));
                deliveryDetailsText.setText(checkoutModelJSONResult.getDeliveryChannel().get(0).getExpectedDeliveryTime());
                deliveryCard.setClickable(false);
                deliveryCard.setEnabled(false);
                deliveryAmountButton.setEnabled(false);
                selectedDeliveryChannel = checkoutModelJSONResult.getDeliveryChannel().get(0);
            } else if (checkoutModelJSONResult.getDeliveryChannel().size() > 1) {
                deliveryChannels = checkoutModelJSONResult.getDeliveryChannel();
                deliveryAmountButton.setEnabled(true);
                deliveryAmountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);

                for (DeliveryChannel deliveryChannel : checkoutModelJSONResult.getDeliveryChannel()) {
                    if (deliveryChannel.getSelected())
                        selectedDeliveryChannel = deliveryChannel;
                }
            } else {
                deliveryAmountButton.setEnabled(true);
                deliveryAmountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            }
        }

        // Shows the chosen channel's name, amount and delivery time, or placeholder texts when
        // none is chosen.
        if (selectedDeliveryChannel != null) {
            deliveryAgentText.setText(selectedDeliveryChannel.getService_name());
            deliveryAmountButton.setText(RupiahFormat.formatRupiah(selectedDeliveryChannel.getAmount()));
            deliveryDetailsText.setText(selectedDeliveryChannel.getExpectedDeliveryTime());
            // This runs after the single-channel branch, so in that case the card ends enabled
            // while its clickable flag stays false.
            deliveryCard.setEnabled(true);

        } else {
            deliveryAgentText.setText(getResources().getString(R.string.v2_delivery_agent));
            deliveryAmountButton.setText(RupiahFormat.formatRupiahFromString(getResources().getString(R.string.amt)));
            deliveryDetailsText.setText(getResources().getString(R.string.address_delivery));
            deliveryCard.setEnabled(true);
        }

        // This local mdn shadows the field; only the display is formatted here, and the field
        // keeps the unformatted value used in outgoing bundles.
        String mdn = checkoutModelJSONResult.getNumberPrefixModel().getMdn();
        AppUtils.trackEvent("CHECKOUT ", " " + mdn + " " + mdn.length());

        mdn = formatMdn(mdn, mdn.length());
        selectedNumberText.setText(mdn);
        simcardAmountText.setText("" + RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getNumberPrefixModel().getMdnPrice()));
        deliveryAmountText.setText(RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getDeliveryAmount()));
        deliveryDiscountText.setText("- " + RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getDiscount()));
        // Both total views show the same totalPayment string formatted as rupiah.
        totalAfterDiscountText.setText(RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getTotalPayment()));
        totalAmountText.setText(RupiahFormat.formatRupiahFromString(checkoutModelJSONResult.getTotalPayment()));

        if (checkoutModelJSONResult.getCheckOutAddressModel() != null) {
            int pin = checkoutModelJSONResult.getCheckOutAddressModel().getPin();
        }
        // totalPayment is parsed as a double; a non-numeric string throws NumberFormatException.
        Double totalAmount = Double.valueOf(checkoutModelJSONResult.getTotalPayment());
        // The next button's label selects its action in onClick: "next" places the order directly,
        // while "choose payment" opens the payment screen. For example, a total of "0" with status
        // 3 gives "next", so placeOrder runs, and "15000" with status 3 gives the payment screen.
        // Status 8 or above hides the bottom bar and shows the pay button instead.
        if (totalAmount == 0) {
            if (status >= 8) {
                bottomLayout.setVisibility(View.INVISIBLE);
                payButton.setVisibility(View.VISIBLE);

            } else {
                totalPaymentTitle.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getString(R.string.next));
            }
        } else {
            if (status >= 8) {
                bottomLayout.setVisibility(View.INVISIBLE);
                payButton.setVisibility(View.VISIBLE);
            } else {
                totalPaymentTitle.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getString(R.string.v2_Choose_payment));
            }
        }
    }

    /**
     * Creates the fragment with the given bundle as its arguments and also stores it in the static
     * instance field.
     */
    public static CheckoutFragment newInstance(Bundle order_bundle) {
        instance = new CheckoutFragment();
        instance.setArguments(order_bundle);
        return instance;
    }

    /**
     * Sends the removal through checkoutPresenter.requestIcicidOtp for this transaction. On a
     * Success status (in any letter case), it resets the coupon views, clears the vouchermodel and
     * code argument keys, and reloads the checkout so the totals are recomputed. Any other status
     * re-enables the buttons, and a null response calls AppUtils.onScreenReady.
     */
    private void removeVoucher(int transactionId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        orderService = RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class);
        checkoutPresenter.requestIcicidOtp(orderService, transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.dismissTopAndGeneralProgress();
                // The click that started this request disabled both buttons, so they are
                // re-enabled here or they would stay dead.
                nextButton.setClickable(true);
                payButton.setClickable(true);
                if (activity != null) {
                    if (isAdded()) {
                        ApiRequests.handleHttpError(t, activity);
                    }
                }

            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                if (otpResponse != null) {

                    if (otpResponse.getStatus().equalsIgnoreCase("Success")) {
                        couponText.setText(getResources().getString(R.string.v2_got_referal));
                        applyVoucherArrow.setBackground(getResources().getDrawable(R.drawable.ic_right_arrow));
                        appliedCouponText.setVisibility(View.GONE);
                        appliedCouponText.setText("");
                        // Clearing these keys in the shared arguments keeps later screens, such as
                        // voucher entry, from receiving the removed voucher.
                        arguments.putParcelable("vouchermodel", null);
                        arguments.putString("code", null);
                        // The reload's bindCheckout re-enables the buttons, which is why this
                        // branch does not do so itself.
                        loadCheckout();

                    } else if (otpResponse.getStatus().equalsIgnoreCase("Failiure")) {
                        nextButton.setClickable(true);
                        payButton.setClickable(true);
                    } else {
                        nextButton.setClickable(true);
                        payButton.setClickable(true);
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Submits icicidModel through checkoutPresenter.payWithIcicid. On the activation-success
     * status, it toasts and then either opens the identity screen (isKyc false) or opens the
     * dashboard and finishes the activity. Three other recognised statuses only toast the server
     * text, and any other status shows nothing.
     */
    private void activateSim(IcicidModel icicidModel) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        AppUtils.trackEvent("SEND SIM", " " + icicidModel);
        orderService = RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class);
        checkoutPresenter.payWithIcicid(orderService, activity, icicidModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable t) {
                // The error is shown only while attached, and the overlay is dismissed in every
                // case.
                if (activity != null) {
                    if (isAdded()) {
                        ApiRequests.handleHttpError(t, activity);
                    }
                }
                AppUtils.dismissTopAndGeneralProgress();

            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();

                if (otpResponse != null) {
                    if (otpResponse.getStatus() != null) {
                        // Statuses are matched ignoring case against fixed server texts, so a
                        // different wording falls through silently.
                        if (otpResponse.getStatus().equalsIgnoreCase("Online Activation Successfull")) {
                            Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_LONG).show();
                            if (!isKyc) {
                                navigator.onPaymentResult(AppScreen.YOUR_IDENTITY, arguments);
                            } else {
                                navigator.onPaymentStarted(AppScreen.DASHBOARD);
                                activity.finish();
                            }
                        } else if (otpResponse.getStatus().equalsIgnoreCase("ICCID is not linked with MDN")) {
                            Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_LONG).show();
                        } else if (otpResponse.getStatus().equalsIgnoreCase("ICCID is linked with MDN")) {
                            Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_LONG).show();
                        } else if (otpResponse.getStatus().equalsIgnoreCase("Entered ICCID is not valid")) {
                            Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });

    }

    /**
     * Finds every view, registers this fragment as their click listener and hides the address and
     * delivery sections when offline. It relies on offline having been set in onCreateView before
     * it is called.
     */
    private void bindViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.include);
        backButton = view.findViewById(R.id.back);
        infoText = view.findViewById(R.id.txt_info);
        referralCard = view.findViewById(R.id.cardViewReferalCode);
        notificationLayout = view.findViewById(R.id.constraint_notification);
        deliveryDiscountLayout = (RelativeLayout) view.findViewById(R.id.relative_delivery_discount);
        voucherDiscountLayout = (RelativeLayout) view.findViewById(R.id.relative_voucher_discount);
        deliveryCostLayout = (RelativeLayout) view.findViewById(R.id.relative_delivery_cost);
        applyVoucherArrow = view.findViewById(R.id.apply_here_arrow);
        closeNotificationButton = view.findViewById(R.id.img_close_notification);
        couponText = view.findViewById(R.id.coupoun_text);
        appliedCouponText = view.findViewById(R.id.applied_coupon);
        CardView cardViewNumberDetails = (CardView) view.findViewById(R.id.cardViewNumberDetails);

        addressLayout = (LinearLayout) view.findViewById(R.id.addressConstraint);
        TextView customerName = (TextView) view.findViewById(R.id.customer_name);
        addressText = (TextView) view.findViewById(R.id.customer_address);
        editAddressButton = (ImageView) view.findViewById(R.id.edit_address);
        // Editing the address is done by returning to the previous screen through the activity's
        // back handling.
        editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        deliveryCard = (CardView) view.findViewById(R.id.cardViewDelivery);
        deliveryAgentText = (TextView) view.findViewById(R.id.delivery_agent);
        deliveryDetailsText = (TextView) view.findViewById(R.id.delivery_details);
        deliveryAmountButton = (TextView) view.findViewById(R.id.delivery_amt);
        // Shows the placeholder amount until the checkout arrives.
        deliveryAmountButton.setText(RupiahFormat.formatRupiahFromString(getResources().getString(R.string.amt)));
        deliveryAmountButton.setOnClickListener(this);
        deliveryCard.setOnClickListener(this);
        deliveryArrow = view.findViewById(R.id.delivery_arrow);

        paymentCard = (CardView) view.findViewById(R.id.cardViewPayment);
        simcardAmountText = (TextView) view.findViewById(R.id.subtotal_simcard_amt);
        deliveryAmountText = (TextView) view.findViewById(R.id.subtotal_delivery_amt);
        deliveryDiscountText = (TextView) view.findViewById(R.id.delivery_discount_amt);

        offlineCard = (CardView) view.findViewById(R.id.cardViewOffline);
        icicidNumberText = (TextView) view.findViewById(R.id.icicid_number);

        voucherDiscountText = (TextView) view.findViewById(R.id.voucher_discount_amt);
        voucherDiscountLabel = (TextView) view.findViewById(R.id.voucher_discount);
        bottomLayout = (ConstraintLayout) view.findViewById(R.id.bottomConstraint);
        totalAfterDiscountText = (TextView) view.findViewById(R.id.total_amt_aft_discount);
        totalPaymentTitle = (TextView) view.findViewById(R.id.total_payment_title);
        totalAmountText = (TextView) view.findViewById(R.id.total_amt);
        nextButton = (Button) view.findViewById(R.id.next);
        payButton = (Button) view.findViewById(R.id.next_btn);

        selectedNumberText = (TextView) view.findViewById(R.id.selected_number);
        editMdnButton = (ImageView) view.findViewById(R.id.edit_mdn);
        nextButton.setOnClickListener(this);
        payButton.setOnClickListener(this);


        // Kept unclickable until bindCheckout has a model, so onClick never builds bundles from a
        // null checkout.
        nextButton.setClickable(false);
        payButton.setClickable(false);
        closeNotificationButton.setOnClickListener(this);
        referralCard.setOnClickListener(this);
        applyVoucherArrow.setOnClickListener(this);
        editMdnButton.setOnClickListener(this);
        deliveryArrow.setOnClickListener(this);
        addressText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoText.setOnClickListener(this);

        // Offline orders have no delivery, so the notification, address, delivery card and both
        // delivery cost rows are hidden.
        if (offline) {
            notificationLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            deliveryCard.setVisibility(View.GONE);
            deliveryCostLayout.setVisibility(View.GONE);
            deliveryDiscountLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            deliveryCard.setVisibility(View.VISIBLE);
            deliveryCostLayout.setVisibility(View.VISIBLE);
            deliveryDiscountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the order through checkoutPresenter.checkIcicidStatus. Only a response whose status
     * equals the exact, case-sensitive string tested below proceeds. Offline orders go to the
     * waiting-for-provision screen with a full bundle, and online ones activate, or go to the
     * dashboard with a toast. This method shows no overlay of its own.
     */
    private void placeOrder(int transactionId) {
        orderService = RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class);
        checkoutPresenter.checkIcicidStatus(orderService, transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.dismissTopAndGeneralProgress();
                try {

                    // Falls back to getActivity() when the activity field is null or the fragment
                    // is detached; any exception from the handler is only printed.
                    if (activity != null && isAdded()) {
                        ApiRequests.handleHttpError(t, activity);
                    } else {
                        ApiRequests.handleHttpError(t, getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                if (otpResponse != null) {

                    if (otpResponse.getStatus() != null && otpResponse.getStatus().equals("sucess")) {
                        if (offline) {
                            checkoutBundle = new Bundle();
                            checkoutBundle.putInt("transactionId", transactionId);
                            checkoutBundle.putString("mdn", mdn);
                            checkoutBundle.putParcelable("mdnModel", numberPrefix);
                            checkoutBundle.putParcelable("addressModel", address);
                            checkoutBundle.putParcelable("CheckoutModel", checkoutModel);
                            checkoutBundle.putParcelable("VoucherModel", voucherModel);
                            navigator.onPaymentResult(AppScreen.WAITING_FOR_PROVISION_FRAGMENT, checkoutBundle);
                        } else {
                            // Activation needs status 8 or above plus an icicid, either from the
                            // order bundle or from the text view. The next branch therefore runs
                            // only when both are missing, and status below 8 lands in the last
                            // branch.
                            if (status >= 8 && (icicid != null || icicidNumberText.getText().length() > 0)) {
                                activateSim(icicidModel);
                            } else if (status >= 8 && icicid == null) {
                                navigator.onPaymentStarted(AppScreen.DASHBOARD);
                                Toast.makeText(activity, "" + getResources().getString(R.string.provisioning_sim_with_ICCID), Toast.LENGTH_SHORT).show();
                            } else {
                                navigator.onPaymentStarted(AppScreen.DASHBOARD);
                                Toast.makeText(activity, "" + getResources().getString(R.string.order_placed_activate_SIM), Toast.LENGTH_SHORT).show();


                            }
                        }
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Returns s with c inserted before index position; for example ("1234567890", ' ', 4) gives
     * "1234 567890". position must lie between 0 and s.length(), or substring throws.
     */
    public String insertChar(String s, char c, int position) {
        return s.substring(0, position) + c + s.substring(position);
    }

    /**
     * Does the same label-driven dispatch as the next button but skips its delivery-channel and
     * offline checks, and it also adds stage to the bundle.
     */
    public void proceedToPayment() {

        checkoutBundle = new Bundle();
        checkoutBundle.putInt("transactionId", transactionId);
        checkoutBundle.putInt("stage", stage);

        checkoutBundle.putString("mdn", mdn);
        checkoutBundle.putParcelable("mdnModel", numberPrefix);
        checkoutBundle.putParcelable("addressModel", address);
        checkoutBundle.putParcelable("CheckoutModel", checkoutModel);
        checkoutBundle.putParcelable("VoucherModel", voucherModel);

        if (nextButton.getText().toString().equals(getResources().getString(R.string.v2_Choose_payment))) {
            // A close icon on the voucher arrow means a voucher or referral code is applied.
            ImageView apply_here_arrow = rootView.findViewById(R.id.apply_here_arrow);
            // Compares constant states, which match when the background was loaded from the same
            // drawable resource, here the close icon that bindCheckout sets when a code is
            // applied.
            boolean isPaid = (apply_here_arrow.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_close).getConstantState());
            // Both analytics helpers receive the displayed total text, mdn, a fixed currency of
            // IDR, a quantity of "1" and the applied-code flag.
            AppsFlyerEvents.trackInitiatedCheckout(activity, totalAmountText.getText().toString(), "Sim_Purchase", mdn, "Starter_Pack", "IDR", "1", isPaid);
            AppboyEvents.logInitiatedCheckOut(activity, totalAmountText.getText().toString(), "Sim_Purchase", mdn, "Starter_Pack", "IDR", "1", isPaid);
            navigator.onPaymentResult(AppScreen.PAYMENT_CHECKOUT_SCREEN, checkoutBundle);

        } else if (nextButton.getText().toString().equals(getResources().getString(R.string.next))) {
            placeOrder(transactionId);
        }
    }

    /**
     * Opens ChatBotActivity with the privacy policy URL and header for language 1 or 2; any other
     * language value starts it with no extras.
     */
    public void openPrivacyPolicy() {
        int language = UserPreferences.getInstance(activity).getUserLanguage();
        Intent intent = new Intent(activity, ChatBotActivity.class);
        if (language == 1) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicyEng());
            intent.putExtra("Header", "Privacy Policy");
        } else if (language == 2) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicy());
            intent.putExtra("Header", "Kebijakan privasi");
        }
        startActivity(intent);
    }

    /**
     * Called when the activity's view hierarchy has been created and all of that
     * activity's state restored.
     *
     * @param savedInstanceState This is the Bundle that was previously passed to onSaveInstanceState().
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the same view model instance is returned to anything else
        // that requests it from this activity. It must exist before loadCheckout, because the
        // later requests use it.
        checkoutPresenter = ViewModelProviders.of(activity).get(IcicidViewModel.class);
        // Runs after onCreateView, so bindCheckout finds every view already bound.
        loadCheckout();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Hides the soft keyboard on every click before acting on it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        switch (view.getId()) {
            case R.id.apply_here:
                nextButton.setClickable(false);
                payButton.setClickable(false);
                navigator.onPaymentResult(AppScreen.INSERT_VOUCHER_CODE, arguments);
                break;
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.cardViewDelivery:
            case R.id.delivery_amt:

                // The picker opens only with two or more channels; a single channel is fixed and
                // an empty list does nothing.
                if (deliveryChannels != null && deliveryChannels.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PriceModel", (Serializable) deliveryChannels);
                    bundle.putParcelable("addressModel1", address);
                    bundle.putParcelable("checkOut", checkoutModel);
                    bundle.putInt("transactionIdCreated", transactionId);
                    // putLong takes a primitive, so metadataId is unboxed here.
                    bundle.putLong("metadataid", metadataId);
                    // CheckoutFragment.this.instance reads the static field, not a per-object one.
                    callbackListener.onPurchase(AppScreen.AVAILABLE_DELIVERY_AGENT_LIST, bundle, CheckoutFragment.this.instance);
                }
                break;
            case R.id.edit_mdn:
                nextButton.setClickable(false);
                payButton.setClickable(false);
                // Records CHECK_OUT_SCREEN in ChooseNumberActivity's static field, and also stores
                // it in the arguments under the ScreenType simple class name, before the number
                // screen opens.
                ChooseNumberActivity.currentScreen = ChooseNumberActivity.ScreenType.CHECK_OUT_SCREEN;

                arguments.putSerializable(ChooseNumberActivity.ScreenType.class.getSimpleName(), ChooseNumberActivity.currentScreen);
                arguments.putBoolean("offline", offline);
                arguments.putParcelable("addressModel", address);
                arguments.putInt("transactionIdCreated", transactionId);
                arguments.putInt("stage", stage);
                navigator.onPaymentResult(AppScreen.CHOOSE_NUMBER, arguments);
                break;
            case R.id.cardViewReferalCode:
                // The clicked card searches its children for the arrow. The voucher entry screen
                // opens only while the arrow still shows the right-arrow icon, meaning no code is
                // applied.
                ImageView apply_here_arrow3 = view.findViewById(R.id.apply_here_arrow);
                boolean isPaid = (apply_here_arrow3.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.ic_right_arrow).getConstantState());
                if (!isPaid) {
                    nextButton.setClickable(false);
                    payButton.setClickable(false);
                    navigator.onPaymentResult(AppScreen.INSERT_VOUCHER_CODE, arguments);
                }
                break;
            // The arrow works as a toggle: the right arrow opens voucher entry and the close icon
            // removes the applied code. Buttons are disabled first and re-enabled by the reload or
            // by the error path.
            case R.id.apply_here_arrow:
                nextButton.setClickable(false);
                payButton.setClickable(false);
                // findViewById on the arrow returns the arrow itself, because its own id matches.
                ImageView apply_here_arrow = view.findViewById(R.id.apply_here_arrow);
                if (apply_here_arrow.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_right_arrow).getConstantState()) {
                    navigator.onPaymentResult(AppScreen.INSERT_VOUCHER_CODE, arguments);
                } else if (apply_here_arrow.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_close).getConstantState()) {
                    removeVoucher(transactionId);
                }
                break;
            case R.id.delivery_arrow:
                break;
            case R.id.next_btn:
                AppUtils.trackEvent("NEXT", " " + icicidModel + " " + mdn);
                // The pay button submits the icicidModel built in onStart directly, without
                // placing an order first.
                activateSim(icicidModel);
                break;
            case R.id.next:
                // Online orders need a delivery channel before continuing; offline ones go to
                // number confirmation with a null bundle.
                if (selectedDeliveryChannel == null && offline == false) {
                    Toast.makeText(activity, "" + getResources().getString(R.string.err_toast_choose_delivery_channel), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (offline) {
                    callbackListener.onPurchase(AppScreen.NUMBER_CONFIRMATION_FRAGMENT, null, CheckoutFragment.this.instance);
                } else {
                    checkoutBundle = new Bundle();
                    checkoutBundle.putInt("transactionId", transactionId);
                    checkoutBundle.putString("mdn", mdn);
                    checkoutBundle.putParcelable("mdnModel", numberPrefix);
                    checkoutBundle.putParcelable("addressModel", address);
                    checkoutBundle.putParcelable("CheckoutModel", checkoutModel);
                    checkoutBundle.putParcelable("VoucherModel", voucherModel);

                    // Same label dispatch as in proceedToPayment: "choose payment" logs analytics
                    // and opens the payment screen, while "next" places the order.
                    if (nextButton.getText().toString().equals(getResources().getString(R.string.v2_Choose_payment))) {
                        ImageView apply_here_arrow1 = rootView.findViewById(R.id.apply_here_arrow);
                        boolean isPaid2 = (apply_here_arrow1.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_close).getConstantState());
                        AppsFlyerEvents.trackInitiatedCheckout(activity, totalAmountText.getText().toString(), "Sim_Purchase", mdn, "Starter_Pack", "IDR", "1", isPaid2);
                        AppboyEvents.logInitiatedCheckOut(activity, totalAmountText.getText().toString(), "Sim_Purchase", mdn, "Starter_Pack", "IDR", "1", isPaid2);
                        navigator.onPaymentResult(AppScreen.PAYMENT_CHECKOUT_SCREEN, checkoutBundle);
                    } else if (nextButton.getText().toString().equals(getResources().getString(R.string.next))) {
                        placeOrder(transactionId);
                    }
                }
                break;
            case R.id.img_close_notification:
                notificationLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_info:
                openPrivacyPolicy();
                break;
        }
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState saved state, if the fragment is being re-created
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a ChooseNumberActivity, or the casts below throw ClassCastException.
        rootView = inflater.inflate(R.layout.checkout_page, container, false);
        promoCodeText = (TextView) rootView.findViewById(R.id.textView);
        arguments = getArguments();
        if (arguments != null) {
            metadataId = arguments.getLong("metadataid", 0L);
            stage = arguments.getInt("stage", 0);
            offline = ((ChooseNumberActivity) activity).offlineMode;
            activityBundle = ((ChooseNumberActivity) activity).simOrderBundle;
            numberPrefix = arguments.getParcelable("mdnModel");
            address = arguments.getParcelable("addressModel");
            // Without the host's order bundle, only transactionId and mdn come from the arguments,
            // and status, icicid, referralType and isKyc keep their defaults. With it, mdn is read
            // from the mdn_ordered key.
            if (activityBundle == null) {
                transactionId = arguments.getInt("transactionId");
                mdn = arguments.getString("mdn");
            } else {
                transactionId = activityBundle.getInt("transactionId");
                mdn = activityBundle.getString("mdn_ordered");
                icicid = activityBundle.getString("icicid");
                referralType = activityBundle.getString("referralType");
                status = activityBundle.getInt("status");
                isKyc = arguments.getBoolean("isKyc");
                boolean isMdnActive = arguments.getBoolean("isMdnActive");
            }
        }
        // Bound after offline is known, because bindViews uses it to choose the visible sections.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, so bundles built after resuming carry a null VoucherModel.
        voucherModel = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2000 is handled, and only its first result is checked; a denial shows
        // a toast and nothing else.
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(activity, "" + getResources().getString(R.string.permission_to_read_ICCID), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Overwrites the value stored through setDeepling each time the screen resumes.
        UserPreferences.getInstance(activity).setDeepling("");
        try {
            // Re-reads the host's offline flag after onStart has already used the earlier value,
            // and falls back to false if the cast fails.
            offline = ((ChooseNumberActivity) activity).offlineMode;
        } catch (Exception e) {
            e.printStackTrace();
            offline = false;
        }
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // In offline mode, the referral card, number edit button, totals and bottom bar are shown,
        // and the pay button and delivery card are hidden.
        if (offline) {
            deliveryCard.setVisibility(View.GONE);
            if (status >= 8 && status <= 18 || offline) {
                referralCard.setVisibility(View.VISIBLE);
                editMdnButton.setVisibility(View.VISIBLE);
                totalPaymentTitle.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);

            } else if (status >= 0 && status <= 7) {
                totalPaymentTitle.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getString(R.string.Choose_payment));
                GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
                drawable.setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
            }
        } else {
            // The activation path applies when status is 8 or above or an icicid exists. It hides
            // number editing and the payment card, shows the offline card only when there is an
            // icicid, and swaps the bottom bar for the pay button.
            if (status >= 8 || icicid != null) {

                editMdnButton.setVisibility(View.GONE);
                if (referralType == null) {
                    referralCard.setVisibility(View.GONE);
                    deliveryCard.setVisibility(View.GONE);
                } else if (referralType.length() > 0) {
                    couponText.setText(getResources().getString(R.string.your_coupon));
                    appliedCouponText.setText(getResources().getString(R.string.cashback_rp) + " " + RupiahFormat.formatRupiahFromString(referralType.toUpperCase()));
                    appliedCouponText.setVisibility(View.VISIBLE);
                    applyVoucherArrow.setVisibility(View.GONE);
                    deliveryCard.setVisibility(View.VISIBLE);
                } else {
                    referralCard.setVisibility(View.GONE);
                    deliveryCard.setVisibility(View.GONE);
                }
                paymentCard.setVisibility(View.GONE);
                if (icicid != null) {
                    offlineCard.setVisibility(View.VISIBLE);
                } else {
                    offlineCard.setVisibility(View.GONE);
                }
                // The icicid text is filled only when empty, so text already in the view is kept
                // across restarts.
                if (icicidNumberText.getText().toString().length() == 0) {
                    icicidNumberText.setText(icicid);
                }
                bottomLayout.setVisibility(View.INVISIBLE);
                payButton.setVisibility(View.VISIBLE);
                // Rebuilt on every start from the current fields, so it reflects the latest
                // icicid, mdn and transactionId.
                icicidModel = new IcicidModel(icicid, mdn, 1, transactionId);
            }
        }
    }

    /**
     * Called when the Fragment is no longer started.  This is generally
     * tied to {Activity#onStop() Activity.onStop} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reloads the checkout after a delivery channel is picked, disabling both buttons meanwhile.
     * bindCheckout re-enables them and takes the chosen channel from the server's selected flag.
     */
    public void onDeliveryChannelSelected(DeliveryChannel deliveryChannel) {
        AppUtils.showOverlayProgress(activity);
        nextButton.setClickable(false);
        payButton.setClickable(false);
        // loadCheckout dismisses the overlay shown above and shows its own before the request
        // starts.
        loadCheckout();
    }
}
