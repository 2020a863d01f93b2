/*
 * Shows one deal's coupon details and lets the user buy or redeem it. The arguments supply a deal
 * summary, an action type, a category and a deal. Each resume fetches the full deal detail, then
 * fills the tabs, banner, prices and validity from it. A redeem-button tap either checks the
 * user's balance and hands off to the collect screen, calls the redeem API, or reveals the voucher
 * code through a swipe control. For flash deals, a broadcast receiver registered between onStart
 * and onStop keeps a flag that blocks these actions once the timer stops running.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DealPagerAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.TimerBroadcastReceiver;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.SwipeListener;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.deals.MessageModel;
import com.ixnelin.switchmobile.model.deals.RedeemCoupon;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.DealsViewModel;
import com.ixnelin.switchmobile.views.custom.Swipe_Button_View;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hosted by a navigator inherited from BaseFragment, which receives the REDEEM_COUPON and
 * FLASH_COLLECT_COUPON results; the PaymentListener callbacks are empty here.
 */
public class CouponDetailsFragment extends BaseFragment implements PaymentListener, View.OnClickListener {
    private View rootView;
    private TextView couponCodeText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView bannerImage;
    private ImageView flashBannerImage;
    private TextView descriptionText;
    private TextView validUntilText;
    private TextView validDateText;
    private Button redeemButton;
    private TextView pointsText;
    private TextView rubyText;
    private TextView headTitle;
    private AlertDialog alertDialog = null;
    private Swipe_Button_View swipeVoucherButton;
    private ActionType actionType;
    private DealPagerAdapter pagerAdapter;
    private DealsViewModel viewModel;
    private ConstraintLayout couponDetailHolder;
    private View errorView;
    /**
     * The summary from the arguments supplies the ids for fetching and the analytics values, while
     * dealDetail holds the fetched response that drives the UI and the purchase checks.
     */
    private DealOrchastratorNoMessageModel dealSummary;
    private CategoryModel category;
    private AllDealsModel deal;
    private DealOrchastratorModel dealDetail;
    private ImageView favouriteButton;
    /**
     * Read once in onCreateView from the MDN-active preference; it gates the favourite star both
     * when binding and when clicked.
     */
    private Boolean hasMdn;
    /**
     * Uptime in milliseconds of the last BUY tap, used to drop taps that come within one second of
     * the previous one.
     */
    private long lastClickTime;
    /**
     * Starts false, so non-flash deals, whose receiver is never registered, are never blocked;
     * only flash-deal timer broadcasts change it.
     */
    boolean flashDealInactive = false;

    private TimerBroadcastReceiver flashDealReceiver = new TimerBroadcastReceiver() {
        @Override
        protected void onTimerTick(String status, int hours, int minutes, int seconds) {
            // Any status other than "running", compared ignoring case, marks the deal inactive;
            // the hours, minutes and seconds are ignored.
            if (status.equalsIgnoreCase("running")) {
                flashDealInactive = false;
            } else {
                flashDealInactive = true;
            }
        }
    };
    /**
     * Fetch mode sent with the detail request: updateButtonLabels sets 0 for BUY and 1 for REDEEM.
     */
    int mode = 0;

    public CouponDetailsFragment() {
    }


    /**
     * Requires arguments built as in newInstanceWithData, keyed by each type's simple class name.
     * It must run after initViews because updateButtonLabels writes to validUntilText and
     * redeemButton.
     */
    private void readArguments() {
        dealSummary = getArguments().getParcelable(DealOrchastratorNoMessageModel.class.getSimpleName());
        actionType = (ActionType) getArguments().getSerializable(ActionType.class.getSimpleName());
        category = getArguments().getParcelable(CategoryModel.class.getSimpleName());
        deal = getArguments().getParcelable(AllDealsModel.class.getSimpleName());

        updateButtonLabels();
    }

