/*
 * Abstract holder for a category item's icon, container and title views, filled once through the
 * constructor; CategoryItemBindingImpl passes the views as icon, container, title, and that order
 * must match this parameter list.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CategoryItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView title;
    protected CategoryItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.ImageView icon
        , @NonNull android.widget.LinearLayout container
        , @NonNull android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.title = title;
    }
}
