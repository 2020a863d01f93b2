/*
 * Copies CustomizePlanFragment's views into its fields and routes back-button clicks to alert.
 * unbind reverses this: it clears target first, then nulls every field it set and removes the
 * click listener. The back button view is held separately, so the listener can still be removed
 * after the fragment's field is cleared.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelin.switchmobile.R;

public class CustomizePlanFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null on the first unbind, which marks this binding as released.
     */
    private CustomizePlanFragment target;

    private View backButtonView;

    public CustomizePlanFragment_ViewBinding(final CustomizePlanFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.txt_toolbarBar_title = Utils.findRequiredViewAsType(source, R.id.txt_toolbarBar_title, "field 'txt_toolbarBar_title'", TextView.class);
        target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolBarLayout, "field 'toolBarLayout'", RelativeLayout.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.img_close_notification = Utils.findRequiredViewAsType(source, R.id.img_close_notification, "field 'img_close_notification'", ImageView.class);
        // The field name differs from the id: validRecyclerNew is filled from R.id.validRecycler.
        target.validRecyclerNew = Utils.findRequiredViewAsType(source, R.id.validRecycler, "field 'validRecyclerNew'", RecyclerView.class);
        target.plan_recyler = Utils.findRequiredViewAsType(source, R.id.plan_recyler, "field 'plan_recyler'", RecyclerView.class);
        // The view is looked up untyped first, so the same instance both fills back_button and
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'alert'");
        backButtonView = view;
        target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", ImageView.class);
        // Debounced, so quick repeated taps on the back button call alert only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alert();
            }
        });
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    }

    /**
     * Clears the bound views on the target and removes the back-button listener.
     */
    public void unbind() {
        CustomizePlanFragment target = this.target;
        // A second call stops here, because the first call has already set target to null.
        if (target == null) return;
        this.target = null;

        target.toolbar = null;
        target.app_bar = null;
        target.txt_toolbarBar_title = null;
        target.toolBarLayout = null;
        target.collapsing_toolbar = null;
        target.img_close_notification = null;
        target.validRecyclerNew = null;
        target.plan_recyler = null;
        target.back_button = null;
        target.rl1 = null;
        target.nestedScroll = null;

        // The listener is removed through the saved view, since target.back_button has just been
        // set to null.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
