/*
 * Builds a deals screen with a tab strip over a swipeable pager and a buy button that starts the
 * coupon flow. setupTabs, called from onCreateView, wires the inflated layout so that tabs drive
 * the pager's page and the pager's swipes move the selected tab, keeping both on the same
 * position. The buy button hands control to the base fragment's navigator. The PaymentListener and
 * click callbacks declared here do nothing.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DealPagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.StubViewModel;

public class DealsDescriptionFragment extends BaseFragment implements PaymentListener, View.OnClickListener {
    View rootView;


    public static DealsDescriptionFragment newInstance() {
        return new DealsDescriptionFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StubViewModel viewModel = ViewModelProviders.of(this).get(StubViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deals__description_fragment, container, false);
        setupTabs(rootView);

        return rootView;
    }

    private void setupTabs(View itemView) {
        TabLayout tabLayout = itemView.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        Button buy = itemView.findViewById(R.id.redeem);
        final ViewPager viewPager = itemView.findViewById(R.id.viewpager);
        // The adapter is sized from the tabs present in the inflated layout at setup time, so page
        // n is the one shown for tab n.
        final DealPagerAdapter dealPagerAdapter = new DealPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(dealPagerAdapter);

        // Selecting a tab moves the pager to the same index. Reselecting or leaving a tab does
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Buying does not pay here. It asks the base fragment's navigator to start the flow for
        // AppScreen.COLLECT_COUPON.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.onPaymentStarted(AppScreen.COLLECT_COUPON);
            }
        });

    }

    /**
     * Left empty: this fragment starts payments through its navigator and ignores the callbacks
     * sent to it as a listener.
     */
    @Override
    public void onPaymentStarted(AppScreen screen) {
    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle extra) {
    }

    @Override
    public void onClick(View view) {

    }
}
