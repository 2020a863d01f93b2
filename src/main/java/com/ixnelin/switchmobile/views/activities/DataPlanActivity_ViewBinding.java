/*
 * Binds DataPlanActivity's back view so that a click calls its close method, and releases that
 * binding again on unbind.
 */
package com.ixnelin.switchmobile.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class DataPlanActivity_ViewBinding implements Unbinder {
    private DataPlanActivity target;
    private View backView;
    public DataPlanActivity_ViewBinding(DataPlanActivity dataPlanActivity, View view) {
        this.target = dataPlanActivity;
        // findRequiredView throws when the layout lacks R.id.back, and the description string
        // names the bound method in that error.
        backView = Utils.findRequiredView(view, R.id.back, "method 'close'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dataPlanActivity.close();
            }
        });
    }

    /**
     * Drops the target and the back button's click listener; a second call throws, as in
     * generated bindings.
     */
    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
