/*
 * Lists point transactions from a TreasureHistoryModel passed in as an argument, shows its total,
 * and fetches later pages as the user scrolls. onCreateView copies the first page into the
 * transactions list and takes pageCount from the model. Its scroll listener asks
 * loadPointTransactions for page currentPage + 1 near the end of the list; that method appends the
 * results and advances currentPage. The isLoading flag keeps at most one page request running at a
 * time. The view model comes from the activity scope and is set in onActivityCreated.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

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
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.deals.TreasureHistoryViewModel;
import com.ixnelin.switchmobile.model.deals.TransactionsModel;
import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class TreasurePointFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    List<TransactionsModel> transactions = new ArrayList<>();
    private TransactionAdapter adapter;
    private LinearLayoutManager layoutManager;
    TextView totalPointView;
    TreasureHistoryModel history;
    /**
     * True from the moment a page request starts until its success or error callback runs.
     */
    private boolean isLoading;
    /**
     * The first visible position at the previous scroll-state change, used to tell whether the
     * list has moved down since then.
     */
    private int lastItemPosition;
    /**
     * Zero-based index of the last page appended.
     */
    private int currentPage = 0;
    /**
     * Total pages reported by the server; with 1, no further page is ever requested.
     */
    private int pageCount = 1;
    private TreasureHistoryViewModel viewModel;
    View errorView;
    /**
     * Read from the mdnActiveKey preference; it decides where the empty-state button leads.
     */
    private Boolean isMember = false;

    public static TreasurePointFragment newInstance(TreasureHistoryModel parcelable) {
        TreasurePointFragment fragment = new TreasurePointFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TreasureHistoryModel.class.getSimpleName(), parcelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(TreasureHistoryViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.treasure_history_point_fragment, container, false);
        isMember = UserPreferences.getInstance(getActivity()).getBooleanPreference(UserPreferences.mdnActiveKey);

        recyclerView = rootView.findViewById(R.id.recyclerview_point);
        totalPointView = rootView.findViewById(R.id.txt_total_point_value);
        ImageView pointView = rootView.findViewById(R.id.point_img);
        errorView = rootView.findViewById(R.id.errorView);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Requires the TreasureHistoryModel that newInstance stored under its simple class name.
        history = getArguments().getParcelable(TreasureHistoryModel.class.getSimpleName());
        pageCount = history.getPageCount();

        // For an empty first page, the empty state sends members to missions and everyone else to
        // the guest quest popup.
        if (history.getTransactions().size() <= 0) {
            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_POINTS_TRANSACTION, activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isMember) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("clickRestrict", true);
                        navigator.onPaymentResult(AppScreen.MISSIONS_SCREEN, bundle);
                    } else {
                        navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                    }
                }
            });
        }


        // Resetting here means a recreated view starts again from the argument's first page
        // instead of appending to the old list.
        currentPage = 0;
        transactions.clear();
        transactions.addAll(history.getTransactions());
        adapter = new TransactionAdapter(getContext(), true, transactions);
        totalPointView.setText(String.valueOf(history.getTotal()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Holds the first visible position despite its name.
                int lastItemPos = layoutManager.findFirstVisibleItemPosition();
                // Fires only on a downward change, with no request running, another page left and
                // the end in view. For example, with 20 items, 6 visible, first visible 14,
                // currentPage 0 and pageCount 3, 6 + 14 >= 20 and page "1" is requested.
                if (lastItemPos > lastItemPosition && !isLoading && currentPage + 1 < pageCount && (visibleItemCount + lastItemPos) >= totalItemCount && lastItemPos >= 0) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        isLoading = true;
                        loadPointTransactions("Points", String.valueOf(currentPage + 1)); // When reached last item, load next page
                    } else {
                        // isLoading stays false here, so the next scroll near the end tries again.
                        Toast.makeText(activity, R.string.internet_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                // Updated on every scroll-state change, so each trigger needs fresh downward
                // movement.
                lastItemPosition = lastItemPos;
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built in onCreateView and attached here, after the view exists.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }


    private void loadPointTransactions(String filterType, String pageNum) {
        AppUtils.showOverlayProgress(getActivity());
        ApiService api = RetrofitFactory.createUserServicesLoggingApi(getContext()).create(ApiService.class);
        viewModel.loadTreasureHistory(api, filterType, pageNum, CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                isLoading = false;
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(TreasureHistoryModel treasureHistoryModel) {
                // Reset on both outcomes so the next page can be requested. currentPage advances
                // only on a non-null body, so a failed page is asked for again.
                isLoading = false;
                if (treasureHistoryModel != null) {
                    currentPage++;
                    AppUtils.trackEvent("onSuccess", treasureHistoryModel.toString());
                    transactions.addAll(treasureHistoryModel.getTransactions());
                    // Passes the whole accumulated list, not just the new page.
                    adapter.updateData(true, transactions);
                } else {
                    AppUtils.onScreenReady(activity);
                }
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }


}
