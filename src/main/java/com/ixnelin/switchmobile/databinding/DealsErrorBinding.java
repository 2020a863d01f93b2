/*
 * Abstract base for a layout with an error text, a container and an icon. It stores the container
 * and the icon, drops the error text, and leaves setPresenter to subclasses; DealsBindingImpl
 * relies on that abstract setter to pass its NavigationListener into the embedded toolbar binding.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DealsErrorBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.ImageView icon;
    protected com.ixnelin.switchmobile.callbacks.NavigationListener mPresenter;
    protected DealsErrorBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.TextView errorText
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout container
        , @NonNull android.widget.ImageView icon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
    }
    public abstract void setPresenter(@Nullable com.ixnelin.switchmobile.callbacks.NavigationListener Presenter);
}
