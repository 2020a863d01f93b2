/*
 * Shows the user's wish-listed deals and lets them open a deal or toggle it as a favourite.
 * loadDeals fetches the deals through DealsViewModel3 and either rebuilds the list from the first
 * returned group or shows a retryable error view; swipe-to-refresh, the error retry and every
 * successful favourite change all run it again. Views are bound in onCreateView, and
 * onActivityCreated then sets the view model and parentActivity before starting the first load,
 * since loadDeals and addFavourite need them. Choosing a deal opens coupon details with the deal
 * and a CategoryModel built around the reward from the arguments.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DealsAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.deals.RewardModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel.DealsViewModel3;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class WishListFragment extends BaseFragment implements DealsAdapter.DealActionListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    DealsAdapter adapter;
    /**
     * Replaced, never appended to, after each successful load: either the first group's deals or a
     * new empty list.
     */
    List<DealOrchastratorNoMessageModel> deals;
    private Activity parentActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View errorView;
    private CategoryModel selectedCategory;
    /**
     * Read from the arguments in bindViews and wrapped in the CategoryModel sent with a selected
     * deal.
     */
    private RewardModel reward;
    private DealsViewModel3 viewModel;
    private View noDealsView;

    private void loadDeals() {
        AppUtils.dismissMainProgressDelayed();
        // When a swipe started the load, its own spinner is already showing, so the main progress
        // is shown only for other loads.
        if (!swipeRefreshLayout.isRefreshing())
            AppUtils.showMainProgress(getActivity());

        viewModel.getAllDeals(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                "0", "1" , CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<AllDealsModel>>() {
                    @Override
                    public void onError(Throwable d) {
                        AppUtils.trackEvent("onError", d.getMessage());
                        AppUtils.dismissMainProgressDelayed();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        // On failure the list is hidden and the error view shown; its click
                        // handler runs loadDeals again, and a later success reverses the
                        // visibility.
                        setListVisibility(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, v -> {
                            loadDeals();
                        });

                        ApiRequests.handleHttpError(d, activity);
                    }

                    @Override
                    public void onSuccess(List<AllDealsModel> allDealsModels) {
                        AppUtils.dismissMainProgressDelayed();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        setListVisibility(View.VISIBLE, View.GONE);
                        if (allDealsModels != null) {
                            AppUtils.trackEvent("onSuccess", allDealsModels.toString());
                            // The placeholder is shown first and hidden only when the first group
                            // has at least one deal, so an empty result, an empty group or null
                            // deals all leave it visible.
                            noDealsView.setVisibility(View.VISIBLE);
                            try {
                                if(allDealsModels.size() > 0){
                                    // Only the first element's deals are used. When the result is
                                    // empty or that element has no deals, an empty list replaces
                                    // the previously shown one.
                                    if(allDealsModels.get(0).getDeals() != null){
                                        if(allDealsModels.get(0).getDeals().size() > 0) {
                                            noDealsView.setVisibility(View.GONE);
                                        }
                                        deals = allDealsModels.get(0).getDeals();
                                        showDeals(allDealsModels.get(0).getDeals());
                                    } else {
                                        deals = new ArrayList<>();
                                        showDeals(deals);
                                    }
                                } else {
                                    deals = new ArrayList<>();
                                    showDeals(deals);
                                }
                            } catch (Exception e) {
                                // An exception while picking or showing deals is printed and
                                // dropped; progress and refresh were already stopped above, so the
                                // screen does not stay busy.
                                e.printStackTrace();
                            }
                        } else {
                            // With a null result the placeholder is shown but the list keeps
                            // whatever it showed before.
                            noDealsView.setVisibility(View.VISIBLE);
                            AppUtils.onScreenReady(activity);
                        }
                    }
                });

    }

    /**
     * The bundle should carry a RewardModel under its class's simple name, because bindViews reads
     * it from there.
     */
    public static BaseFragment newInstance(Bundle b) {
        WishListFragment f = new WishListFragment();
        f.setArguments(b);
        return f;

    }

    private void showDeals(List<DealOrchastratorNoMessageModel> deals) {
        // Each call builds a new adapter and layout manager around the given list instead of
        // updating the current one.
        adapter = new DealsAdapter(getContext(), deals, this);
        recyclerView.setLayoutManager(createLinearLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View v) {
        reward = getArguments().getParcelable(RewardModel.class.getSimpleName());
        recyclerView = v.findViewById(R.id.recycleview);
        errorView = v.findViewById(R.id.errorView);
        noDealsView = v.findViewById(R.id.noDealsPlaceHolder);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshMyWishlist);
        // Pull-to-refresh calls onRefresh on this fragment, which reloads the deals.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Both arguments are View visibility constants: the first applies to the list, the second to
     * the error view.
     */
    private void setListVisibility(int showList, int showError) {
        errorView.setVisibility(showError);
        recyclerView.setVisibility(showList);
    }

    public void addFavourite(Boolean favourite, String dealId, Boolean favourites) {
        AppUtils.dismissMainProgressDelayed();
        // parentActivity is set in onActivityCreated, so this method relies on being called after
        // it.
        AppUtils.showMainProgress(parentActivity);

        AddFavouriteModel addFavouriteModel = new AddFavouriteModel(favourite, dealId, favourites);
        viewModel.addFavourite(RetrofitFactory.createUserServicesLoggingApi(parentActivity).create(ApiService.class), activity, addFavouriteModel,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable d) {
                        AppUtils.trackEvent("onError", d.getMessage());
                        AppUtils.dismissMainProgressDelayed();
                        ApiRequests.handleHttpError(d, activity);
                    }

                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        AppUtils.dismissMainProgressDelayed();
                        if (otpResponse != null) {
                            AppUtils.trackEvent("onSuccess" , otpResponse.getStatus());
                            AppboyEvents.logAddToWishlist(activity , addFavouriteModel.getDealId() , favourites);
                            AppsFlyerEvents.trackAddToWishlist(activity,"", addFavouriteModel.getDealId(),addFavouriteModel.getDealId(), "IDR");
                            // After a successful change the whole list is fetched again; a failed
                            // change only reports the HTTP error and leaves the list as it is.
                            loadDeals();
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                    }
                });

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onDealSelected(DealOrchastratorNoMessageModel deal) {

        Bundle b = new Bundle();
        b.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(), deal);

        ArrayList tags = new ArrayList<>();
        ArrayList<AllDealsModel> allDeals = new ArrayList<>();
        // The category wraps the reward from the arguments with empty tag and deal lists and is
        // sent along with the chosen deal.
        selectedCategory = new CategoryModel(reward, tags, allDeals, false, "");
        b.putParcelable(CategoryModel.class.getSimpleName(), selectedCategory);

        navigator.onPaymentResult(AppScreen.DETAILS_COUPON, b);

    }

    @Override
    public void onFavouriteToggled(Boolean dealLiked, String DealId, Boolean addOrRemoveFavourites) {
        // The adapter's three values are passed on unchanged, in the same order, to the favourite
        // request.
        addFavourite(dealLiked, DealId, addOrRemoveFavourites);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, unlike a view model taken from the activity, so it is not
        // shared with sibling fragments.
        viewModel = ViewModelProviders.of(this).get(DealsViewModel3.class);
        parentActivity = getActivity();
        // The first load must come after the view model is set here and after onCreateView has
        // bound the swipe layout and list that loadDeals touches.
        loadDeals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wish_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onRefresh() {
        loadDeals();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked again on every resume, so the bottom navigation is hidden each time this screen
        // comes back to the front.
        navigator.onPaymentStarted(AppScreen.GONE_BOTTOM_NAVIGATION);

    }
}
