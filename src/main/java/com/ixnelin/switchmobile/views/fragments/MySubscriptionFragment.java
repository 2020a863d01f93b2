/*
 * Lists the user's subscriptions in a vertical RecyclerView backed by SubscriptionAdapter, with
 * this fragment as the adapter's click listener. onCreateView inflates the layout, stores it in
 * rootView42 and then builds the list. A tap on a service plan reports the service plan screen to
 * the navigator as the start of a payment.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.SubscriptionAdapter;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.FaqViewModel2;

public class MySubscriptionFragment extends BaseFragment implements SubscriptionAdapter.SubscriptionClickListener {


    View rootView42;
    RecyclerView recyclerView;
    SubscriptionAdapter adapter;
    public static MySubscriptionFragment newInstance() {
        MySubscriptionFragment fragment = new MySubscriptionFragment();
        return fragment;
    }

    private void initRecyclerView(View root) {

        // Finds the list in rootView42 rather than in the root argument, so onCreateView must set
        // that field before calling this method.
        recyclerView = rootView42.findViewById(R.id.recycleview);
        adapter = new SubscriptionAdapter(activity,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServicePlanClick(String servicePlanId) {
        // The tapped servicePlanId is not passed on, so every plan tap reports the same screen.
        navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_SCREEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FaqViewModel2 viewModel = ViewModelProviders.of(this).get(FaqViewModel2.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView42 = inflater.inflate(R.layout.my_subscription_fragment, container, false);
        initRecyclerView(rootView42);
        return rootView42;
    }
}