    /**
     * Shows an overlay progress, then fetches the deal detail through the view model. Success
     * stores the response and renders the tabs and data. A null response only marks the screen
     * ready. Any error shows the no-internet empty state with a retry that calls this method
     * again.
     */
    private void loadDealDetails(String dealId, Integer damId) {
        AppUtils.showOverlayProgress(getActivity());
        // A null or zero damId is sent as null, and any other value unchanged: null becomes 0 and
        // then null, while 7 stays 7.
        if (damId == null) damId = 0;
        viewModel.fetchDeals(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), dealId, mode, damId != 0 ? damId : null,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<DealOrchastratorModel>() {
                    @Override
                    public void onError(Throwable error) {
                        AppUtils.trackEvent("onError",error.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                        setContentVisibility(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> {
                            loadDealDetails(dealSummary.getDealId(), dealSummary.getDamId());
                        });
                        ApiRequests.handleHttpError(error, activity);
                    }

                    @Override
                    public void onSuccess(final DealOrchastratorModel responseModel) {
                        // The response can arrive after the fragment is detached, when
                        // getChildFragmentManager and getString would fail, so the whole result is
                        // dropped in that case.
                        if (isAdded()) {
                            dealDetail = responseModel;
                            if (responseModel != null) {
                                setContentVisibility(View.VISIBLE, View.GONE);
                                setupTabs();
                                bindDealData();
                            } else {
                                AppUtils.onScreenReady(activity);
                            }
                            AppUtils.dismissTopAndGeneralProgress();
                        }
                    }
                });
    }

