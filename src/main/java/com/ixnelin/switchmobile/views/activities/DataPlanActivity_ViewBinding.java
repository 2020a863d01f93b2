package com.ixnelin.switchmobile.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class DataPlanActivity_ViewBinding implements Unbinder {
    /**
     * findRequiredView throws if R.id.back is missing. DebouncingOnClickListener drops further
     * clicks until the first is handled, so close() runs once per tap.
     */
    public DataPlanActivity_ViewBinding(DataPlanActivity dataPlanActivity, View view) {
        Utils.findRequiredView(view, R.id.back, "method 'close'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dataPlanActivity.close();
            }
        });
    }
}
