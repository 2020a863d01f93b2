/*
 * Binds the category item layout. The public constructor resolves the views once with mapBindings,
 * and the private one hands them to CategoryItemBinding and requests a first binding pass. Both
 * bindable variables are accepted but not stored, so the pass has no expressions to evaluate and
 * only clears the pending flags.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CategoryItemBindingImpl extends CategoryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 is the root container, so the image
        // lands in slot 1 and the name text in slot 2, which gives mapBindings an array of three.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.cat_image, 1);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.txt_category_name, 2);
    }

    public CategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tag that mapBindings read leaves the container's tag free, and setRootTag
        // then stores this binding on the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; while it is set hasPendingBindings returns true,
                // until executeBindings clears it.
                mDirtyFlags = 0x4L;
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
        // Ids 3 and 8 return true even though their setters keep nothing; any other id reports
        // false.
        if (3 == variableId) {
            setItemModel((com.ixnelin.switchmobile.markers.Marker) variable);
        }
        else if (8 == variableId) {
            setCategoryPlan((com.ixnelin.switchmobile.model.mixnmatch.CategoryPlanDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.ixnelin.switchmobile.markers.Marker ItemModel) {
    }
    public void setCategoryPlan(@Nullable com.ixnelin.switchmobile.model.mixnmatch.CategoryPlanDto CategoryPlan) {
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
