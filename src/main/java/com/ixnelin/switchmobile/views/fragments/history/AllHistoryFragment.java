/*
 * Shows every payment history entry from a dashboard model in a vertical list, or an empty-state
 * panel when there is nothing to show. newInstance attaches the argument bundle, onCreate pulls
 * the model out of it, onCreateView inflates the layout and binds the annotated view fields, and
 * onViewCreated chooses between the list and the empty state. The model is read once per creation,
 * so the list reflects only the bundle the fragment was created with.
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
import com.ixnelin.switchmobile.adapters.history.AllHistoryAdapter;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.List;

public class AllHistoryFragment extends BaseFragment {
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerViewAll;
    @BindView(R.id.view10)
    View view10;
    @BindView(R.id.errorView)
    View errorView;
    AllHistoryAdapter adapter;
    LinearLayoutManager layoutManager;
    List<PaymentHistoryDTOlist> paymentList;
    private HistoryDashBoardModelNew dashboardModel;

    /**
     * Callers should create the fragment here, so that the bundle carrying the dashboard model is
     * present when onCreate reads it.
     */
    public static AllHistoryFragment newInstance(Bundle args) {
        AllHistoryFragment fragment = new AllHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is stored under the simple class name as its key; a missing key leaves the
        // field null, and onViewCreated then falls back to the empty state.
        dashboardModel = getArguments().getParcelable(HistoryDashBoardModelNew.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_history_fragment, container, false);
        // Binding has to happen here, before onViewCreated touches the three bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view10.setVisibility(View.GONE);
        // The list is shown only when the model and its list both exist and the list holds at
        // least one entry; a null model, a null list or a size of zero all lead to the empty
        // state.
        if(dashboardModel!=null && dashboardModel.getPaymentHistoryDTOlist() != null && dashboardModel.getPaymentHistoryDTOlist().size()>0){
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerViewAll.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            paymentList = dashboardModel.getPaymentHistoryDTOlist();
            adapter = new AllHistoryAdapter(paymentList);
            recyclerViewAll.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            errorView.setVisibility(View.GONE);
            recyclerViewAll.setVisibility(View.VISIBLE);
        }else {
            errorView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's layout space, unlike GONE.
            recyclerViewAll.setVisibility(View.INVISIBLE);
            EmptyStateView.EmptyStateType emptyStateType = EmptyStateView.EmptyStateType.HISTORY_EMPTY_DATA;
            EmptyStateView.show(errorView, emptyStateType, activity, null);
        }
    }


}
