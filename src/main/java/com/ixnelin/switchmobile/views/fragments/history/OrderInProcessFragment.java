/*
 * Lists only the payment history entries whose category is "Order In Process", using the same
 * layout as the other history tabs. onCreate takes the dashboard model from the argument bundle,
 * and onCreateView inflates and binds the views. onViewCreated filters the model's list and shows
 * either the filtered list or an empty-state panel. Unlike the completed-orders tab, this one
 * attaches the adapter before checking whether the filtered list is empty.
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
import com.ixnelin.switchmobile.adapters.history.OrderInProcessAdapter;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderInProcessFragment extends BaseFragment {
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerViewAll;
    @BindView(R.id.view10)
    View view10;
    @BindView(R.id.errorView)
    View errorView;
    OrderInProcessAdapter adapter;
    LinearLayoutManager layoutManager;
    List<PaymentHistoryDTOlist> paymentList;
    private HistoryDashBoardModelNew dashboardModel;

    public static OrderInProcessFragment newInstance(Bundle args) {
        OrderInProcessFragment fragment = new OrderInProcessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves the model null, which onViewCreated shows as the empty state.
        dashboardModel = getArguments().getParcelable(HistoryDashBoardModelNew.class.getSimpleName());
        int position = getArguments().getInt("position");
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

        // A null model, a null list and zero entries all go straight to the empty state below.
        if(dashboardModel!=null && dashboardModel.getPaymentHistoryDTOlist() != null && dashboardModel.getPaymentHistoryDTOlist().size()>0){
            paymentList = dashboardModel.getPaymentHistoryDTOlist();
            List<PaymentHistoryDTOlist> orderProcess = new ArrayList<>();

            // Case is ignored and the source order is kept: "ORDER IN PROCESS" and "order in
            // process" both match, while "Order Completed" does not. Each entry's category name is
            // dereferenced, so it must not be null.
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).getCategoryName().equalsIgnoreCase("Order In Process")) {
                    orderProcess.add(paymentList.get(i));
                }
            }

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerViewAll.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // The adapter is built and attached even when the filtered list turns out to be empty;
            // the check below then hides it.
            adapter = new OrderInProcessAdapter(orderProcess);

            recyclerViewAll.setAdapter(adapter);
            errorView.setVisibility(View.GONE);
            recyclerViewAll.setVisibility(View.VISIBLE);
            // This check overrides the visibility set just above, so it has to stay after those
            // two calls. With zero matches the list ends up GONE and the empty state is shown.
            if(orderProcess.size() == 0){
                errorView.setVisibility(View.VISIBLE);
                recyclerViewAll.setVisibility(View.GONE);
                EmptyStateView.EmptyStateType emptyStateType = EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA;
                EmptyStateView.show(errorView, emptyStateType, activity, null);
            }
        }else {
            errorView.setVisibility(View.VISIBLE);
            // INVISIBLE here keeps the list's space, while the zero-match branch above uses GONE.
            recyclerViewAll.setVisibility(View.INVISIBLE);
            EmptyStateView.EmptyStateType emptyStateType = EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA;
            EmptyStateView.show(errorView, emptyStateType, activity, null);
        }
    }
}
