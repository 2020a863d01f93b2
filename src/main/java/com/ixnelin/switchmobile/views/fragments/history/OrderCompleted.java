/*
 * Lists only the payment history entries whose category is "Order Completed", reusing the layout
 * of the all-history screen. onCreate takes the model from the argument bundle and onCreateView
 * binds the views. onViewCreated then filters the model's list into a new list and shows either
 * that list or an empty-state panel. The filter leaves the model's own list unchanged.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.OrderCompletedAdapter;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderCompleted extends BaseFragment {
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerViewAll;
    @BindView(R.id.view10)
    View view10;
    @BindView(R.id.errorView)
    View errorView;
    OrderCompletedAdapter adapter;
    LinearLayoutManager layoutManager;
    List<PaymentHistoryDTOlist> paymentList;
    private HistoryDashBoardModelNew dashboardModel;

    /**
     * Sets the argument bundle that onCreate later reads the dashboard model from.
     */
    public static OrderCompleted newInstance(Bundle args) {
        OrderCompleted fragment = new OrderCompleted();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves the model null, which onViewCreated treats as no data.
        dashboardModel = getArguments().getParcelable(HistoryDashBoardModelNew.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_history_fragment, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view10.setVisibility(View.GONE);

        // Two separate cases reach the empty state: there are no source entries at all, or there
        // are source entries but none of them matches the category.
        if(dashboardModel!=null && dashboardModel.getPaymentHistoryDTOlist() != null && dashboardModel.getPaymentHistoryDTOlist().size()>0){
            paymentList = dashboardModel.getPaymentHistoryDTOlist();
            List<PaymentHistoryDTOlist> orderCompleted = new ArrayList<>();

            // Matching ignores case and keeps the source order. For the categories "ORDER
            // COMPLETED", "Order In Process" and "order completed", the new list holds the first
            // and third entries. Each entry needs a category name, because equalsIgnoreCase is
            // called on it.
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).getCategoryName().equalsIgnoreCase("Order Completed")) {
                    orderCompleted.add(paymentList.get(i));
                }
            }

            // In this branch the list is hidden with GONE, while the no-source branch below uses
            // INVISIBLE.
            if (orderCompleted.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
                recyclerViewAll.setVisibility(View.GONE);
                EmptyStateView.EmptyStateType emptyStateType = EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA;
                EmptyStateView.show(errorView, emptyStateType, activity, null);
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerViewAll.setLayoutManager(layoutManager);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                // The adapter receives the filtered copy, not the model's full list.
                adapter = new OrderCompletedAdapter(orderCompleted);
                recyclerViewAll.setAdapter(adapter);
                errorView.setVisibility(View.GONE);
                recyclerViewAll.setVisibility(View.VISIBLE);
            }
        }else {
            errorView.setVisibility(View.VISIBLE);
            recyclerViewAll.setVisibility(View.INVISIBLE);
            EmptyStateView.EmptyStateType emptyStateType = EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA;
            EmptyStateView.show(errorView, emptyStateType, activity, null);
        }
    }
}
