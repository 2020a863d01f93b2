/*
 * Shows the priced checkout summary for a cart of service plans and drives the pay step. On every
 * resume (except the first one after arriving from the cart) the cart is sent to the server. It
 * goes either as a mix-and-match cart through the view model or as plan id/quantity pairs through
 * a direct Retrofit call. The returned ServicePlanFullModel becomes servicePlanFull, is written
 * back into the arguments bundle, and is rendered by populateSummary into price texts, voucher
 * rows and CartAdapter rows. The pay button's label, set by populateSummary, decides whether a
 * click opens payment checkout or places a zero-total order directly. bindViews must run before
 * any response arrives, and viewModel is created in onActivityCreated, which runs before onResume
 * starts a submit.
 */
package com.ixnelin.switchmobile.views.fragments;

import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.CartAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.BasicPlanModelNew;
import com.ixnelin.switchmobile.model.CartDTO;
import com.ixnelin.switchmobile.model.CartPlanDTO;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.DataPlanOrderModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceAddOnPlansModel;
import com.ixnelin.switchmobile.model.ServicePlan.ExtraPlanModel;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchCartModel;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchPlanModel;
import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.OtpCartViewModel;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the CartAdapter listener for row removal and extra-plan clicks, and as the single click
 * handler for its own views, dispatching on view id in onClick.
 */
public class ServicePlanCheckoutFragment extends BaseFragment implements CartAdapter.CartListener, View.OnClickListener {
    /**
     * Flat list of plan orders rebuilt from five server lists in populateSummary; the same list
     * object is handed to CartAdapter, so clearing and refilling it changes what the adapter
     * shows.
     */
    List<DataPlanOrderModel> cartOrders = new ArrayList<>();
    /**
     * Mix-and-match data and call plans from the last response; whether it is empty decides if
     * populateSummary builds a new adapter or only updates orders.
     */
    private List<MixNMatchPlanModel> cartDataPlans = new ArrayList<>();
    CartAdapter planAdapter;
    TextView totalPaymentText;
    TextView actualPriceText;
    TextView totalPaymentSummaryText;
    TextView discountText;
    TextView strikethroughPriceText;
    TextView totalDiscountText;
    TextView voucherLabelText;
    TextView voucherDiscountLabel;
    TextView voucherAmountText;
    TextView appliedCouponText;
    RecyclerView planList;
    Button payButton;
    /**
     * Bundle captured from getArguments() in bindViews; the pay click writes the latest model into
     * it so a recreated view can render straight away.
     */
    Bundle arguments;
    ServicePlanFullModel servicePlanFull;
    Button nextButton;
    ImageView applyArrowImage;
    ImageView closeNotificationImage;
    View rootView43;
    /**
     * Set by newInstance, so it holds the most recently created fragment; it is passed as the
     * fragment reference in callbackListener.onPurchase calls.
     */
    static ServicePlanCheckoutFragment instance;
    private OtpCartViewModel viewModel;
    private ConstraintLayout servicePlanLayout;
    PlansModel plansModel;
    /**
     * Static, so it is shared by all instances; true means the next onResume skips the cart submit
     * once and then resets itself.
     */
    private static Boolean fromCart = false;
    /**
     * Base plans from plansModel; removeCartItem walks them to find the add-on orders tied to a
     * removed base plan.
     */
    private List<BasicPlanModelNew> basePlans;
    /**
     * Parsed from cached dashboard JSON; when null, the promo and add-on handling in
     * removeCartItem is skipped.
     */
    private ServicePlanDashboardModel servicePlanDashboard;
    private ExtraPlanModel extraPlan;
    /**
     * When non-null, every submit goes through submitMixNMatchCart, and each response's order id
     * is copied into it so the next submit carries that id.
     */
    private MixNMatchCartModel mixNMatchCart;
    CircularRevealCardView referralCard;
    TextView infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All argument reading and view setup happen in bindViews, so the returned view is ready
        // before onResume triggers a submit.
        rootView43 = inflater.inflate(R.layout.service_plans_check_out_fragment, container, false);
        bindViews(rootView43);

