/*
 * Shows a vertical list of coupons, or an empty-state view when there are none. onAttach captures
 * the host's PaymentListener, and onCreateView passes it to the adapter. onCreateView then reads
 * the coupon list from the arguments, keyed by the simple class name of
 * DealOrchastratorNoMessageModel, and feeds it through setDeals, which sorts it and switches
 * between the list and the empty view. onViewCreated then attaches the adapter to the
 * RecyclerView.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.AllCouponAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponListFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    private AllCouponAdapter adapter;
    /**
     * Starts as an empty list so the adapter built in onCreateView has data before setDeals
     * replaces it with the argument list.
     */
    List<DealOrchastratorNoMessageModel> deals = new ArrayList<>();
    private View emptyView;
    PaymentListener callback;

    public static CouponListFragment newInstance(Bundle bundle) {
        CouponListFragment tabFragment = new CouponListFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Both callers pass GONE for one view and VISIBLE for the other, so only one of list and empty
     * state shows at a time.
     */
    private void setEmptyViewVisibility(int visibilityRec, int visibilityView) {
        emptyView.setVisibility(visibilityView);
        recyclerView.setVisibility(visibilityRec);
    }

    /**
     * Needs the adapter and views from onCreateView, since it touches both. The list is sorted in
     * place, so the caller's list object is reordered too.
     */
    public void setDeals(List<DealOrchastratorNoMessageModel> deals) {
        this.deals = deals;
        if (deals.size() == 0) {
            adapter.setCoupons(deals);
            setEmptyViewVisibility(View.GONE, View.VISIBLE);
            EmptyStateView.show(emptyView, EmptyStateView.EmptyStateType.NO_COUPON_DATA, activity, null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Puts active coupons before expired ones, since Boolean.compare puts false first.
                // Active ones then go by soonest validTo and expired ones by latest validTo.
                // Example with validTo parsed to millis: active 500 and 300 plus expired 100 and
                // 200 sort as active 300, active 500, expired 200, expired 100.
                Collections.sort(deals, ((Comparator<DealOrchastratorNoMessageModel>) (a, b) -> Boolean.compare(a.getHasExpired(), b.getHasExpired()))
                        .thenComparing((a, b) -> {
                            // thenComparing only runs when the expiry flags tie, so the else
                            // branch here means both are expired.
                            if (!a.getHasExpired() && !b.getHasExpired()) {
                                return AppUtils.parseDateToMillis(a.getValidTo()).compareTo(AppUtils.parseDateToMillis(b.getValidTo()));
                            } else {
                                return AppUtils.parseDateToMillis(b.getValidTo()).compareTo(AppUtils.parseDateToMillis(a.getValidTo()));
                            }
                        }));
            } else {
                // Same ordering without Comparator.thenComparing, which needs API level 24. The
                // flag comparison c decides unless it ties, and only a tie falls through to the
                // date comparison.
                Collections.sort(deals, (a, b) -> {
                    int c = Boolean.compare(a.getHasExpired(), b.getHasExpired());
                    if (!a.getHasExpired() && !b.getHasExpired()) {
                        return c == 0 ? AppUtils.parseDateToMillis(a.getValidTo()).compareTo(AppUtils.parseDateToMillis(b.getValidTo())) : c;
                    } else {
                        return c == 0 ? AppUtils.parseDateToMillis(b.getValidTo()).compareTo(AppUtils.parseDateToMillis(a.getValidTo())) : c;
                    }
                });
            }

            // Only this branch shows the list, and the adapter gets the sorted order.
            adapter.setCoupons(deals);
            setEmptyViewVisibility(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PaymentListener, or this cast throws
        // ClassCastException.
        callback = (PaymentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        TextView txtListRow = view.findViewById(R.id.txt_no_items);
        emptyView = view.findViewById(R.id.errorView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // callback was set in onAttach, which runs before onCreateView, so the adapter gets the
        // host listener.
        adapter = new AllCouponAdapter(getContext(), deals, callback);
        setDeals(getArguments().getParcelableArrayList(DealOrchastratorNoMessageModel.class.getSimpleName()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached here rather than in onCreateView, and notifyDataSetChanged
        // redraws with whatever setDeals stored.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
