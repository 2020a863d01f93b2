/*
 * Shows a rank screen: a header with the rank title, a hidden save button and a back arrow, above
 * a tab strip kept in step with a view pager. onCreate sets the layout before setupViews, since
 * every view lookup there depends on it. A tab tap moves the pager and records the position; a
 * page swipe moves the tab selection back.
 */
package com.ixnelin.switchmobile.views.activities.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.RankPagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodels.GamesExtraViewModel;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;

public class RankActivity extends BaseActivity2 implements PaymentListener {
    RankPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    TextView titleView, saveView;
    ImageView backView;
    ViewPager viewPager;
    /**
     * Last tab position chosen by the user; written only by onTabSelected.
     */
    Integer selectedTab = 0;

    private void setupViews() {
        GamesExtraViewModel viewModel = ViewModelProviders.of(this).get(GamesExtraViewModel.class);
        titleView = findViewById(R.id.head_title);
        saveView = findViewById(R.id.save);
        backView = findViewById(R.id.back);
        saveView.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.title_rank));
        // The header's back arrow behaves like the system back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                viewPager.setCurrentItem(selectedTab);
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {

                } else if (tab.getPosition() == 1) {

                } else if (tab.getPosition() == 2) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Pairs with the tab listener above: swipes update the tab strip and taps update the
        // pager, so each follows the other's position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        hideActionBar();
        // Calls this activity's own PaymentListener method, whose body is empty.
        onPaymentStarted(AppScreen.RANK_SCREEN);
        // Must follow setContentView, as findViewById returns null before the layout is inflated.
        setupViews();

    }

    @Override
    public void onPaymentStarted(AppScreen screen) {

    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle bundle) {

    }

}
