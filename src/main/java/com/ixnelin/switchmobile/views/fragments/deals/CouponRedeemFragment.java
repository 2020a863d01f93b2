/*
 * Runs a bottom sheet where the user picks how many units of a deal to redeem with points and
 * ruby, then submits the order. bindViews reads the deal, its category and the enclosing deal
 * group from the arguments and shows per-unit prices. The plus and minus buttons keep the quantity
 * between 1 and the smaller of the deal's maxOrder and quantity, rewriting the totals each time.
 * Redeem checks a flash-deal timer flag, then the category's reward balance against the displayed
 * totals. Only then does it submit a copy of the deal with the chosen quantity through
 * DealOrderViewModel. For group category id 2, a broadcast receiver registered between onStart and
 * onStop keeps the timer flag current.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.TimerBroadcastReceiver;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.DealOrderViewModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import io.reactivex.observers.DisposableSingleObserver;

public class CouponRedeemFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    View rootView;
    Button redeemButton;
    TextView quantityText, increaseButton, decreaseButton, collectDescription, pointsText, rubyText;
    ImageView closeButton;
    PaymentListener callback;
    private DealOrderViewModel viewModel;
    private BottomSheetDialog bottomSheetDialog;
    CategoryModel category;
    int quantity = 0;
    int pointsPerItem = 0, rubyPerItem = 0;
    DealOrchastratorModel deal;
    private AlertDialog alertDialog = null;
    private AllDealsModel allDeals;
    /**
     * Stays false unless the flash-deal receiver reports a timer that is not running, so deals
     * outside category 2 are never blocked by it.
     */
    boolean flashDealExpired;

    /**
     * Any status other than running, matched case-insensitively, marks the deal expired; the hour,
     * minute and second values are ignored.
     */
    private TimerBroadcastReceiver flashDealReceiver = new TimerBroadcastReceiver() {
        @Override
        protected void onTimerTick(String TIMER_STATUS, int hours, int mins, int secs) {
            if (TIMER_STATUS.equalsIgnoreCase("running")) {
                flashDealExpired = false;
            } else {
                flashDealExpired = true;
            }
        }
    };

    /**
     * Not cancelable, so back presses and outside touches leave the sheet open. It closes through
     * the close button, a finished request, a failed balance check or the timeout dialog.
     */
    public static CouponRedeemFragment newInstance(Bundle bundle) {
        CouponRedeemFragment couponRedeem = new CouponRedeemFragment();
        couponRedeem.setArguments(bundle);
        couponRedeem.setCancelable(false);
        return couponRedeem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.flash_collect_coupon_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the user can press redeem, since redeemCoupon submits the order through
        // it.
        viewModel = ViewModelProviders.of(this).get(DealOrderViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host receives the redirect after a successful redemption, so it must implement
        // PaymentListener, or this cast fails.
        callback = (PaymentListener) context;
    }

    /**
     * Runs from onCreateView, so the arguments are read here. The deal argument must be present
     * because its points and ruby are read directly.
     */
    private void bindViews(View rootView) {
        TextView collectCoupon = rootView.findViewById(R.id.collect_coupon);
        collectDescription = rootView.findViewById(R.id.collect_coupon_description);
        ConstraintLayout minusPls = rootView.findViewById(R.id.constraint1);
        ConstraintLayout pointRuby = rootView.findViewById(R.id.constraintLayout2);
        decreaseButton = rootView.findViewById(R.id.decrease);
        increaseButton = rootView.findViewById(R.id.increase);
        quantityText = rootView.findViewById(R.id.integer_number);
        closeButton = rootView.findViewById(R.id.img_close);
        pointsText = rootView.findViewById(R.id.points_score);
        rubyText = rootView.findViewById(R.id.ruby_score);
        TextView price = rootView.findViewById(R.id.price_id);
        TextView offerId = rootView.findViewById(R.id.copon_id);
        redeemButton = rootView.findViewById(R.id.redeem);
        redeemButton.setEnabled(true);
        redeemButton.setEnabled(true);
        redeemButton.setOnClickListener(this);
        // The cast requires the button's background to be a GradientDrawable shape; its fill is
        // replaced with a fixed color.
        GradientDrawable drawable = (GradientDrawable) redeemButton.getBackground(); // change color dynamically as per choice
        drawable.setColor(Color.parseColor("#FF017AFF"));
        redeemButton.setTextColor(Color.WHITE);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Sheet used by the timeout dialog. The show listener in onCreateDialog replaces it with
        // the sheet actually shown.
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setCancelable(false);

        /*
         * Getting the arguments
         * */

        deal = getArguments().getParcelable(DealOrchastratorModel.class.getSimpleName());
        category = getArguments().getParcelable(CategoryModel.class.getSimpleName());
        allDeals = getArguments().getParcelable(AllDealsModel.class.getSimpleName());
        pointsPerItem = deal.getPoints();
        rubyPerItem = deal.getRuby();

        // A zero price is still written as "0" before hiding, because validateBalance parses this
        // text and a zero requirement can't exceed a non-negative balance.
        if (pointsPerItem != 0) {
            pointsText.setVisibility(View.VISIBLE);
            pointsText.setText(String.valueOf(this.pointsPerItem));
        } else {
            pointsText.setText("0");
            pointsText.setVisibility(View.GONE);
        }

        if (rubyPerItem != 0) {
            rubyText.setVisibility(View.VISIBLE);
            rubyText.setText(String.valueOf(this.rubyPerItem));
        } else {
            rubyText.setText("0");
            rubyText.setVisibility(View.GONE);
        }

        // The activity window pans rather than resizes when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_close:
                dismiss();
                break;

            case R.id.increase:
                increaseQuantity();
                break;

            case R.id.decrease:
                decreaseQuantity();
                break;
            case R.id.redeem:
                // The button is disabled before validation so repeated taps can't submit twice;
                // validateBalance or the request callbacks turn it back on. An expired flash deal
                // only shows the timeout dialog and leaves the button enabled.
                if (!flashDealExpired) {
                    redeemButton.setEnabled(false);
                    if (validateBalance()) {
                        redeemCoupon();
                    }
                } else {
                    showTimeoutDialog(getString(R.string.flashdeal_timeout));
                }
                break;
        }
    }

    /**
     * Posts a copy of the deal whose quantity is the number in quantityText, leaving the argument
     * deal unchanged, and tracks the copy as JSON. Both callbacks re-enable the button and remove
     * the progress overlay shown here. They close the sheet with dismissAllowingStateLoss because
     * the reply can arrive after the fragment's state is saved.
     */
    private void redeemCoupon() {
        AppUtils.showOverlayProgress(getActivity());
        DealOrchastratorModel deals = copyDeal(deal, Integer.parseInt(quantityText.getText().toString()));
        AppUtils.trackEvent(DealOrchastratorModel.class.getSimpleName(), new Gson().toJson(deals));
        viewModel.submitDealOrder(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, deals, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                redeemButton.setEnabled(true);
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.showToast(getContext(), e.getMessage());
                ApiRequests.handleHttpError(e, activity);
                dismissAllowingStateLoss();
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(OtpResponse content) {
                redeemButton.setEnabled(true);
                if (content != null) {
                    AppUtils.trackEvent("onSuccess", content.getStatus());
                    // A status containing either success or sukses counts as redeemed. Analytics
                    // are then logged, and the host is asked to redirect to the deal details; any
                    // other status is shown as a toast.
                    if (content.getStatus().contains("success") || content.getStatus().contains("sukses")) {
                        AppboyEvents.logVoucherRedemption(activity,
                                deals.getDealId(),
                                UserPreferences.getInstance(activity).getRedemptionTime(),
                                deals.getDealName(),
                                deals.getRuby(),
                                deals.getPoints());

                        AppsFlyerEvents.trackRedeemVoucher(activity,
                                deals.getDealName(),
                                deals.getDealId(),
                                deals.getDealName());

                        callback.onPaymentStarted(AppScreen.REDIRECT_DEAL_DETAILS);
                    } else {
                        AppUtils.showToast(getContext(), content.getStatus());
                    }
                } else {
                    // A null response body is not treated as an error; the screen is only marked
                    // ready before the sheet closes.
                    AppUtils.onScreenReady(activity);
                }
                dismissAllowingStateLoss();
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }

    /**
     * Compares the category's total points and ruby with the totals currently displayed, which are
     * the per-unit price times the quantity. Example: a balance of 100 points and 5 ruby against
     * 150 points and 3 ruby falls short only on points, so the buy_points message shows. On any
     * shortfall it re-enables the button, dismisses the sheet and returns false.
     */
    private boolean validateBalance() {
        if (category.getTotalRewards().getPoints() < Integer.parseInt(pointsText.getText().toString()) &&
                category.getTotalRewards().getRuby() < Integer.parseInt(rubyText.getText().toString())) {
            showMessageDialog(getString(R.string.buy_points_ruby));
        } else if (category.getTotalRewards().getPoints() < Integer.parseInt(pointsText.getText().toString())) {
            showMessageDialog(getString(R.string.buy_points));
        } else if (category.getTotalRewards().getRuby() < Integer.parseInt(rubyText.getText().toString())) {
            showMessageDialog(getString(R.string.buy_ruby));
        } else {
            return true;
        }

        redeemButton.setEnabled(true);
        dismiss();
        return false;
    }

    /**
     * Reads the current number back from quantityText rather than trusting the field. Going below
     * 1 snaps back to 1 with a minimum-order toast; for example, 1 steps to 0 and is reset to 1.
     */
    public void decreaseQuantity() {
        this.quantity = Integer.parseInt(quantityText.getText().toString());
        this.quantity--;
        if (quantity < 1) {
            quantity = 1;
            AppUtils.showToast(getContext(), quantity + " " + getString(R.string.minimum_order));
        }
        updateQuantityViews(quantity);
    }

    /**
     * The cap is the lower of maxOrder and the deal's quantity. Example: with maxOrder 3 and
     * quantity 5, stepping from 3 to 4 exceeds maxOrder, so it reverts to 3 and the toast reads 3
     * followed by the maximum-limit text.
     */
    public void increaseQuantity() {
        this.quantity = Integer.parseInt(quantityText.getText().toString());
        this.quantity++;
        if (quantity > deal.getMaxOrder().intValue() || quantity > deal.getQuantity().intValue()) {
            quantity--;
            AppUtils.showToast(getContext(), quantity + " " + getString(R.string.maximum_limit));
        }
        updateQuantityViews(quantity);
    }

    /**
     * Totals are the per-unit price times the quantity; for example, 20 points per unit at
     * quantity 3 shows 60. A currency priced at 0 keeps showing 0.
     */
    private void updateQuantityViews(int quantity) {
        quantityText.setText("" + quantity);
        pointsText.setText("" + (pointsPerItem * quantity));
        rubyText.setText("" + (rubyPerItem * quantity));
    }

    /**
     * Builds a dialog with only the OK action visible, and OK closes both this dialog and the
     * bottom sheet. alertDialog is assigned before the dialog is shown, so it is set by the time
     * OK can be clicked.
     */
    private void showTimeoutDialog(String string) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        dialogBuilder.setCancelable(false);
        View alertView = inflater.inflate(R.layout.custom_alert_dialog_timer, null);

        TextView title = alertView.findViewById(R.id.title_dialog);
        TextView message = alertView.findViewById(R.id.dialog_description);
        title.setText("Alert!");
        message.setText(string);

        TextView okTV = alertView.findViewById(R.id.ok);
        TextView positiveTV = alertView.findViewById(R.id.positive);
        TextView negativeTV = alertView.findViewById(R.id.dont_allow);
        View dividerVertical = alertView.findViewById(R.id.vertical_divider);

        positiveTV.setVisibility(View.GONE);
        negativeTV.setVisibility(View.GONE);
        dividerVertical.setVisibility(View.GONE);
        okTV.setVisibility(View.VISIBLE);

        okTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                    bottomSheetDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogBuilder.setView(alertView);
        alertDialog = dialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Returns a new model with the listed fields taken from originalDeal, except quantity, which
     * becomes the chosen count. The submitted order and its analytics both use this copy.
     */
    private DealOrchastratorModel copyDeal(DealOrchastratorModel originalDeal, Integer quantity) {
        DealOrchastratorModel deal = new DealOrchastratorModel();
        deal.setDealName(originalDeal.getDealName());
        deal.setDealId(originalDeal.getDealId());
        deal.setValidFrom(originalDeal.getValidFrom());
        deal.setValidTo(originalDeal.getValidTo());
        deal.setDiscount(originalDeal.getDiscount());
        deal.setPoints(originalDeal.getPoints());
        deal.setRuby(originalDeal.getRuby());
        deal.setImageList(originalDeal.getImageList());
        deal.setMessages(originalDeal.getMessages());
        deal.setFavourite(originalDeal.getFavourite());
        deal.setSpecial(originalDeal.getSpecial());
        deal.setQuantity(quantity);
        deal.setPartner(originalDeal.getPartner());
        deal.setMaxOrder(originalDeal.getMaxOrder());
        deal.setHasExpired(originalDeal.getHasExpired());
        deal.setVoucherCode(originalDeal.getVoucherCode());
        deal.setLmsid(originalDeal.getLmsid());
        return deal;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flash-deal receiver is only registered for group category id 2, with priority 100 on
        // its filter; onStop applies the same condition to unregister it.
        if (allDeals != null) {
            if (allDeals.getCategoryId() == 2) {
                IntentFilter intentFilter = new IntentFilter("com.ixnelin.switch.FLASH_DEAL");
                intentFilter.setPriority(100);
                getActivity().registerReceiver(flashDealReceiver, intentFilter);
            }
        }

        if (deal != null) {
            // Shows the same cap that increaseQuantity enforces, the smaller of maxOrder and
            // quantity; maxOrder 3 with quantity 5 shows 3.
            collectDescription.setText(getResources().getString(R.string.collect_coupon_description) + " " +
                    (deal.getMaxOrder() < deal.getQuantity() ?
                            deal.getMaxOrder() : deal.getQuantity())
                    + " " + getResources().getString(R.string.collect_coupon_trans));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (allDeals != null) {
            if (allDeals.getCategoryId() == 2) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered, and any exception here is swallowed.
                try {
                    if (flashDealReceiver != null) {
                        getActivity().unregisterReceiver(flashDealReceiver);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog)
                super.onCreateDialog(savedInstanceState);
        // On show, the sheet actually displayed replaces the one made in bindViews. Its
        // design_bottom_sheet container is fully expanded so the whole form is visible without
        // dragging.
        dialog.setOnShowListener(dialog1 -> {
            bottomSheetDialog = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }
}
