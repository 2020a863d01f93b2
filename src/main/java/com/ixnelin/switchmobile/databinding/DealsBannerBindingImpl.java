/*
 * Binds a banner layout through the DealsErrorBinding base: slots 0, 1 and 2 become the container,
 * the icon and the error text, and the only bindable variable is a navigation presenter.
 * executeBindings attaches one click listener to the icon on a full invalidate. A click on the
 * icon calls onNext on whatever presenter is current at that moment.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DealsBannerBindingImpl extends DealsErrorBinding implements com.ixnelin.switchmobile.click.listener.IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the view with id deals is looked up by id, into slot 2; slots 0 and 1 are found
        // through their binding tags, so mapBindings gets an array of three.
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.deals, 2);
    }
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public DealsBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DealsBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.container.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        this.clickCallback = new com.ixnelin.switchmobile.click.listener.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and 0x1 marks a new presenter.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is the only variable accepted; any other id returns false.
        if (6 == variableId) {
            setPresenter((com.ixnelin.switchmobile.callbacks.NavigationListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.ixnelin.switchmobile.callbacks.NavigationListener Presenter) {
        // The presenter is stored for onItemClick to read. No mask in executeBindings tests bit
        // 0x1, since the listener object never changes, only the presenter it calls.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        com.ixnelin.switchmobile.callbacks.NavigationListener presenter = mPresenter;
        boolean presenterJavaLangObjectNull = false;

        // A null presenter turns the click into a no-op instead of a NullPointerException.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onNext();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (executeBindings calls no updateRegistration), so no local
        // field ever reports a change and nothing needs a rebind from here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setPresenter alone the flags are 0x1, and 0x1 & 0x2 is 0, so the listener
        // is not set again; the first pass after construction has 0x2 and installs it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.icon.setOnClickListener(this.clickCallback);
        }
    }
    // pending-change bits; all set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
