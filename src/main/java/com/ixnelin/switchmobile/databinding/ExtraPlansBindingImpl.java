/*
 * Binds the extra plans layout, whose root LinearLayout sits in slot 0 and whose two TextViews sit
 * in slots 1 and 2, found by id. It declares no bindable variables, so the binding pass only
 * clears the pending flags.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ExtraPlansBindingImpl extends ExtraPlansHeadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.extra_plans_head, 1);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.extra_plans, 2);
    }
    @NonNull
    private final android.widget.LinearLayout plansContainer;

    public ExtraPlansBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ExtraPlansBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the view with id extra_plans, becomes the base-class title; slot 1, id
        // extra_plans_head, is passed as extraPlansHead, which the base class does not keep.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root is not a base-class parameter, so it is kept here, and clearing its tag frees
        // the tag that mapBindings read.
        this.plansContainer = (android.widget.LinearLayout) bindings[0];
        this.plansContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used; it stays set from this call until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
        // Returns true for every id without storing anything, so any variable set through this
        // generic path is reported as handled and then ignored.
        return true;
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // pending-change bits; all set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
