/*
 * Binds the plan details layout. The public constructor has mapBindings fill twenty slots, the
 * root in slot 0 and nineteen views located by id, and the private constructor hands them to
 * PlanDetailsBinding in its parameter order. The one bindable variable, the plan DTO under id 5,
 * is accepted but not stored, so the binding pass only clears the pending flags.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PlanDetailsBindingImpl extends PlanDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each row takes three consecutive slots (its LinearLayout, ImageView and description
        // TextView), for example linear_data 2, image_data 3, txt_desc_data 4, after the detail
        // LinearLayout in slot 1.
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.detail_linear, 1);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_data, 2);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_data, 3);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_data, 4);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_data_second, 5);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_data_second, 6);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_data_plan, 7);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_call_fourth, 8);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_call_fourth, 9);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_mins_fourth, 10);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_call, 11);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_call, 12);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_mins, 13);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_call_second, 14);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_call_second, 15);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_call_second, 16);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.linear_call_third, 17);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.image_call_third, 18);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_desc_mins_third, 19);
    }

    public PlanDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PlanDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts reorder the slots into the base-class parameter order; for example slot 12
        // (image_call) goes second as imageCall, and slot 9 (image_call_fourth) goes third. A
        // wrong slot gives the base class the wrong view or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            );
        // Clearing the root's tag and calling setRootTag attach this binding to the root view in
        // place of the tag that mapBindings read.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; no setter sets another bit, so after construction
                // the flags are only ever 0x2 or 0.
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
        // Only id 5 is accepted; any other id returns false.
        if (5 == variableId) {
            setPlanDto((com.ixnelin.switchmobile.model.mixnmatch.PlanDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Takes the DTO without storing it or marking a bit, so setting it requests no rebind.
     */
    public void setPlanDto(@Nullable com.ixnelin.switchmobile.model.mixnmatch.PlanDto PlanDto) {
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
        // No expressions are bound, so the pass only clears the flags, and hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // pending-change bits; all set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
