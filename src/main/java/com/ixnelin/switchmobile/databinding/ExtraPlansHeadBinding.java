/*
 * Abstract base that keeps only the title TextView; the constructor's second TextView,
 * extraPlansHead, is not stored, so a subclass must keep it itself if it needs it.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ExtraPlansHeadBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView title;
    protected ExtraPlansHeadBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.TextView title
        , @NonNull android.widget.TextView extraPlansHead
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }
}
