/*
 * Shows a scrollable list of ruby transactions and their total, starting from the
 * TreasureHistoryModel passed in the arguments and appending further pages as the user scrolls
 * down. Views and the adapter are built in onCreateView, the adapter is attached in onViewCreated,
 * and the view model comes from the host activity in onActivityCreated, before any scroll can ask
 * for a page. Each page request goes through loadTransactions, whose callbacks clear the loading
 * flag and append to the shared transactions list. When there are no transactions, an empty state
 * offers a data plan screen; coming back from it with result code 301 notifies the parent
 * TreasureHistoryFragment.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.TransactionAdapter;
import com.ixnelin.switchmobile.model.deals.TransactionsModel;
import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.deals.TreasureHistoryViewModel;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class TreasureHistoryRubyFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    TextView totalPointText;
    TreasureHistoryModel treasureModel;
    /**
     * The adapter receives this same list, and each successful page load appends to it, so it
     * holds the argument's transactions followed by every later page in arrival order.
     */
    List<TransactionsModel> transactions = new ArrayList<>();
    View errorView;
    private LinearLayoutManager layoutManager;
    /**
     * Set just before a page request starts and cleared in both its success and error callbacks;
     * while it is set the scroll check starts no further request.
     */
    private boolean loading;
    /**
     * Counts pages fetched after the argument data, which acts as page 0, so a request always asks
     * for page loadedPages + 1.
     */
    private int loadedPages = 0;
    private int pageCount = 1;
    private TransactionAdapter adapter;
    private TreasureHistoryViewModel viewModel;
    private TransactionRefreshListener listener;
    /**
     * Holds the first visible position seen at the previous scroll-state change, so a load starts
     * only after the list has moved forward since then.
     */
    private int lastVisiblePosition;
    private Boolean isLoggedIn = false;

    /**
     * The model is stored under its class's simple name, the same key onCreateView reads it back
     * with.
     */
    public static TreasureHistoryRubyFragment newInstance(TreasureHistoryModel treasureHistoryModel) {
        TreasureHistoryRubyFragment fragment = new TreasureHistoryRubyFragment();
        Bundle b = new Bundle();
        b.putParcelable(TreasureHistoryModel.class.getSimpleName(), treasureHistoryModel);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the host activity, so every fragment of that activity asking for
        // TreasureHistoryViewModel gets this same instance.
        viewModel = ViewModelProviders.of(getActivity()).get(TreasureHistoryViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code, and listener stays null unless the
        // parent is a TreasureHistoryFragment.
        if (resultCode == 301 && listener != null) {
            listener.onReturnFromPlan();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other parent leaves listener null, so returning from the plan screen then notifies
        // nobody.
        if (getParentFragment() instanceof TreasureHistoryFragment) {
            listener = (TreasureHistoryFragment) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.treasure_history_ruby_fragment, container, false);

        // Read on each view creation; it decides whether the empty-state action opens the plan
        // screen or the guest popup.
        isLoggedIn = UserPreferences.getInstance(getActivity()).getBooleanPreference(UserPreferences.mdnActiveKey);
        recyclerView = view.findViewById(R.id.recyclerview_ruby);
        totalPointText = view.findViewById(R.id.txt_total_point_value);
        ImageView pointImage = view.findViewById(R.id.point_img);
        errorView = view.findViewById(R.id.errorView);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        treasureModel = getArguments().getParcelable(TreasureHistoryModel.class.getSimpleName());
        // Total page count for the ruby history; together with loadedPages it caps how many extra
        // requests scrolling can start.
        pageCount = treasureModel.getPageCount();

        if (treasureModel.getTransactions().size() <= 0) {
            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_RUBY_TRANSACTION, activity, v -> {
                if(isLoggedIn){
                    Intent i = new Intent(activity, DataPlanActivity.class);
                    i.putExtra("navigateToTreasure",true);
                    // The plan screen is opened for a result, so onActivityResult sees the code it
                    // returns.
                    startActivityForResult(i, 301);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                }
            });
        }

        // These fields outlive the view, so when the view is rebuilt they are reset and refilled
        // from the arguments; without the clear, the argument transactions would appear twice.
        loadedPages = 0;
        transactions.clear();
        transactions.addAll(treasureModel.getTransactions());
        adapter = new TransactionAdapter(getContext(), false, transactions);
        totalPointText.setText(String.valueOf(treasureModel.getTotal()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name, this is the number of child views currently laid out, not a
                // position. With 10 children laid out, the first visible at 15 and 25 items in
                // all, 10 + 15 >= 25 allows a load.
                int firstVisibleItem = layoutManager.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // A page is fetched only when the last visible position moved past the one stored
                // on the previous scroll event, no request is in flight, and a page is left after
                // the loaded ones. With pageCount 3, at most two extra requests are made.
                if (lastVisiblePosition > TreasureHistoryRubyFragment.this.lastVisiblePosition &&
                        !loading &&
                        loadedPages + 1 < pageCount &&
                        firstVisibleItem + lastVisiblePosition >= totalItems &&
                        lastVisiblePosition >= 0) {
                    // Without a network only a toast is shown; loading stays false, so the next
                    // qualifying scroll tries the same page again.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        loading = true;
                        loadTransactions("Ruby", String.valueOf(loadedPages + 1));
                    } else {
                        Toast.makeText(activity, R.string.internet_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                // Stored on every scroll-state change, whether or not a page was requested.
                TreasureHistoryRubyFragment.this.lastVisiblePosition = lastVisiblePosition;
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is only created in onCreateView, so it is attached here, after that method
        // has returned.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void loadTransactions(String type, String page) {

        AppUtils.showOverlayProgress(getActivity());
        viewModel.loadTreasureHistory(RetrofitFactory.createUserServicesLoggingApi(getContext()).create(ApiService.class), type,
                page, CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<TreasureHistoryModel>() {
                    @Override
                    public void onError(Throwable d) {
                        // A failed page leaves loadedPages unchanged, so a later scroll asks for
                        // the same page again.
                        loading = false;
                        AppUtils.trackEvent("onError", d.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(d, activity);
                    }

                    @Override
                    public void onSuccess(TreasureHistoryModel treasureHistoryModel) {
                        loading = false;
                        if (treasureHistoryModel != null) {
                            // Only a non-null result advances the page count; a null one leaves it
                            // as is, so that page can be requested again.
                            loadedPages++;
                            AppUtils.trackEvent("onSuccess", treasureHistoryModel.toString());
                            transactions.addAll(treasureHistoryModel.getTransactions());
                            adapter.updateData(false, transactions);
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                        AppUtils.dismissTopAndGeneralProgress();
                    }
                });

    }

    @Override
    public void onClick(View v) {
    }

    public interface TransactionRefreshListener {
        void onReturnFromPlan();
    }

}
