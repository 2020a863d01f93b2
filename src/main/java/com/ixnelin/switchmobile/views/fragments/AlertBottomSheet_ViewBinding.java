/*
 * Wires AlertBottomSheet's views: it assigns textBack and adds click listeners so the back view
 * and close icon call closeSheet and the exit view calls exitPlanpage. Utils.findRequiredView
 * throws if an id is missing, naming the field or method in its message. unbind does nothing, so
 * the listeners stay on the views.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class AlertBottomSheet_ViewBinding implements Unbinder {
    public AlertBottomSheet_ViewBinding(final AlertBottomSheet target, View source) {

        View view;
        view = Utils.findRequiredView(source, R.id.text_back, "field 'textBack' and method 'closeSheet'");
        target.textBack = Utils.castView(view, R.id.text_back, "field 'textBack'", LinearLayout.class);
        // The debouncing listener drops rapid repeat taps, so closeSheet is not called several
        // times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSheet();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_exit, "method 'exitPlanpage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitPlanpage();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'closeSheet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSheet();
            }
        });
    }

    public void unbind() {
    }
}
