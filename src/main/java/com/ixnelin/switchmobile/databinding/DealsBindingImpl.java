/*
 * Binds a swipe-refresh deals screen that embeds a deals_toolbar layout whose binding is typed as
 * DealsErrorBinding. One NavigationListener drives both the toolbar presenter and this layout's
 * two buttons, and two strings fill the message and title texts. Setters mark dirty bits and
 * request a rebind; executeBindings applies only the parts whose bits are set and then runs the
 * toolbar binding's pass in the same call. invalidateAll and hasPendingBindings also cover the
 * toolbar binding, so a full refresh or a pending check includes it.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DealsBindingImpl extends SwipeRefreshBinding  implements com.ixnelin.switchmobile.click.listener.IndexedClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include is declared inside slot 1, the RelativeLayout, and its binding goes into
        // slot 7 of the 27-entry array; that size matches the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(1, 
            new String[] {"deals_toolbar"},
            new int[] {7},
            new int[] {com.ixnelin.switchmobile.R.layout.deals_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 6 and 8 to 26; slots 0 to 5 are not in this map and are found
        // through their binding tags, and slot 7 is the included toolbar.
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.errorView, 6);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.constraintDealsHolder, 8);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.constraint_deals, 9);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.points_image, 10);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.ruby_image, 11);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.points, 12);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.vertical_divider, 13);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.ruby, 14);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline134, 15);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline135, 16);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline136, 17);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline137, 18);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline138, 19);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline139, 20);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline_left_button, 21);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline_right_button, 22);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline_left_btn, 23);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.guideline_right_btn, 24);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.recycler_view, 25);
        sViewsWithIds.put(com.ixnelin.switchmobile.R.id.deals_guideline, 26);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener refreshCallback;
    @Nullable
    private final android.view.View.OnClickListener retryCallback;

    public DealsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DealsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must follow the slot numbers from mapBindings; a wrong slot hands the base
        // class a view in the wrong role, or throws ClassCastException where the types differ.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (com.ixnelin.switchmobile.databinding.DealsErrorBinding) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.view.View) bindings[13]
            );
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        // rootLayout is not a base-class parameter, so it is read from slot 1 here, after the
        // super call.
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        this.refreshCallback = new com.ixnelin.switchmobile.click.listener.IndexedClickListener(this, 1);
        this.retryCallback = new com.ixnelin.switchmobile.click.listener.IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit; every mask in executeBindings includes it, so a
                // full invalidate rebinds every view.
                mDirtyFlags = 0x20L;
        }
        // The toolbar binding is invalidated too, so its views are rebound along with this
        // layout's.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar binding also counts as pending, so a caller that waits for bindings to
        // settle waits for it as well.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            // Id 6 feeds the listener, 9 the message text, 10 the title text and 12 the view
            // model; any other id returns false.
            setPlanSummary((com.ixnelin.switchmobile.callbacks.NavigationListener) variable);
        }
        else if (9 == variableId) {
            setPointsText((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setRubyText((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setViewModel((com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlanSummary(@Nullable com.ixnelin.switchmobile.callbacks.NavigationListener PlanSummary) {
        this.mPlanSummary = PlanSummary;
        synchronized(this) {
            // Bit 0x2 triggers only the toolbar presenter update; the two button callbacks read
            // mPlanSummary at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setPointsText(@Nullable java.lang.String PlanTitle) {
        // The value goes to mPlanTitle with bit 0x4, which executeBindings writes to messageText.
        this.mPlanTitle = PlanTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setRubyText(@Nullable java.lang.String PlanSubtitle) {
        // The value goes to mPlanSubtitle with bit 0x8, which executeBindings writes to titleText.
        this.mPlanSubtitle = PlanSubtitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Accepted for id 12 but neither stored nor marked dirty, so it causes no rebind.
     */
    @Override
    public void setViewModel(@Nullable com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel PlanStateListener) {
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        // The index tells which callback fired: 1 for refreshCallback, 2 for retryCallback, and
        // any other index does nothing. Each case reads mPlanSummary fresh and skips the call when
        // it is null.
        switch(index) {
            case 1: {
                com.ixnelin.switchmobile.callbacks.NavigationListener planSummary = mPlanSummary;
                boolean planSummaryJavaLangObjectNull = false;

                planSummaryJavaLangObjectNull = (planSummary) != (null);
                if (planSummaryJavaLangObjectNull) {
                    planSummary.onRefresh();
                }
                break;
            }
            case 2: {
                com.ixnelin.switchmobile.callbacks.NavigationListener planSummary = mPlanSummary;
                boolean planSummaryJavaLangObjectNull = false;

                planSummaryJavaLangObjectNull = (planSummary) != (null);
                if (planSummaryJavaLangObjectNull) {
                    planSummary.onBack();
                }
                break;
            }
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
            // Copying and clearing under the lock means that a setter landing after the copy keeps
            // its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixnelin.switchmobile.callbacks.NavigationListener planSummary = mPlanSummary;
        java.lang.String planTitle = mPlanTitle;
        java.lang.String planSubtitle = mPlanSubtitle;
        // The button listeners are fixed objects, so they are attached only on a full invalidate
        // (0x20), never after a single setter.
        if ((dirtyFlags & 0x20L) != 0) {
            this.cancelButton.setOnClickListener(refreshCallback);
            this.confirmButton.setOnClickListener(retryCallback);
        }
        // Example: setPlanSummary alone leaves 0x2; 0x2 & 0x22 is nonzero, so the toolbar gets the
        // new presenter, while 0x2 & 0x24 and 0x2 & 0x28 are 0 and both texts stay as they are.
        if ((dirtyFlags & 0x22L) != 0) {
            this.toolbarBinding.setPresenter(planSummary);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, planTitle);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, planSubtitle);
        }
        // Runs the toolbar's pending pass now, after setPresenter has marked it, so both layouts
        // are current when this call returns.
        executeBindingsOn(toolbarBinding);
    }
    // pending-change bits; all set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
