/*
 * Holds direct references to a card item's five views (a LinearLayout, a CardView, an ImageView
 * and two TextViews) so callers reach them without lookups. The class is abstract and declares no
 * bindable variables, so a subclass resolves the views and runs the binding pass.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.cardview.widget.CardView enter;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView subtitle;
    /**
     * The subclass passes in each view already resolved, and each is stored once in a final field,
     * so the references never change for the life of the binding.
     */
    protected CardItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.LinearLayout container
        , @NonNull androidx.cardview.widget.CardView enter
        , @NonNull android.widget.ImageView icon
        , @NonNull android.widget.TextView title
        , @NonNull android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.enter = enter;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
