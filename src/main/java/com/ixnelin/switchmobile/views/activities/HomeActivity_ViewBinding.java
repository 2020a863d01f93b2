/*
 * Sends clicks on HomeActivity's btn_fab view to openServicePlan through a debouncing listener.
 * The view is kept so that unbind can detach the listener. A missing btn_fab throws during
 * binding, and after unbind a second call throws.
 */
package com.ixnelin.switchmobile.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;
    private View fabView;


    public HomeActivity_ViewBinding(final HomeActivity target, View
            view) {


        this.target = target;
        // The view is held only for unbind; HomeActivity gets no field for it.
        View fab_button = Utils.findRequiredView(view, R.id.btn_fab, "method 'openServicePlan'");
        fabView = fab_button;
        fab_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openServicePlan();
            }
        });

    }

    /**
     * Drops the target and the button's click listener; a second call throws, as in generated
     * bindings.
     */
    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