        return rootView43;
    }

    /**
     * Sends cartOrders as a CartDTO and replaces servicePlanFull with the server's priced result.
     * On status 200 the body is decoded through ApiRequests.parseResponse with the CryptoHelper
     * instance; the model is stored in the arguments, reported to baseListener, rendered, and the
     * pay button is enabled. Other status codes only clear the overlay, leaving the button as it
     * was. A transport failure restarts HomeActivity with a cleared task.
     */
    private void submitServicePlanOrder() {
        // Dismisses any other progress indicator first so that only the overlay is showing while
        // the request runs.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);

        List<CartPlanDTO> cartPlans = new ArrayList<>();
        for (DataPlanOrderModel order : cartOrders) {
            // Each order becomes (id, quantity, 0L); for example, orders id 10 qty 1 and id 12 qty
            // 2 give [(10,1,0), (12,2,0)].
            cartPlans.add(new CartPlanDTO(order.getBasePlanId(), order.getBasePlanQuantity(), 0L));
        }

        // servicePlanFull must already be set, from the arguments or an earlier response, because
        // its order id is read here to tie the cart to the existing order.
        CartDTO cartDTO = new CartDTO(cartPlans, servicePlanFull.getOrderId());

        // Logs the exact request cart as JSON through the app's event tracker.
        AppUtils.trackEvent(CartDTO.class.getSimpleName(),
                new Gson().toJson(cartDTO));

        ApiService service = RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class);
        service.createPlanOrderCall(ApiRequests.buildRequestBody(activity, cartDTO)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.clearOverlayProgress();
                System.out.println(response.toString() + "");
                // Only HTTP 200 is parsed; for any other code the overlay is cleared and nothing
                // else changes.
                if (response.code() == 200) {
                    ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                        @Override
                        public void onResult(String json) {
                            try {
                                ServicePlanFullModel resp = (new Gson()).fromJson(json, new TypeToken<ServicePlanFullModel>() {
                                }.getType());
                                if (resp != null) {
                                    servicePlanFull = resp;
                                    // Stored in the fragment arguments so that a recreated view
                                    // picks up the newest totals in bindViews instead of the older
                                    // ones.
                                    if (getArguments() != null) {
                                        getArguments().putSerializable("ServicePlanFullModel", servicePlanFull);
                                    }

                                    // The host is notified before rendering, so it sees the new
                                    // model even if rendering later throws inside this try.
                                    baseListener.onServicePlanLoaded(servicePlanFull);

                                    populateSummary(resp);
                                    // The pay button was made non-clickable in bindViews for
                                    // non-cart entry; a successful priced response is what enables
                                    // it.
                                    payButton.setClickable(true);
                                    AppUtils.trackEvent("SERVICE PLAN", " " + resp.getTransactionId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onEmpty() {
                            try {
                                ServicePlanFullModel resp = (new Gson()).fromJson(response.body().string(), new TypeToken<ServicePlanFullModel>() {
                                }.getType());
                                System.out.println(resp.toString() + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, CryptoHelper.getInstance(activity));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.dismissTopAndGeneralProgress();
                // The three flags together clear the existing task and start Home as the new root,
                // then this activity finishes with the slide animation.
                Intent restart = new Intent(activity, HomeActivity.class);

                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restart);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                activity.finish();
            }
        });
    }

    /**
     * Mix-and-match version of the submit, done through OtpCartViewModel with an RxJava single
     * observer. On success the server's order id is copied into mixNMatchCart, and the cart is
     * stored under its class simple name in both getArguments() and the bundle captured in
     * bindViews, so either reference sees the update. Unlike submitServicePlanOrder, baseListener
     * is not notified here. On error a toast shows the message, the HTTP error handler runs, and
     * the app restarts at Home with a cleared task.
     */
    private void submitMixNMatchCart() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        viewModel.submitMixNMatchCart(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, mixNMatchCart, CryptoHelper.getInstance(activity), new DisposableSingleObserver<ServicePlanFullModel>() {
            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, "" + getResources().getString(R.string.server_error) + "//" + e.getMessage(), Toast.LENGTH_SHORT).show();
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);

                Intent restart = new Intent(activity, HomeActivity.class);
                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restart);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                activity.finish();
            }

            @Override
            public void onSuccess(ServicePlanFullModel servicePlanFullModel) {
                // Progress is dismissed before the null check, so a null result leaves the screen
                // unchanged without a spinner.
                AppUtils.dismissTopAndGeneralProgress();

                if (servicePlanFullModel != null) {
                    servicePlanFull = servicePlanFullModel;
                    mixNMatchCart.setOrderId(servicePlanFull.getOrderId());
                    if (getArguments() != null) {
                        getArguments().putSerializable(MixNMatchCartModel.class.getSimpleName(), mixNMatchCart);
                    }

                    if (arguments != null) {
                        arguments.putSerializable(MixNMatchCartModel.class.getSimpleName(), mixNMatchCart);
                    }

                    populateSummary(servicePlanFullModel);

                    payButton.setClickable(true);

                    AppUtils.trackEvent("SERVICE PLAN", " " + servicePlanFullModel.getTransactionId());
                }
            }
        });
    }


    /**
     * Completes a zero-or-less total order through viewModel.resendCode with the transaction id.
     * Either of the two exact status strings sends the user to Home with a cleared task. Any other
     * status, a null status or a null response re-enables the pay button and shows the failure
     * toast. The caller disables the button first, so every path here either leaves the screen or
     * re-enables it.
     */
    private void placeOrder(int transactionid) {

        AppUtils.showOverlayProgress(activity);
        viewModel.resendCode(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), transactionid, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {

                AppUtils.dismissTopAndGeneralProgress();
                if (otpResponse != null) {
                    // The comparisons are exact and case-sensitive; a null status skips them and
                    // falls to the failure branch.
                    if (otpResponse.getStatus() != null && (otpResponse.getStatus().equals("sucess") || otpResponse.getStatus().equals("Payment already completed or failed"))) {
                        Intent restart = new Intent(activity, HomeActivity.class);

                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(restart);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        activity.finish();
                    } else {
                        payButton.setClickable(true);
                        Toast.makeText(activity, "" + getResources().getString(R.string.place_order_transaction_failed_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    payButton.setClickable(true);
                    AppUtils.onScreenReady(activity);
                    Toast.makeText(activity, "" + getResources().getString(R.string.place_order_transaction_failed_text), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

                // Re-enabled so the user can retry after a network or HTTP error.
                payButton.setClickable(true);
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }
        });


    }

    /**
     * Reads the arguments, binds views and listeners, sets up the cart list, and renders any
     * cached model. The whole body sits in one try, so an exception, such as from absent
     * arguments, stops binding at that point and is only printed.
     */
    private void bindViews(View view) {
        try {
            // Runs first and independently of the arguments; it fills servicePlanDashboard for
            // later use by removeCartItem.
            loadDashboardPlan();
            arguments = getArguments();
            servicePlanFull = (ServicePlanFullModel) arguments.getSerializable("ServicePlanFullModel");
            plansModel = (PlansModel) arguments.getSerializable("mplansModel");
            fromCart = arguments.getBoolean("fromServicePlanCart", false);
            // The mix-and-match cart is read only when its key exists; otherwise it stays null and
            // onResume uses the plain order submit.
            if (arguments.containsKey(MixNMatchCartModel.class.getSimpleName())) {
                mixNMatchCart = (MixNMatchCartModel) arguments.getSerializable(MixNMatchCartModel.class.getSimpleName());
            }
            // basePlans stays null when no plans model was passed in.
            if (plansModel != null)
                basePlans = plansModel.getBasePlanList();

            totalPaymentText = view.findViewById(R.id.textView111);
            actualPriceText = view.findViewById(R.id.textView92);
            totalPaymentSummaryText = view.findViewById(R.id.textView106);
            discountText = view.findViewById(R.id.textview104);
            strikethroughPriceText = view.findViewById(R.id.textView110);
            totalDiscountText = view.findViewById(R.id.total_discount);
            voucherLabelText = view.findViewById(R.id.coupoun_text);
            voucherDiscountLabel = view.findViewById(R.id.voucher_discount);
            voucherAmountText = view.findViewById(R.id.voucher_amt);
            infoText = view.findViewById(R.id.txt_info);

            TextView referralCodeText = view.findViewById(R.id.textView116);

            appliedCouponText = view.findViewById(R.id.applied_coupon);
            nextButton = view.findViewById(R.id.next_btn);

            applyArrowImage = view.findViewById(R.id.apply_here_arrow);
            closeNotificationImage = view.findViewById(R.id.img_close_notification);
            ConstraintLayout linearLayout6 = view.findViewById(R.id.linearLayout6);

            referralCard = view.findViewById(R.id.cardViewReferalCode);

            applyArrowImage.setOnClickListener(this);
            referralCard.setOnClickListener(this);
            closeNotificationImage.setOnClickListener(this);
            infoText.setOnClickListener(this);
            nextButton.setOnClickListener(this);

            planList = view.findViewById(R.id.recyclerview);
            payButton = view.findViewById(R.id.button4);
            // Blue background tint with white text, given as a hex string and a color resource id.
            setPayButtonStyle("#017AFF", R.color.colorWhite);

            servicePlanLayout = view.findViewById(R.id.constraintServicePlan);
            AppUtils.setStatusBarStyle(servicePlanLayout, activity, AppScreen.DFAULT);

            // The adapter shares the cartOrders and cartDataPlans list objects; extraPlan is
            // whatever the last populateSummary left, which is null on the first bind.
            planAdapter = new CartAdapter(activity, cartOrders, this, cartDataPlans, extraPlan);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            planList.setLayoutManager(layoutManager);
            planList.setItemAnimator(new DefaultItemAnimator());
            planList.setAdapter(planAdapter);
            planAdapter.notifyDataSetChanged();
            payButton.setOnClickListener(this);


            // Arriving from the cart makes the button usable at once, because onResume will not
            // resubmit; otherwise it waits for a submit response to enable it.
            if (!fromCart) {
                payButton.setClickable(false);
            } else {
                payButton.setClickable(true);
            }
            ViewCompat.setNestedScrollingEnabled(planList, true);

            // Renders the model passed in right away; the submit started in onResume later
            // replaces it with fresh server totals.
            if (servicePlanFull != null) {
                populateSummary(servicePlanFull);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both cart lists and the extra plan from a response, then fills prices, discount
     * rows, the adapter, the voucher row and the pay button label. The label text is what onClick
     * compares to pick checkout or direct order placement, and the voucher icon is what it
     * compares to pick insert or remove. Because of this, both UI values also serve as state.
     */
    private void populateSummary(ServicePlanFullModel resp) {
        cartOrders.clear();

        AppUtils.trackEvent(CartDTO.class.getSimpleName(),
                new Gson().toJson(resp));

        // Lists are appended in the order add-on, balance, base, roaming, promo, and that is the
        // order of rows in cartOrders.
        if (resp.getAddonOrderList() != null) cartOrders.addAll(resp.getAddonOrderList());
        if (resp.getBalancePlanOrderList() != null)
            cartOrders.addAll(resp.getBalancePlanOrderList());
        if (resp.getBasePlanDtoList() != null) cartOrders.addAll(resp.getBasePlanDtoList());
        if (resp.getRoamingOrderList() != null) cartOrders.addAll(resp.getRoamingOrderList());
        if (resp.getPromoOrderList() != null) cartOrders.addAll(resp.getPromoOrderList());

        // Data plans come first, then call plans; empty or null lists add nothing.
        cartDataPlans.clear();
        if (resp.getDataPlanList() != null && resp.getDataPlanList().size() > 0)
            cartDataPlans.addAll(resp.getDataPlanList());
        if (resp.getCallPlanList() != null && resp.getCallPlanList().size() > 0)
            cartDataPlans.addAll(resp.getCallPlanList());

        // Reset before reading, so a response without an extra plan clears one left by an earlier
        // response.
        extraPlan = null;
        if (resp.getExtraPlan() != null)
            extraPlan = resp.getExtraPlan();

        // Amounts are server strings shown raw after "Rp "; only the voucher amounts below go
        // through RupiahFormat.
        totalPaymentText.setText("Rp " + resp.getTotalPayment());
        actualPriceText.setText("Rp " + resp.getActualPrice());
        totalPaymentSummaryText.setText("Rp " + resp.getTotalPayment());
        discountText.setText("-Rp " + resp.getDiscountPrice());

        // The discount string is trimmed and parsed as a double. For example, "5000" gives 5000 >
        // 0, so the actual price is struck through and both discount rows show. "0" hides them and
        // shows the plain total-payment label instead.
        if (Double.parseDouble(resp.getDiscountPrice().trim()) > 0) {
            strikethroughPriceText.setText("Rp " + resp.getActualPrice());
            strikethroughPriceText.setPaintFlags(strikethroughPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            totalDiscountText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
        } else {
            totalDiscountText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);

            // Setting the flags to 0 clears every paint flag, which also removes the
            // strike-through set in an earlier call.
            strikethroughPriceText.setPaintFlags(0);
            strikethroughPriceText.setText(activity.getResources().getString(R.string.total_payment_service_plan));
        }

        // The extra plan and data plans are constructor arguments of CartAdapter, so those cases
        // need a new adapter. When only plain orders exist, setOrders on the current adapter is
        // enough. When both lists are empty, neither branch runs.
        if (cartDataPlans.size() > 0) {
            planAdapter = new CartAdapter(activity, cartOrders, this, cartDataPlans, extraPlan);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            planList.setLayoutManager(layoutManager);
            planList.setItemAnimator(new DefaultItemAnimator());
            planList.setAdapter(planAdapter);
            planAdapter.notifyDataSetChanged();
        } else if (cartOrders.size() > 0) {
            planAdapter.setOrders(cartOrders);
        }

        // An empty priced cart leaves the checkout through a back press on the activity.
        if (cartOrders.size() == 0 && cartDataPlans.size() == 0) {
            activity.onBackPressed();
        }

        // When the voucher code is non-blank, the icon switches to the close drawable, which
        // onClick later treats as the applied-voucher state; a blank or null code restores the
        // arrow and hides the voucher rows.
        if (resp != null && resp.getVoucherCode() != null && resp.getVoucherCode().trim().length() > 0) {
            voucherLabelText.setText(getResources().getString(R.string.your_coupon));
            appliedCouponText.setVisibility(View.VISIBLE);
            applyArrowImage.setBackground(getResources().getDrawable(R.drawable.ic_close));
            voucherDiscountLabel.setVisibility(View.VISIBLE);
            voucherAmountText.setVisibility(View.VISIBLE);
            // Shows the voucher discount formatted by RupiahFormat with a leading minus.
            voucherAmountText.setText("-" + RupiahFormat.formatRupiahFromString(resp.getVoucherDiscount()));
            appliedCouponText.setText(getResources().getString(R.string.cashback_rp) + " " + RupiahFormat.formatRupiahFromString(resp.getVoucherDiscount()));
        } else {
            voucherLabelText.setText(getResources().getString(R.string.v2_got_referal));
            applyArrowImage.setBackground(getResources().getDrawable(R.drawable.ic_right_arrow));
            appliedCouponText.setVisibility(View.GONE);
            appliedCouponText.setText("");
            voucherDiscountLabel.setVisibility(View.GONE);
            voucherAmountText.setVisibility(View.GONE);
        }

        // The raw total string is parsed as a double: "0" gives the place-order label, and "15000"
        // gives the choose-payment label that leads to checkout.
        if (Double.valueOf(resp.getTotalPayment()) <= 0){
            payButton.setText(getResources().getString(R.string.place_order));
        }else {
            payButton.setText(getResources().getString(R.string.v2_Choose_payment));
        }
    }

    /**
     * Records the new fragment in the static instance before attaching the payload as its
     * arguments.
     */
    public static ServicePlanCheckoutFragment newInstance(Bundle payload) {
        ServicePlanCheckoutFragment fragment = new ServicePlanCheckoutFragment();
        instance = fragment;
        fragment.setArguments(payload);
        return fragment;
    }

    /**
     * Looks for the first cart order with the same base plan id. If one is found and the incoming
     * quantity is above zero, the old order is replaced and the cart is resubmitted. Otherwise,
     * whether the quantity is zero or no order matched, the old order (null when unmatched) goes
     * to callbackListener with DELETE_SERVICE_PLAN. For example, with id 7 qty 1 in the cart, an
     * update of id 7 qty 3 resubmits, while id 7 qty 0 requests deletion of the qty-1 order.
     */
    public void updateCartItem(DataPlanOrderModel dataPlanOrderModel) {
        DataPlanOrderModel remOrder = null;
        boolean itemInCartAlready = false;

        for (DataPlanOrderModel order : cartOrders) {
            if (dataPlanOrderModel.getBasePlanId().compareTo(order.getBasePlanId()) == 0) {
                if (dataPlanOrderModel.getBasePlanQuantity() > 0) {
                    itemInCartAlready = true;
                }
                remOrder = order;
                break;
            }
        }

        if (itemInCartAlready) {
            cartOrders.remove(remOrder);
            // The replacement is appended at the end; the server response then rebuilds cartOrders
            // in its own order through populateSummary.
            cartOrders.add(dataPlanOrderModel);

            submitServicePlanOrder();
        } else {
            Bundle payload = new Bundle();
            payload.putSerializable("DataPlanOrderModel", remOrder);
            callbackListener.onPurchase(AppScreen.DELETE_SERVICE_PLAN, payload, instance);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(OtpCartViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Drawables compare equal by constant state when they come from the same resource, so
            // the icon set in populateSummary tells which branch runs.
            case R.id.apply_here_arrow:
            case R.id.apply_here:
                // Arrow icon opens voucher entry; close icon means a voucher is applied and gets removed
                if (applyArrowImage.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_right_arrow).getConstantState()) {
                    // The pay button is disabled while voucher entry is open; the submit after
                    // returning re-enables it once a priced response arrives.
                    payButton.setClickable(false);
                    Bundle payload = new Bundle();
                    payload.putBoolean("fromServicePlan", true);
                    payload.putInt("transactionId", servicePlanFull.getTransactionId());
                    navigator.onPaymentResult(AppScreen.INSERT_VOUCHER_CODE, payload);
                    AppsFlyerEvents.trackInsertVoucher(activity, UserPreferences.getInstance(activity).getUserId(), servicePlanFull.getTransactionId());
                    AppboyEvents.logInsertVoucher(activity, UserPreferences.getInstance(activity).getUserId(), servicePlanFull.getTransactionId());
                } else if (applyArrowImage.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_close).getConstantState()) {
                    // Calls viewModel.verifyCode for this transaction; on a "Success" status the
                    // cart is resubmitted so the totals refresh.
                    applyVoucher(servicePlanFull.getTransactionId());
                }
                break;

            // The referral card only opens voucher entry; in the close-icon state a tap on it does
            // nothing.
            case R.id.cardViewReferalCode:
                if (applyArrowImage.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.ic_right_arrow).getConstantState()) {
                    payButton.setClickable(false);
                    Bundle payload = new Bundle();
                    payload.putBoolean("fromServicePlan", true);
                    payload.putInt("transactionId", servicePlanFull.getTransactionId());
                    navigator.onPaymentResult(AppScreen.INSERT_VOUCHER_CODE, payload);
                    AppsFlyerEvents.trackInsertVoucher(activity, UserPreferences.getInstance(activity).getUserId(), servicePlanFull.getTransactionId());
                    AppboyEvents.logInsertVoucher(activity, UserPreferences.getInstance(activity).getUserId(), servicePlanFull.getTransactionId());
                }
                break;

            case R.id.txt_info:
                openPrivacyPolicy();
                break;

            // Branches on the label text that populateSummary set; a label matching neither string
            // does nothing.
            case R.id.button4:
                if (payButton.getText().toString().equals(getResources().getString(R.string.v2_Choose_payment))) {
                    Integer totalQty = 0;
                    String planNamesString = "";
                    String planTitleString = "";

                    // At least one non-empty order or plan list is required; otherwise a toast
                    // says that no plan is selected.
                    if ((servicePlanFull.getRoamingOrderList() != null && servicePlanFull.getRoamingOrderList().size() > 0) ||
                            (servicePlanFull.getBalancePlanOrderList() != null && servicePlanFull.getBalancePlanOrderList().size() > 0) ||
                            (servicePlanFull.getAddonOrderList() != null && servicePlanFull.getAddonOrderList().size() > 0) ||
                            (servicePlanFull.getBasePlanDtoList() != null && servicePlanFull.getBasePlanDtoList().size() > 0) ||
                            (servicePlanFull.getPromoOrderList() != null && servicePlanFull.getPromoOrderList().size() > 0) ||
                            (servicePlanFull.getCallPlanList() != null && servicePlanFull.getCallPlanList().size() > 0) ||
                            (servicePlanFull.getDataPlanList() != null && servicePlanFull.getDataPlanList().size() > 0)) {

                        // Builds analytics values: totalQty sums every quantity, planNamesString
                        // joins plan names, and planTitleString joins the first item's title of
                        // each non-empty list. A separator is added only once the string is longer
                        // than one character. For example, roaming "Roam7" qty 1 titled "Asia" and
                        // base "Base3" qty 2 titled "Basic" give 3, "Roam7, Base3" and "Asia,
                        // Basic".
                        if (servicePlanFull.getRoamingOrderList() != null) {
                            for (DataPlanOrderModel order : servicePlanFull.getRoamingOrderList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getRoamingOrderList().size() > 0) {
                                // Roaming is the first list read, so its title is assigned rather
                                // than appended.
                                planTitleString = "" + servicePlanFull.getRoamingOrderList().get(0).getBasePlanTitle();
                            }
                        }
                        if (servicePlanFull.getBalancePlanOrderList() != null) {
                            for (DataPlanOrderModel order : servicePlanFull.getBalancePlanOrderList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getBalancePlanOrderList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getBalancePlanOrderList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getBalancePlanOrderList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        if (servicePlanFull.getAddonOrderList() != null) {
                            for (DataPlanOrderModel order : servicePlanFull.getAddonOrderList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getAddonOrderList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getAddonOrderList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getAddonOrderList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        if (servicePlanFull.getBasePlanDtoList() != null) {
                            for (DataPlanOrderModel order : servicePlanFull.getBasePlanDtoList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getBasePlanDtoList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getBasePlanDtoList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getBasePlanDtoList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        if (servicePlanFull.getPromoOrderList() != null) {
                            for (DataPlanOrderModel order : servicePlanFull.getPromoOrderList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getPromoOrderList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getPromoOrderList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getPromoOrderList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        if (servicePlanFull.getCallPlanList() != null) {
                            for (MixNMatchPlanModel order : servicePlanFull.getCallPlanList()) {
                                totalQty += order.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + order.getPlanName();
                                } else {
                                    planNamesString = "" + order.getPlanName();
                                }
                            }
                            if (servicePlanFull.getCallPlanList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getCallPlanList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getCallPlanList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        if (servicePlanFull.getDataPlanList() != null) {
                            for (MixNMatchPlanModel plan : servicePlanFull.getDataPlanList()) {
                                totalQty += plan.getBasePlanQuantity();
                                if (servicePlanFull.getDataPlanList().size() > 0) {
                                    if (planNamesString.length() > 1) {
                                        planNamesString = planNamesString + ", " + plan.getPlanName();
                                    } else {
                                        planNamesString = "" + plan.getPlanName();
                                    }
                                }
                            }
                            if (servicePlanFull.getDataPlanList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getDataPlanList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getDataPlanList().get(0).getBasePlanTitle();
                                }
                            }
                        }
                        // Extra plans are counted here even though they are not part of the
                        // non-empty check above.
                        if (servicePlanFull.getExtraPlan() != null && servicePlanFull.getExtraPlan().getExtraPlanList() != null) {
                            for (MixNMatchPlanModel plan : servicePlanFull.getExtraPlan().getExtraPlanList()) {
                                totalQty += plan.getBasePlanQuantity();
                                if (planNamesString.length() > 1) {
                                    planNamesString = planNamesString + ", " + plan.getPlanName();
                                } else {
                                    planNamesString = "" + plan.getPlanName();
                                }
                            }
                            if (servicePlanFull.getExtraPlan().getExtraPlanList().size() > 0) {
                                if (planTitleString.length() > 1) {
                                    planTitleString = planTitleString + ", " + servicePlanFull.getExtraPlan().getExtraPlanList().get(0).getBasePlanTitle();
                                } else {
                                    planTitleString = planTitleString + servicePlanFull.getExtraPlan().getExtraPlanList().get(0).getBasePlanTitle();
                                }
                            }
                        }

                        // The current model is stored in the arguments and set on the static
                        // instance so that the fragment can rebuild its summary when shown again.
                        arguments.putSerializable("ServicePlanFullModel", servicePlanFull);

                        instance.setArguments(arguments);
                        Bundle payload = new Bundle();
                        payload.putInt("transactionIdServicePlan", servicePlanFull.getTransactionId());
                        // The numeric amount comes from RupiahFormat.parseRupiah, while the
                        // display field keeps the server's raw string.
                        payload.putDouble("totalPayAmount", RupiahFormat.parseRupiah(servicePlanFull.getTotalPayment()));
                        payload.putString("totalServicePaymentDisplay", servicePlanFull.getTotalPayment());
                        payload.putString("planPrice", servicePlanFull.getActualPrice());
                        payload.putString("totalDiscount", servicePlanFull.getDiscountPrice());
                        payload.putString("voucherDiscount", servicePlanFull.getVoucherDiscount());
                        payload.putString("voucherCode", servicePlanFull.getVoucherCode());
                        payload.putInt("plansCount", totalQty);
                        payload.putLong("orderId", servicePlanFull.getOrderId());

                        AppUtils.trackEvent("xyz", payload + "");

                        // voucherApplied is true only when a non-blank voucher code is present.
                        boolean voucherApplied = servicePlanFull == null || servicePlanFull.getVoucherCode() == null || servicePlanFull.getVoucherCode().trim().length() <= 0 ? false : true;

                        // Both analytics calls receive the total exactly as shown on screen, with
                        // the currency code "IDR".
                        AppsFlyerEvents.trackInitiatedCheckout(activity, totalPaymentText.getText().toString(), planTitleString, "", planNamesString, "IDR", "" + totalQty, voucherApplied);
                        AppboyEvents.logInitiatedCheckOut(activity, totalPaymentText.getText().toString(), planTitleString, "", planNamesString, "IDR", "" + totalQty, voucherApplied);

                        List<String> planIds = new ArrayList<>();
                        String[] simplePlanIds = new String[0];
                        if (cartDataPlans.size() > 0) {
                            for (int i = 0; i < cartDataPlans.size(); i++) {
                                planIds.add(String.valueOf(cartDataPlans.get(i).getBasePlanId()));
                            }
                            if (servicePlanFull.getExtraPlan() != null && servicePlanFull.getExtraPlan().getExtraPlanList() != null) {
                                for (int i = 0; i < servicePlanFull.getExtraPlan().getExtraPlanList().size(); i++) {
                                    planIds.add(servicePlanFull.getExtraPlan().getExtraPlanList().get(i).getBasePlanId() + "");
                                }
                            }
                            simplePlanIds = new String[planIds.size()];
                        } else if (cartDataPlans.size() == 0) {
                            simplePlanIds = new String[cartDataPlans.size()];
                        }
                        simplePlanIds = planIds.toArray(simplePlanIds);
                        // Hands the payload to the navigator, which opens the payment checkout
                        // screen.
                        navigator.onPaymentResult(AppScreen.PAYMENT_CHECKOUT_SCREEN, payload);
                    } else {
                        Toast.makeText(activity, "" + getResources().getString(R.string.no_service_plan_selected), Toast.LENGTH_SHORT).show();
                    }
                } else if (payButton.getText().toString().equals(getResources().getString(R.string.place_order))) {
                    // Disabled before the request so repeated taps cannot place the order twice;
                    // placeOrder re-enables it on every failure path.
                    if (servicePlanFull != null) {

                        payButton.setClickable(false);
                        placeOrder(servicePlanFull.getTransactionId());
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Overwrites the stored deep-link preference on each resume.
        UserPreferences.getInstance(activity).setDeepling("");
        if (!fromCart) {
            if (mixNMatchCart != null) {
                submitMixNMatchCart();
            } else {
                submitServicePlanOrder();
            }
        } else {
            fromCart = false;
            if (getArguments() != null) {
                getArguments().putBoolean("fromServicePlanCart", false);
            }


        }
    }

    @Override
    public void onRemoveOrder(DataPlanOrderModel order) {
        Bundle payload = new Bundle();
        payload.putSerializable("DataPlanOrderModel", order);
        callbackListener.onPurchase(AppScreen.SHOW_ITEM_FROM_CART, payload, instance);
    }

    public void openPrivacyPolicy() {
        // Language 1 loads the English policy URL and English header, and 2 loads the other URL
        // and header; any other value starts ChatBotActivity with no extras.
        int selectedLanguage = UserPreferences.getInstance(activity).getUserLanguage();
        Intent intent = new Intent(activity, ChatBotActivity.class);
        if (selectedLanguage == 1) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicyEng());
            intent.putExtra("Header", "Privacy Policy");
        } else if (selectedLanguage == 2) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicy());
            intent.putExtra("Header", "Kebijakan privasi");
        }
        startActivity(intent);
    }

    @Override
    public void onExtraPlanClick() {
        Bundle payload = new Bundle();
        payload.putSerializable(MixNMatchCartModel.class.getSimpleName(), mixNMatchCart);
        navigator.onPaymentResult(AppScreen.CUSTOMIZE_PLAN, payload);
    }

    private void setPayButtonStyle(String colorHex, int textColor) {
        // colorHex goes through Color.parseColor, so it must be a valid color string; textColor is
        // a color resource id resolved through ContextCompat.
        payButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));
        payButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, textColor));
    }

    /**
     * Verifies the voucher state for the transaction through viewModel.verifyCode. A "Success"
     * status, in any letter case, resubmits through the same branch choice as onResume, which
     * refreshes totals and the voucher row. Other statuses change nothing, and a null response
     * only calls onScreenReady. Errors go to the shared HTTP error handler.
     */
    private void applyVoucher(int transactionID) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        viewModel.verifyCode(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), transactionID, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();

                if (otpResponse != null) {
                    if (otpResponse.getStatus().equalsIgnoreCase("Success")) {

                        if (mixNMatchCart != null) {
                            submitMixNMatchCart();
                        } else {
                            submitServicePlanOrder();
                        }

                    } else if (otpResponse.getStatus().equalsIgnoreCase("Failiure")) {


                    }

                } else {
                    AppUtils.onScreenReady(activity);


                }


            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }

    /**
     * Removes an order from the cart and resubmits. Before that, it may also remove the add-on
     * orders tied to that base plan. cartPlansIds gets one entry for each cart order whose id
     * matches a base plan, and ordersToBeRemoved collects the cart orders that are add-ons of the
     * removed plan. basePlans must be set from plansModel, because it is iterated directly.
     */
    public void removeCartItem(DataPlanOrderModel order) {
        List<DataPlanOrderModel> ordersToBeRemoved = new ArrayList<>();

        List<Long> cartPlansIds = new ArrayList<>();

        List<Long> planIds = new ArrayList<>();

        for (BasicPlanModelNew basicPlanModelNew : basePlans) {
            for (DataPlanOrderModel order1 : cartOrders) {
                if (basicPlanModelNew.getId() == order1.getBasePlanId()) {
                    cartPlansIds.add(basicPlanModelNew.getId());
                }
            }
            // Add-ons are collected only for the base plan being removed, matched by the ids in
            // its add-on details.
            if (basicPlanModelNew.getId() == order.getBasePlanId()) {
                if (basicPlanModelNew.getAddOnPlanDetails() != null) {
                    for (ServiceAddOnPlansModel serviceAddOnPlansModel : basicPlanModelNew.getAddOnPlanDetails()) {
                        for (DataPlanOrderModel order1 : cartOrders) {
                            if (serviceAddOnPlansModel.getId() == order1.getBasePlanId()) {
                                ordersToBeRemoved.add(order1);
                            }
                        }
                    }
                }
            }
        }

        // The condition reduces to isExpired() || !isDetails(); when there is no dashboard data,
        // add-ons are never removed here.
        if (servicePlanDashboard != null && ((!servicePlanDashboard.isDetails() && !servicePlanDashboard.isExpired()) || servicePlanDashboard.isExpired())) {
            // Runs only when exactly one base-plan match is in the cart, such as when the removed
            // plan is the only base plan.
            if (cartPlansIds.size() == 1) {

                int i = 0;

                // For each promo whose id appears in the cart, i becomes the removed order's index
                // and that order takes the promo's type id. When no promo matches, i stays 0 and
                // the first cart order is checked below.
                for (PromoModel promoModel : plansModel.getPromoModels()) {
                    for (DataPlanOrderModel order1 : cartOrders) {
                        if (promoModel.getId() == order1.getBasePlanId()) {
                            i = cartOrders.indexOf(order);

                            order.setServicePlanTypeId(promoModel.getServicePlanTypeId());
                        }
                    }
                }

                // A type id of 5 at index i keeps the add-ons; any other value drops them along
                // with the base plan.
                if (cartOrders.get(i).getServicePlanTypeId() != 5) {
                    cartOrders.removeAll(ordersToBeRemoved);
                }
            }

        }

        // The removed order itself is always dropped; the resubmit then rebuilds the cart from the
        // server's response.
        cartOrders.remove(order);

        submitServicePlanOrder();

    }

    /**
     * Parses the cached dashboard JSON with Gson; when parsing yields null, servicePlanDashboard
     * keeps its previous value.
     */
    private void loadDashboardPlan() {

        String data = UserPreferences.getInstance(activity).getDashboardData();
        Gson gson = new Gson();
        DashboardResponseModel dashboardResponseModel =
                gson.fromJson(data, DashboardResponseModel.class);
        if (dashboardResponseModel != null) {
            servicePlanDashboard = dashboardResponseModel.getServicePlanDetails();
        }
    }


}
