/*
 * Binds the validity card layout. The constructor maps the root into five view slots, passes them
 * to the CardItemBinding constructor and marks the binding dirty. No variables or observables feed
 * the views, so executeBindings only clears the dirty flag.
 */
package com.ixnelin.switchmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ixnelin.switchmobile.R;

public class ValidityCardBinding extends CardItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each id-bearing view to slots 1 to 4. Slot 0, the CardView root, is not in this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_linear, 1);
        sViewsWithIds.put(R.id.check_days, 2);
        sViewsWithIds.put(R.id.validity_text, 3);
        sViewsWithIds.put(R.id.txt_days, 4);
    }
    /**
     * The value -1 sets every bit, so a new binding reports pending bindings until executeBindings
     * resets the flag to 0.
     */
    private long mDirtyFlags = -1L;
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
        // The only work is clearing the flag, done under the same lock that hasPendingBindings and
        // invalidateAll use.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    public ValidityCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The value 5 is the slot count: the root plus the four ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ValidityCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (CardView) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
        );
        this.enter.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and calls requestRebind, so executeBindings runs later.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId without storing the value.
        return true;
    }

}
