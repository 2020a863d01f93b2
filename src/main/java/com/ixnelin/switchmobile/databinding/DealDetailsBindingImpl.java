/*
 * Binds a deal category row. setDetails and setAdapter store their values, mark a dirty bit and
 * request a rebind; executeBindings later copies the category name into nameView and attaches one
 * click listener to the container. A click comes back through onItemClick, which hands the current
 * details model to the current adapter. Setters and the binding pass share the dirty bits, so
 * every read or write of them happens under the instance lock.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DealDetailsBindingImpl extends DealDetailsBinding implements com.ixnelin.switchmobile.click.listener.IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.img_new_deals, 2);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline242, 3);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline243, 4);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline244, 5);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline245, 6);
    }
    /**
     * Created once in the constructor with index 1 and reused, so reattaching it on a full
     * invalidate allocates nothing.
     */
    @Nullable
    private final android.view.View.OnClickListener callback;

    public DealDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DealDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Built before invalidateAll requests the first pass, which is the pass that installs it
        // on the container.
        this.callback = new com.ixnelin.switchmobile.click.listener.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; the masks 0x8 and 0x9 in executeBindings both
                // include it, so a full invalidate rebinds both the name and the listener.
                mDirtyFlags = 0x8L;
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
        if (4 == variableId) {
            setDetails((com.ixnelin.switchmobile.model.deals.CategoryDetailsModel) variable);
        }
        else if (7 == variableId) {
            setAdapter((com.ixnelin.switchmobile.adapters.deals.CategoryListener) variable);
        }
        else if (12 == variableId) {
            setHandler((com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetails(@Nullable com.ixnelin.switchmobile.model.deals.CategoryDetailsModel Details) {
        this.mDetails = Details;
        synchronized(this) {
            // Bit 0x1 marks the details as changed, and notifyPropertyChanged(4) tells this
            // binding's observers that variable id 4 changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.ixnelin.switchmobile.adapters.deals.CategoryListener Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 is set, but no mask in executeBindings tests it, because onItemClick reads
            // mAdapter at click time and a new adapter needs no view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setHandler(@Nullable com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel Handler) {
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        com.ixnelin.switchmobile.adapters.deals.CategoryListener adapter = mAdapter;
        com.ixnelin.switchmobile.model.deals.CategoryDetailsModel details = mDetails;

        // Only the adapter is checked; details may still be null here and is passed on as it is.
        if (adapter != null) {
            adapter.onCategorySelected(details);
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
            // Copying and clearing the flags in one locked step means that a setter running after
            // the lock is released sets a fresh bit and triggers another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixnelin.switchmobile.model.deals.CategoryDetailsModel details = mDetails;
        java.lang.String detailsName = null;
        // Example: after setDetails alone the flags are 0x1, and 0x1 & 0x9 is nonzero, so the name
        // is read; with a null model detailsName stays null and null goes to setText.
        if ((dirtyFlags & 0x9L) != 0) {

                if (details != null) {
                    detailsName = details.getName();
                }
        }
        // Only a full invalidate reattaches the listener; after setDetails alone 0x1 & 0x8 is 0,
        // so the existing listener stays.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, detailsName);
        }
    }
    // pending-change bits; all set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