    /**
     * Asks the server for a voucher code for partner deals. An empty or missing code gives a toast
     * and keeps the user on this screen. A real code logs redemption analytics and passes the
     * response to the navigator as REDEEM_COUPON.
     */
    private void redeemCoupon(String dealId) {
        AppUtils.showOverlayProgress(getActivity());
        viewModel.redeemCoupon(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), dealId,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<RedeemCoupon>() {
                    @Override
                    public void onError(Throwable error) {
                        AppUtils.trackEvent("onError",error.getMessage());
                        ApiRequests.handleHttpError(error, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(final RedeemCoupon responseModel) {
                        if (responseModel != null) {
                            AppUtils.trackEvent("onSuccess",responseModel.toString());
                            if (responseModel.getCode() == null || responseModel.getCode().isEmpty()) {
                                Toast.makeText(getActivity(), "Voucher not available", Toast.LENGTH_SHORT).show();
                            } else {
                                AppboyEvents.logVoucherRedemption(activity,dealSummary.getDealId(), UserPreferences.getInstance(activity).getRedemptionTime(),  UserPreferences.getInstance(activity).getDealValue(), dealSummary.getRuby(), dealSummary.getPoints());
                                AppsFlyerEvents.trackRedeemVoucher(activity,dealSummary.getDealName(),dealSummary.getDealId(),UserPreferences.getInstance(activity).getAfContent() );
                                Bundle data = new Bundle();
                                data.putParcelable(RedeemCoupon.class.getSimpleName(), responseModel);
                                navigator.onPaymentResult(AppScreen.REDEEM_COUPON, data);
                            }
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                        // Runs for both null and non-null responses, so the overlay never stays up
                        // after a successful call.
                        AppUtils.dismissTopAndGeneralProgress();
                    }
                });
    }

    /**
     * Binds every view, wires the back, favourite, redeem and swipe listeners, and sets the title.
     * It reads no deal data, so it can run before the arguments or the detail exist.
     */
    private void initViews() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        bannerImage = rootView.findViewById(R.id.img_banner);
        flashBannerImage = rootView.findViewById(R.id.img_banner_flash);
        ImageView pointsCoins = rootView.findViewById(R.id.points_coins);
        ImageView rubyCoins = rootView.findViewById(R.id.ruby_coins);
        descriptionText = rootView.findViewById(R.id.text_decs);
        TextView priceText = rootView.findViewById(R.id.price);
        validUntilText = rootView.findViewById(R.id.valid_until);
        validDateText = rootView.findViewById(R.id.txt_valid_date);
        pointsText = rootView.findViewById(R.id.points_score);
        rubyText = rootView.findViewById(R.id.ruby_score);
        ConstraintLayout constraintPointRuby = rootView.findViewById(R.id.constrant);
        redeemButton = rootView.findViewById(R.id.redeem);
        favouriteButton = rootView.findViewById(R.id.img_fav);
        viewPager = rootView.findViewById(R.id.viewpager);
        headTitle = rootView.findViewById(R.id.head_title);
        couponCodeText = rootView.findViewById(R.id.code_coupon);
        swipeVoucherButton = rootView.findViewById(R.id.swipe_voucher_code);
        couponDetailHolder = rootView.findViewById(R.id.constraintCouponDetailHolder);
        errorView = rootView.findViewById(R.id.errorView);

        rootView.findViewById(R.id.back).setOnClickListener(this);
        headTitle.setText(getString(R.string.details_coupon));

        favouriteButton.setOnClickListener(this);

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash-timer flag is checked first, so an expired flash deal shows the
                // timeout dialog whatever the action type.
                if (!flashDealInactive) {
                    switch (actionType) {
                        case BUY:
                            // The time is recorded before the check, so repeated taps keep pushing
                            // the window forward. Taps at 5000, 5800 and 6700 ms leave only the
                            // first accepted; a later tap at 7800 ms is accepted because it comes
                            // 1100 ms after the last one.
                            long SystemTime = SystemClock.uptimeMillis();
                            long difference = SystemTime - lastClickTime;
                            lastClickTime = SystemTime;
                            if (difference <= 1000) return;

                            Boolean isMDNActive = UserPreferences.getInstance(getContext()).getBooleanPreference(UserPreferences.mdnActiveKey);
                            if (isMDNActive) {
                                // If either the detail or the category is still null, the tap does
                                // nothing and no dialog appears.
                                if (dealDetail != null && category != null) {
                                    // Compares the category's total rewards with the deal's price;
                                    // each shortfall picks its own message. With 50 of 100 points
                                    // and 10 ruby for a price of 5, only points fall short, so
                                    // buy_points is shown.
                                    if (category.getTotalRewards().getPoints() < dealDetail.getPoints() && category.getTotalRewards().getRuby()
                                            < dealDetail.getRuby()) {
                                        showAlertDialog(getString(R.string.buy_points_ruby));
                                    } else if (category.getTotalRewards().getPoints() < dealDetail.getPoints()) {
                                        showAlertDialog(getString(R.string.buy_points));
                                    } else if (category.getTotalRewards().getRuby() < dealDetail.getRuby()) {
                                        showAlertDialog(getString(R.string.buy_ruby));
                                    } else {
                                        // The balance covers both prices, so the detail, category
                                        // and deal go to the collect screen under their simple
                                        // class names.
                                        Bundle data = new Bundle();
                                        data.putParcelable(DealOrchastratorModel.class.getSimpleName(), dealDetail);
                                        data.putParcelable(CategoryModel.class.getSimpleName(), category);
                                        data.putParcelable(AllDealsModel.class.getSimpleName(), deal);

                                        navigator.onPaymentResult(AppScreen.FLASH_COLLECT_COUPON, data);
                                    }
                                }
                            } else {
                                showAlertDialogWithButton(getString(R.string.purchase_mdn_v2), getString(R.string.okay));
                            }
                            break;
                        case REDEEM:
                            if (dealDetail != null) {
                                // Partner value 1 gets its code from the redeem API. Any other
                                // value has its code already in dealDetail and swaps the redeem
                                // button for the swipe control that reveals it.
                                if (dealDetail.getPartner()==1) {
                                    redeemCoupon(dealSummary.getDealId());
                                } else {
                                    AppboyEvents.logVoucherRedemption(activity,dealSummary.getDealId(), UserPreferences.getInstance(activity).getRedemptionTime(), dealSummary.getDealName(), dealSummary.getRuby(), dealSummary.getPoints());
                                    AppsFlyerEvents.trackRedeemVoucher(activity,dealSummary.getDealName(),dealSummary.getDealId(),dealSummary.getDealName() );

                                    swipeVoucherButton.setVisibility(View.VISIBLE);
                                    redeemButton.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }
                } else {
                    showTimeoutDialog(R.string.flashdeal_timeout);
                }
            }
        });

        // Completing the swipe hides the control and shows the voucher code, or a fallback string
        // when the detail has none. The reveal cannot be undone here because onSwipeEnd does
        // nothing.
        swipeVoucherButton.setOnSwipeCompleteListener_forward_reverse(new SwipeListener() {
            @Override
            public void onSwipeStart(Swipe_Button_View v) {
                swipeVoucherButton.setThumbBackgroundColor(ContextCompat.getColor(activity, R.color.red));
                swipeVoucherButton.setSwipeBackgroundColor(ContextCompat.getColor(activity, R.color.red));
                swipeVoucherButton.setVisibility(View.GONE);
                if (dealDetail.getVoucherCode() != null) {
                    couponCodeText.setText(dealDetail.getVoucherCode());
                } else {
                    couponCodeText.setText(getResources().getString(R.string.coupon_text_code));
                }
                couponCodeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeEnd(Swipe_Button_View v) {
            }
        });
    }

    /**
     * Builds one tab per message, titled by the message type, and a pager adapter sized to that
     * tab count. Tabs and pager are linked both ways: a selected tab moves the pager, and a page
     * change updates the tab.
     */
    private void setupTabs() {
        // Clearing first matters because onResume fetches again on every resume; without it the
        // tabs would pile up.
        tabLayout.removeAllTabs();

        if (dealDetail.getMessages() != null) {
            for (MessageModel message : dealDetail.getMessages()) {
                tabLayout.addTab(tabLayout.newTab().setText(message.getType()));
            }

            pagerAdapter = new DealPagerAdapter(dealDetail, getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            viewPager.setAdapter(pagerAdapter);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onPaymentStarted(AppScreen screen) {
    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle response) {
    }

    public static CouponDetailsFragment newInstance() {
        return new CouponDetailsFragment();
    }

    /**
     * The bundle should carry the keys that readArguments reads, since that method runs
     * unconditionally in onCreateView.
     */
    public static CouponDetailsFragment newInstanceWithData(Bundle data) {
        CouponDetailsFragment fragment = new CouponDetailsFragment();
        fragment.setArguments(data);
        return fragment;
    }


    /**
     * Returns the bitmap scaled by 2.3 on both axes, with each side rounded, whatever maxSize is.
     * A 400x200 bitmap becomes 920x460, and a width of 401 gives 922.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSize, boolean filter) {
        float ratio = Math.min(
                maxSize / bitmap.getWidth(),
                maxSize / bitmap.getHeight());
        // the computed ratio is not used; the bitmap is always scaled by a fixed factor
        int width = Math.round(2.3f * bitmap.getWidth());
        int height = Math.round(2.3f * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Shows a non-cancelable dialog that has a single OK action. The OK button dismisses the
     * dialog stored in alertDialog and presses back, so the user leaves the expired deal.
     */
    private void showTimeoutDialog(int message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setCancelable(false);
        View vewn = li.inflate(R.layout.custom_alert_dialog_timer, null);
        TextView title = vewn.findViewById(R.id.title_dialog);
        TextView description = vewn.findViewById(R.id.dialog_description);

        title.setText("Alert!");
        description.setText(message);

        final TextView ok = vewn.findViewById(R.id.ok);
        final TextView dontAllow = vewn.findViewById(R.id.dont_allow);
        final TextView positive = vewn.findViewById(R.id.positive);
        final View view = vewn.findViewById(R.id.vertical_divider);
        // The shared timer layout has three actions and a divider; hiding all but OK leaves one
        // way out.
        positive.setVisibility(View.GONE);
        dontAllow.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    alertDialog.dismiss();
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setView(vewn);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Maps the action type to the fetch mode and to the redeem button's label. Only BUY changes
     * the valid-until caption; REDEEM keeps the layout's text.
     */
    private void updateButtonLabels() {
        switch (actionType) {
            case BUY:
                mode = 0;
                validUntilText.setText(getResources().getString(R.string.available_until));
                redeemButton.setText(getString(R.string.buy_coupon));
                break;
            case REDEEM:
                mode = 1;
                redeemButton.setText(getString(R.string.redeem_coupon));
                break;
        }
    }

    /**
     * Fills the screen from dealDetail, which must be non-null when this is called. Images are
     * loaded only for entries named "Resolution". Points, ruby and the validity date are hidden
     * when zero or empty. The favourite star shows the saved state, or is hidden when the user has
     * no active MDN.
     */
    private void bindDealData() {
        if (dealDetail.getImageList().size() != 0) {

            for (int i = 0; i < dealDetail.getImageList().size(); i++) {
                if (dealDetail.getImageList().get(i).getName().equals("Resolution")) {
                    // Each matching image starts its own asynchronous load, so when several
                    // entries match, the last one to finish ends up in the banner.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(CouponDetailsFragment.this).asBitmap();

                    requestBuilder.load(dealDetail.getImageList().get(i).getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_highlih_imag)
                                    .error(R.drawable.ic_highlih_imag)
                            ).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            AppUtils.trackEvent("ImageWidthAndHeight",resource.getWidth()+" : "+resource.getHeight());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);

                            if (deal!=null){
                                // Category id 2 is the flash-deal category, as also used for
                                // receiver registration, and uses the separate flash banner view;
                                // a missing deal falls back to the normal banner.
                                if (deal.getCategoryId()== 2) {
                                    bannerImage.setVisibility(View.GONE);
                                    flashBannerImage.setVisibility(View.VISIBLE);
                                    flashBannerImage.setImageBitmap(scaleBitmap(resource, (float) 2, true));
                                }else {
                                    bannerImage.setVisibility(View.VISIBLE);
                                    flashBannerImage.setVisibility(View.GONE);
                                    bannerImage.setImageBitmap(scaleBitmap(resource, (float) 2, true));
                                }
                            }else {
                                bannerImage.setVisibility(View.VISIBLE);
                                flashBannerImage.setVisibility(View.GONE);
                                bannerImage.setImageBitmap(scaleBitmap(resource, (float) 2, true));
                            }
                        }
                    });
                }
            }
        }

        descriptionText.setText(dealDetail.getDealName());

        // A price part of zero is hidden, so a deal costing only points shows no ruby value, and
        // the reverse.
        if (dealDetail.getPoints() != 0) {
            pointsText.setVisibility(View.VISIBLE);
            pointsText.setText(String.valueOf(dealDetail.getPoints()));
        } else {
            pointsText.setVisibility(View.GONE);
        }

        if (dealDetail.getRuby() != 0) {
            rubyText.setVisibility(View.VISIBLE);
            rubyText.setText(String.valueOf(dealDetail.getRuby()));
        } else {
            rubyText.setVisibility(View.GONE);
        }

        if (dealDetail.getValidTo() != null && !dealDetail.getValidTo().isEmpty()) {
            validDateText.setText(AppUtils.formatDateDisplay(dealDetail.getValidTo()));
            validUntilText.setVisibility(View.VISIBLE);
            validDateText.setVisibility(View.VISIBLE);
        } else {
            validUntilText.setVisibility(View.GONE);
            validDateText.setVisibility(View.GONE);
        }

        if (hasMdn && dealDetail!=null) {
            if (dealDetail.getFavourite()) {
                favouriteButton.setBackground(getContext().getResources().getDrawable(R.drawable.ic_star_fill));
            } else {
                favouriteButton.setBackground(getContext().getResources().getDrawable(R.drawable.star_favorit_outline));
            }
        }else {
            favouriteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between deal content and the error view; callers pass opposite values so exactly one
     * of them shows.
     */
    private void setContentVisibility(int visibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        couponDetailHolder.setVisibility(visibility);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and is created before onResume first calls
        // loadDealDetails.
        viewModel = ViewModelProviders.of(this).get(DealsViewModel.class);
    }

    /**
     * Sends the favourite change and logs wishlist analytics on success. The local state and star
     * are already updated by the caller, and a failure does not roll them back. Callers pass the
     * deal id as voucherCode and the new favourite state as status.
     */
    public void updateFavourite(Boolean favourite, String voucherCode, Boolean status){
        AppUtils.showMainProgress(activity);

        AddFavouriteModel addFavouriteModel = new AddFavouriteModel(favourite,voucherCode,status);

        viewModel.addFavourite(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                activity, addFavouriteModel, CryptoHelper.getInstance(activity),new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable error) {
                        AppUtils.trackEvent("onError",error.getMessage());
                        AppUtils.dismissMainProgressDelayed();
                        ApiRequests.handleHttpError(error, activity);
                    }

                    @Override
                    public void onSuccess(final OtpResponse responseModel) {
                        if (responseModel != null) {
                            AppUtils.trackEvent("onSuccess",responseModel.getStatus());
                            AppboyEvents.logAddToWishlist(activity,addFavouriteModel.getDealId(),status);
                            AppsFlyerEvents.trackAddToWishlist(activity,"",addFavouriteModel.getDealId(),addFavouriteModel.getDealId(),"IDR");
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                        AppUtils.dismissMainProgressDelayed();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.img_fav:
                // The change is applied locally at once, then sent. The first argument is always
                // true, and the third carries the new state: unfavouriting sends false,
                // favouriting sends true.
                if (hasMdn && dealDetail!=null) {
                    if (dealDetail.getFavourite()) {
                        dealDetail.setFavourite(false);
                        favouriteButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.star_favorit_outline));
                        updateFavourite(true,dealDetail.getDealId(),false);
                    } else {
                        dealDetail.setFavourite(true);
                        favouriteButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.ic_star_fill));
                        updateFavourite(true,dealDetail.getDealId(),true);
                    }
                }else {
                    showAlertDialogWithButton(getString(R.string.purchase_mdn_v2), getString(R.string.okay));
                }
                break;
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are initialised before the arguments are read, since reading them sets button
        // labels. hasMdn is read here so it is set before onResume leads to bindDealData.
        rootView = inflater.inflate(R.layout.details_coupon_fragment, container, false);
        initViews();
        readArguments();
        hasMdn = UserPreferences.getInstance(getContext()).getBooleanPreference(UserPreferences.mdnActiveKey);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreateView refreshes the detail each time the screen
        // comes back, for example after returning from the collect or redeem screen.
        loadDealDetails(dealSummary.getDealId(),dealSummary.getDamId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only flash deals, category id 2, listen for timer broadcasts; onStop uses the same
        // condition so registration and unregistration stay paired.
        if (deal != null && deal.getCategoryId() == 2) {
            // register receiver for the flash deal timer
            IntentFilter filter = new IntentFilter("com.ixnelin.switch.FLASH_DEAL");
            // Priority 100 orders this receiver among other receivers of the same ordered
            // broadcast.
            filter.setPriority(100);
            getActivity().registerReceiver(flashDealReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (deal != null && deal.getCategoryId() == 2) {
            try {
                // The exception is swallowed so that unregistering a receiver that is not
                // registered does not crash the stop path.
                if (flashDealReceiver != null) getActivity().unregisterReceiver(flashDealReceiver);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Passed in the arguments under its simple class name; it selects the button label, the fetch
     * mode and what a redeem-button tap does.
     */
    public enum ActionType {
        BUY,
        REDEEM
    }
}
