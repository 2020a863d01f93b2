package com.ixnelin.switchmobile.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class HomeActivity_ViewBinding implements Unbinder {


    public HomeActivity_ViewBinding(final HomeActivity target, View
            view) {


        // Only the floating button is bound here. A tap calls openServicePlan through a debouncing
        // listener, and no field is stored.
        View fab_button = Utils.findRequiredView(view, R.id.btn_fab, "method 'openServicePlan'");
        fab_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openServicePlan();
            }
        });

    }


}
