/*
 * Shows treasure history in two tabs. It fetches two histories one after the other through the
 * view model, "Points" first and then "Ruby", both with type "0". Results collect in
 * treasureHistory, and only after both succeed is the pager adapter created and linked to the tab
 * layout. An error or null result at either step stops the chain with no pages built. The back
 * button finishes the activity, and the payment callbacks do nothing.
 */
package com.ixnelin.switchmobile.views.activities.deals;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.TreasurePagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.deals.TreasureHistoryViewModel;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public class TreasureHistoryActivity extends BaseActivity2 implements PaymentListener, View.OnClickListener {
    ImageView backButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    TreasurePagerAdapter pagerAdapter;
    /**
     * Filled in request order, Points then Ruby, and handed to the adapter in that order. If
     * Points returns null, Ruby is not requested.
     */
    List<TreasureHistoryModel> treasureHistory = new ArrayList<>();
    /**
     * The TreasureHistoryViewModel obtained in onCreate; both fetches go through its
     * loadTreasureHistory.
     */
    private TreasureHistoryViewModel  apiService3;


    /**
     * On a non-null success this chains into fetchRuby. On a null result or error the chain
     * stops, and no tabs are built.
     */
    private void fetchPoints(String deals_id, String type) {
        AppUtils.showOverlayProgressSecond(this);
        // A fresh ApiService is built for every request.
        apiService3.loadTreasureHistory(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), deals_id, type, CryptoHelper.getInstance(this), new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                // On error only the overlay is cleared; the list stays empty and no tabs are
                // built.
                AppUtils.clearOverlayProgress();
                ApiRequests.handleHttpError(e, TreasureHistoryActivity.this);
            }
            @Override
            public void onSuccess(TreasureHistoryModel point) {
                AppUtils.clearOverlayProgress();
                if (point != null) {
                    AppUtils.trackEvent("onSuccess", point.toString());
                    treasureHistory.add(point);
                } else {
                    AppUtils.onScreenReady(TreasureHistoryActivity.this);
                    AppUtils.dismissTopAndGeneralProgress();
                    return;
                }
                // Ruby is requested only after Points is stored, so the list holds Points at index
                // 0 and Ruby at index 1.
                fetchRuby("Ruby", "0");
            }
        });
    }

    /**
     * Second link of the chain. A non-null result completes the list and builds the tabs. On an
     * error or null result, progress is dismissed and the already stored Points entry stays
     * unused.
     */
    private void fetchRuby(String deals_id, String type) {
        AppUtils.showOverlayProgressSecond(this);
        apiService3.loadTreasureHistory(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), deals_id, type, CryptoHelper.getInstance(this), new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, TreasureHistoryActivity.this);
            }
            @Override
            public void onSuccess(TreasureHistoryModel ruby) {
                if (ruby != null) {
                    AppUtils.trackEvent("onSuccess", ruby.toString());
                    treasureHistory.add(ruby);
                    setupTabs();
                } else {
                    AppUtils.onScreenReady(TreasureHistoryActivity.this);
                }
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }
    /**
     * The adapter receives the collected list and the number of tabs already in the layout, since
     * no tabs are added in code, so pager position i matches tab i. Taps move the pager through
     * the tab listener, and swipes move the tab through the page listener.
     */
    private void setupTabs() {
        pagerAdapter = new TreasurePagerAdapter(treasureHistory, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());


                if (tab.getPosition() == 1) {

                }
                if (tab.getPosition() == 1) {

                }
            }

        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }


    /**
     * Binds the header and pager; the tabs themselves come from the layout.
     */
    private void initViews() {
        final TextView title = findViewById(R.id.head_title);
        backButton = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tab_layout);
        TabItem simpleItem = findViewById(R.id.point);
        TabItem textItem = findViewById(R.id.ruby);
        viewPager = findViewById(R.id.viewpager);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_history);
        apiService3= ViewModelProviders.of(this).get(TreasureHistoryViewModel.class);
        getSupportActionBar().hide();
        initViews();
        // Shown before the chain starts; fetchPoints and fetchRuby show and clear their own
        // progress on top of it.
        AppUtils.showOverlayProgress(this);

        fetchPoints("Points", "0");

    }

    @Override
    public void onPaymentStarted(AppScreen context) {

    }

    @Override
    public void onPaymentResult(AppScreen context, Bundle args) {

    }
}
