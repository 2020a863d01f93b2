/*
 * Drives the deals screen. It fetches categories and deal groups, fills a horizontal category
 * strip and a vertical list of deal groups, and routes taps to other screens through navigator or
 * the payment listener, using Bundles keyed by model class names. A loading flag keeps refresh,
 * resume and the retry button from starting a second request. Countdown state reaches the screen
 * through a timer service and a broadcast receiver registered on demand, which refresh and stop
 * tear down. The view model and host activity are held in static fields so the static favourite
 * call can reach them.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.CategoryDealsAdapter;
import com.ixnelin.switchmobile.adapters.deals.CategoryListener;
import com.ixnelin.switchmobile.adapters.deals.CategoryAdapter;
import com.ixnelin.switchmobile.adapters.deals.CategoryStripAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.TimerBroadcastReceiver;
import com.ixnelin.switchmobile.callbacks.NavigationListener;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.databinding.SwipeRefreshBinding;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.service.FlashDealTimerService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class DealsFragment extends BaseFragment implements NavigationListener, CategoryListener, CategoryDealsAdapter.ItemActionListener,
        CategoryAdapter.SectionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static so the static addToFavourite can show progress and build the API client. It is set in
     * onActivityCreated, so addToFavourite depends on that having run.
     */
    private static Activity hostActivity;
    /**
     * Static for the same reason and set in onCreateView. Its category field is what the detail,
     * browse and see-all screens receive.
     */
    private static DealsViewModel dealsViewModel;
    RecyclerView recyclerView;
    private ConstraintLayout dealsHolder;
    private View errorView;
    /**
     * True from the moment a category request starts until either of its callbacks runs; loadDeals
     * returns early while it is set.
     */
    private boolean loading = false;
    private SwipeRefreshLayout swipeRefresh;
    private SwipeRefreshBinding binding;
    private ImageView notificationIcon;
    /**
     * Passed to both adapters built in setupViews. bindCategory clears and refills this same list,
     * rather than assigning a new one, before notifying the strip adapter.
     */
    private List<CategoryDetailsModel> categoryDetails = new ArrayList<>();
    private List<AllDealsModel> allDeals = new ArrayList<>();
    private CategoryAdapter dealsAdapter;
    private PaymentListener listener;
    private CountDownTimer flashTimer;
    Intent flashTimerIntent;
    TimerBroadcastReceiver flashDealReceiver;
    /**
     * The deal group last reported by onTimerState; onStop checks its category id to decide
     * whether a receiver was registered.
     */
    AllDealsModel selectedDeal;

    public static DealsFragment newInstance() {
        DealsFragment homeFragment = new DealsFragment();
        return homeFragment;
    }

    /**
     * Sends a favourite change through the static view model, with a main progress overlay shown
     * until either callback finishes. On success with a body it logs the wishlist event to both
     * analytics services, passing the deal id for both id arguments and the string IDR. A null
     * body only calls onScreenReady, and errors are tracked and passed to handleHttpError.
     */
    public static void addToFavourite(Boolean isAdd, String dealId, Boolean isFavSelected) {
        AppUtils.showMainProgress(hostActivity);
        final AddFavouriteModel addFavouriteModel = new AddFavouriteModel(isAdd, dealId, isFavSelected);

        dealsViewModel.addFavourite(RetrofitFactory.createUserServicesLoggingApi(hostActivity).create(ApiService.class),
                activity, addFavouriteModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable error) {
                        AppUtils.trackEvent("onError", error.getMessage());
                        AppUtils.dismissMainProgressDelayed();
                        ApiRequests.handleHttpError(error, activity);
                    }

                    @Override
                    public void onSuccess(OtpResponse value) {

                        if (value != null) {
                            AppUtils.trackEvent("onSuccess", value.getStatus());
                            AppboyEvents.logAddToWishlist(activity, addFavouriteModel.getDealId(), isFavSelected);
                            AppsFlyerEvents.trackAddToWishlist(activity, "", addFavouriteModel.getDealId(), addFavouriteModel.getDealId(), "IDR");
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                        AppUtils.dismissMainProgressDelayed();
                    }
                });

    }

    /**
     * Keeps only groups whose deal list is non-empty, in their original order. For example, groups
     * holding 2, 0 and 5 deals give a list of the first and third. The input list is left
     * unchanged.
     */
    private List<AllDealsModel> filterEmptyDeals(List<AllDealsModel> allDeals) {
        List<AllDealsModel> tempList = new ArrayList<>();
        for (AllDealsModel dealsModel: allDeals) {
            if(dealsModel.getDeals().size() != 0) {
                tempList.add(dealsModel);
            }
        }
        return tempList;
    }

    /**
     * Every fetch starts here: onResume, onRefresh and the empty-state retry all call it. The
     * loading check drops any call made while a request is in flight.
     */
    private void loadDeals() {
        if (!loading) {
            AppUtils.showOverlayProgress(getActivity());
            loading = true;
            dealsViewModel.getCategory(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                    "0", "0", "0", CryptoHelper.getInstance(activity), new DisposableSingleObserver<CategoryModel>() {
                        @Override
                        public void onError(Throwable error) {
                            AppUtils.trackEvent("onError", error.getMessage());
                            AppUtils.dismissTopAndGeneralProgress();
                            AppUtils.stopRefreshing(swipeRefresh);
                            // Cleared before the retry view is wired so that a tap on it can start
                            // a new load. The deals area is then hidden and the no-internet empty
                            // state shown.
                            loading = false;
                            setErrorVisibility(View.GONE, View.VISIBLE);
                            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> {
                                if (!loading) {
                                    loadDeals();
                                }
                            });
                            ApiRequests.handleHttpError(error, activity);
                        }

                        @Override
                        public void onSuccess(CategoryModel value) {
                            // The overlay is dismissed 3000 ms after success rather than at once,
                            // while loading is cleared immediately. The no-argument Handler posts
                            // to the calling thread's looper.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    AppUtils.dismissTopAndGeneralProgress();
                                }
                            }, 3000);

                            loading = false;
                            AppUtils.stopRefreshing(swipeRefresh);
                            if (value != null) {
                                AppUtils.trackEvent("onSuccess", value.toString());
                                bindCategory(value);

                                if (value.getTotalRewards() != null) {
                                    // The points and ruby totals are pushed into the binding under
                                    // fixed variable ids, and executePendingBindings applies them
                                    // now rather than on the next frame.
                                    binding.setVariable(9, String.valueOf(value.getTotalRewards().getPoints()));
                                    binding.setVariable(10, String.valueOf(value.getTotalRewards().getRuby()));
                                    binding.executePendingBindings();
                                    List<String> dealsList = new ArrayList<String>();
                                    // Category names come from the view model's stored category,
                                    // not from value, so the event reports whatever that field
                                    // holds when this callback runs.
                                    for (int i = 0; i < dealsViewModel.category.component3().size(); i++) {
                                        dealsList.add(String.valueOf(dealsViewModel.category.component3().get(i).getCategoryName()));
                                    }
                                    String[] dealsArray = dealsList.toArray(new String[dealsList.size()]);
                                    AppboyEvents.logSeeDeals(activity, UserPreferences.getInstance(activity).getUserId(), dealsArray, String.valueOf(value.getTotalRewards().getPoints()), String.valueOf(value.getTotalRewards().getRuby()));
                                    AppsFlyerEvents.trackSeeDeals(activity, UserPreferences.getInstance(activity).getUserId(), dealsArray, String.valueOf(value.getTotalRewards().getPoints()), String.valueOf(value.getTotalRewards().getRuby()));

                                }

                                // A null flag is treated as false, so the icon without the dot is
                                // shown.
                                if (value.getNewVoucherPurchased() != null && value.getNewVoucherPurchased()){
                                    notificationIcon.setImageResource(R.drawable.ic_active);
                                }else {
                                    notificationIcon.setImageResource(R.drawable.ic_active_without_dot);
                                }

                                // Only a non-null result reveals the deals area; a null one leaves
                                // visibility as it was and calls onScreenReady.
                                setErrorVisibility(View.VISIBLE, View.GONE);
                            } else {
                                AppUtils.onScreenReady(activity);
                            }
                        }
                    });
        }
    }



    /**
     * Must run after rootView is set, because every lookup here reads it; onCreateView calls it
     * right after inflating.
     */
    private void setupViews() {


        RecyclerView rv_pick_your_deals = rootView.findViewById(R.id.rv_pick_your_deals);
        rv_pick_your_deals.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_pick_your_deals.setAdapter(new CategoryStripAdapter(categoryDetails, this));
        dealsHolder = rootView.findViewById(R.id.constraintDealsHolder);
        errorView = rootView.findViewById(R.id.errorView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshDeals);
        notificationIcon = rootView.findViewById(R.id.im_notification);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        dealsAdapter = new CategoryAdapter(getContext(), categoryDetails, allDeals, "", listener, this, this, this);
        final LinearLayoutManager layoutManager = createLinearLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dealsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is the first visible one,
                // so dragging down mid-list scrolls the list instead of refreshing.
                swipeRefresh.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }

    /**
     * Scans the running services and compares fully qualified class names. It returns false when
     * nothing matches, including when the list is empty.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Bundle keys are the models' simple class names, so the detail screen must read them
     * under the same keys.
     */
    private void openDealDetails(DealOrchastratorNoMessageModel deal, AllDealsModel allDeal) {
        Bundle args = new Bundle();
        args.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(), deal);
        args.putParcelable(CategoryModel.class.getSimpleName(), dealsViewModel.category);
        args.putParcelable(AllDealsModel.class.getSimpleName(), allDeal);
        navigator.onPaymentResult(AppScreen.DETAILS_COUPON, args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // addToFavourite relies on hostActivity being set here. Any progress overlays left from a
        // previous screen are cleared.
        hostActivity = getActivity();
        AppUtils.clearOverlayProgress();
        AppUtils.hideLoader();
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.dismissMainProgressDelayed();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PaymentListener; any other context makes this cast throw
        // ClassCastException.
        listener = (PaymentListener) context;
    }

    /**
     * Refills the shared list and refreshes the strip from it. The main adapter then gets the
     * categories, only the non-empty deal groups and the flash timer value.
     */
    private void bindCategory(CategoryModel category) {
        categoryDetails.clear();
        categoryDetails.addAll(category.getCategoryDetails());
        ((RecyclerView) rootView.findViewById(R.id.rv_pick_your_deals)).getAdapter().notifyDataSetChanged();
        dealsAdapter.refresh(category.getCategoryDetails(), filterEmptyDeals(category.getAllDeals()), category.getFlashTimer());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.deals_fragment, container, false);
        rootView = binding.getRoot();
        binding.setPlanSummary(this);
        // Scoped to this fragment and also stored in the static field that addToFavourite uses.
        dealsViewModel = ViewModelProviders.of(this).get(DealsViewModel.class);
        binding.setViewModel(dealsViewModel);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Stops the timer service and unregisters the receiver before reloading. Unregistering a
        // receiver that is not currently registered throws, and the empty catch absorbs that.
        if (flashTimerIntent != null) {
            getActivity().stopService(flashTimerIntent);
        }
        try {
            if (flashDealReceiver != null) {
                getActivity().unregisterReceiver(flashDealReceiver);
            }
        } catch (Exception e) {
        }
        loadDeals();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDeals();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (flashTimer != null) {
            flashTimer.cancel();
        }

        // Unregisters only when the last timer deal had category id 2, the same test onTimerState
        // uses before registering.
        if (selectedDeal != null && selectedDeal.getCategoryId() == 2) {
            try {
                if (flashDealReceiver != null) {
                    getActivity().unregisterReceiver(flashDealReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // flashTimerIntent is an instance field, so this applies only when the view is rebuilt
        // after onTimerState has run on this same fragment. In that case it stops a timer service
        // that is still running.
        if (flashTimerIntent != null && isServiceRunning(FlashDealTimerService.class)) {
            activity.stopService(flashTimerIntent);
        }
    }

    private void setErrorVisibility(int dealsVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        dealsHolder.setVisibility(dealsVisibility);
    }


    @Override
    public void onBrowseClick(AllDealsModel categoryDeal) {
        // Builds a category entry from the group's name and id, with an empty string and false for
        // the other fields, then opens the same screen that onCategorySelected opens.
        CategoryDetailsModel data = new CategoryDetailsModel(categoryDeal.getCategoryName(),categoryDeal.getCategoryId(),"",false);
        Bundle args = new Bundle();
        args.putParcelable(CategoryDetailsModel.class.getSimpleName(), data);
        args.putParcelable(CategoryModel.class.getSimpleName(), dealsViewModel.category);
        navigator.onPaymentResult(AppScreen.NEW_DEALS, args);
    }

    @Override
    public void onTimerState(TimerBroadcastReceiver receiver, String timer, AllDealsModel allDeal) {
        // Each call replaces the stored deal, intent and receiver, so later cleanup acts only on
        // the most recent ones.
        selectedDeal = allDeal;
        flashTimerIntent = new Intent(getActivity(), FlashDealTimerService.class);
        flashTimerIntent.putExtra("FlashTimer", timer);
        flashTimerIntent.setAction("FlashTimerAction");
        flashDealReceiver = receiver;
        if (allDeal != null && allDeal.getCategoryId() == 2) {
            // The receiver is registered only for category id 2, with filter priority 999.
            IntentFilter filter = new IntentFilter("com.ixnelin.switch.FLASH_DEAL");
            filter.setPriority(999);
            getActivity().registerReceiver(receiver, filter);
        }
        // The service is started only when it is not already running. While it runs, later calls
        // update the stored intent and receiver but send it no new timer string. On Android O and
        // later it is started as a foreground service.
        if (!isServiceRunning(FlashDealTimerService.class)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getActivity().startForegroundService(flashTimerIntent);
            } else {
                getActivity().startService(flashTimerIntent);
            }
        }
    }

    @Override
    public void onDealClick(DealOrchastratorNoMessageModel deal, AllDealsModel allDeal) {
        openDealDetails(deal, allDeal);
    }

    @Override
    public void onNext() {
        // Goes through the payment listener captured in onAttach rather than through navigator.
        listener.onPaymentStarted(AppScreen.MY_COUPONS);
    }

    @Override
    public void onTreasureHistoryClick() {
        Bundle args = new Bundle();
        // This and onBack both open the history screen and differ only in the selectedHistory
        // value: 0 here, 1 there.
        args.putInt("selectedHistory", 0);
        navigator.onPaymentResult(AppScreen.TREASURE_HISTORY, args);
    }

    @Override
    public void onBack() {
        Bundle args = new Bundle();
        args.putInt("selectedHistory", 1);
        navigator.onPaymentResult(AppScreen.TREASURE_HISTORY, args);
    }

    @Override
    public void onCategorySelected(CategoryDetailsModel item) {
        Bundle args = new Bundle();
        args.putParcelable(CategoryDetailsModel.class.getSimpleName(), item);
        args.putParcelable(CategoryModel.class.getSimpleName(), dealsViewModel.category);
        navigator.onPaymentResult(AppScreen.NEW_DEALS, args);
    }

    @Override
    public void showMessage(String dealId, Boolean isFavSelected) {
        // Always passes false as isAdd; isFavSelected is carried through to the analytics event.
        addToFavourite(false, dealId, isFavSelected);
    }

    @Override
    public void onSeeAllClick(AllDealsModel allDeals) {
        // Linear search for the category whose id matches the group's category id. If none
        // matches, null is stored under the category key.
        CategoryDetailsModel category = null;
        for (CategoryDetailsModel categoryModel : dealsViewModel.category.getCategoryDetails()) {
            if (allDeals.getCategoryId() == categoryModel.getId()) {
                category = categoryModel;
                break;
            }
        }

        Bundle args = new Bundle();
        args.putParcelable(CategoryDetailsModel.class.getSimpleName(), category);
        args.putParcelable(CategoryModel.class.getSimpleName(), dealsViewModel.category);
        args.putParcelable(AllDealsModel.class.getSimpleName(), allDeals);
        navigator.onPaymentResult(AppScreen.NEW_DEALS, args);
    }
}
