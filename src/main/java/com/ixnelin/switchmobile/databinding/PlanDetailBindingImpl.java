/*
 * Implements the plan detail binding. It maps view ids to slots of an array, lets the data binding
 * library fill that array from the inflated root, and passes the slots to the parent constructor
 * in a fixed order. Two adapter variables are bound: the plan adapter to planRecycler and the
 * add-on adapter to addOnRecycler. A third variable is accepted and ignored. Each setter stores
 * its value, sets one bit in mDirtyFlags under the object's lock and requests a rebind;
 * executeBindings then takes and clears the bits and sets only the adapters whose own bit, or the
 * full-rebind bit, is on.
 */
package com.ixnelin.switchmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alespero.expandablecardview.ExpandableCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.PlanAdapter;
import com.ixnelin.switchmobile.adapters.ValidityAdapter;
import com.ixnelin.switchmobile.custom_slider.Slidr;
import com.ixnelin.switchmobile.viewmodel.MixNMatchPlanViewModel;

/**
 * Tracks which of its two adapter variables changed in mDirtyFlags and applies them in executeBindings().
 */
public class PlanDetailBindingImpl extends PlanDetailBinding  {

    /**
     * Null because this layout includes no other binding layout, so mapBindings has no included
     * layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot where mapBindings stores that view. Slots 0 to 2 have no entry
     * here, and slot 83 is the highest, which is why 84 is passed as the array size below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must agree with the index that the private constructor casts.
        // Changing one without the other hands the parent the wrong view or causes a
        // ClassCastException.
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.rl1, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.toolBarLayout, 7);
        sViewsWithIds.put(R.id.back_button, 8);
        sViewsWithIds.put(R.id.txt_toolbarBar_title, 9);
        sViewsWithIds.put(R.id.bottomSheetBg1, 10);
        sViewsWithIds.put(R.id.no_calls_added, 11);
        sViewsWithIds.put(R.id.guide_start, 12);
        sViewsWithIds.put(R.id.guide_end, 13);
        sViewsWithIds.put(R.id.text_no_data_added, 14);
        sViewsWithIds.put(R.id.img_close_notification, 15);
        sViewsWithIds.put(R.id.nestedScroll, 16);
        sViewsWithIds.put(R.id.linear, 17);
        sViewsWithIds.put(R.id.spaceTv, 18);
        sViewsWithIds.put(R.id.ll, 19);
        sViewsWithIds.put(R.id.plan_recyler, 20);
        sViewsWithIds.put(R.id.text_data_plan, 21);
        sViewsWithIds.put(R.id.text_data_plan_price, 22);
        sViewsWithIds.put(R.id.slide_pack, 23);
        sViewsWithIds.put(R.id.text_mins, 24);
        sViewsWithIds.put(R.id.text_min_price, 25);
        sViewsWithIds.put(R.id.slide_min, 26);
        sViewsWithIds.put(R.id.validity_linear, 27);
        sViewsWithIds.put(R.id.card_extra_plan, 28);
        sViewsWithIds.put(R.id.ll_planup, 29);
        sViewsWithIds.put(R.id.card_constraint, 30);
        sViewsWithIds.put(R.id.img_extra_addon, 31);
        sViewsWithIds.put(R.id.card_constraint_1, 32);
        sViewsWithIds.put(R.id.txt_plan_up, 33);
        sViewsWithIds.put(R.id.message_for_add_plan, 34);
        sViewsWithIds.put(R.id.txt_change, 35);
        sViewsWithIds.put(R.id.plan_up_3gp_imageview, 36);
        sViewsWithIds.put(R.id.added_data, 37);
        sViewsWithIds.put(R.id.det_linear, 38);
        sViewsWithIds.put(R.id.icon, 39);
        sViewsWithIds.put(R.id.title, 40);
        sViewsWithIds.put(R.id.arrow, 41);
        sViewsWithIds.put(R.id.detail_plan, 42);
        sViewsWithIds.put(R.id.txtPoints, 43);
        sViewsWithIds.put(R.id.txtRuby, 44);
        sViewsWithIds.put(R.id.txt_title1, 45);
        sViewsWithIds.put(R.id.tv_divider, 46);
        sViewsWithIds.put(R.id.back_button1, 47);
        sViewsWithIds.put(R.id.txt_title, 48);
        sViewsWithIds.put(R.id.bottomSheetBg, 49);
        sViewsWithIds.put(R.id.standardBottomSheet, 50);
        sViewsWithIds.put(R.id.ll_slider, 51);
        sViewsWithIds.put(R.id.grey_bar, 52);
        sViewsWithIds.put(R.id.guide_details_top, 53);
        sViewsWithIds.put(R.id.guide_details_start, 54);
        sViewsWithIds.put(R.id.guide_details_end, 55);
        sViewsWithIds.put(R.id.txt_rincian, 56);
        sViewsWithIds.put(R.id.layout_data_quota, 57);
        sViewsWithIds.put(R.id.txt_data_quota, 58);
        sViewsWithIds.put(R.id.txt_data_quota_price, 59);
        sViewsWithIds.put(R.id.layout_calls, 60);
        sViewsWithIds.put(R.id.txt_calls, 61);
        sViewsWithIds.put(R.id.txt_calls_price, 62);
        sViewsWithIds.put(R.id.layout_add_on, 63);
        sViewsWithIds.put(R.id.txt_add_on, 64);
        sViewsWithIds.put(R.id.txt_add_on_price, 65);
        sViewsWithIds.put(R.id.layout_dataplan_disc, 66);
        sViewsWithIds.put(R.id.txt_dataplan_disc, 67);
        sViewsWithIds.put(R.id.txt_dataplan_disc_price, 68);
        sViewsWithIds.put(R.id.layout_call_disc, 69);
        sViewsWithIds.put(R.id.txt_call_disc, 70);
        sViewsWithIds.put(R.id.txt_call_disc_price, 71);
        sViewsWithIds.put(R.id.separator_1, 72);
        sViewsWithIds.put(R.id.layout_total_price, 73);
        sViewsWithIds.put(R.id.txt_total_price, 74);
        sViewsWithIds.put(R.id.guide_details_bottom, 75);
        sViewsWithIds.put(R.id.separator_2, 76);
        sViewsWithIds.put(R.id.total_layout, 77);
        sViewsWithIds.put(R.id.guide_total_top, 78);
        sViewsWithIds.put(R.id.guide_total_start, 79);
        sViewsWithIds.put(R.id.guide_total_end, 80);
        sViewsWithIds.put(R.id.txt_price, 81);
        sViewsWithIds.put(R.id.txt_price_price, 82);
        sViewsWithIds.put(R.id.btn_buy, 83);
    }

    /**
     * Public entry point: mapBindings walks the root's view tree and returns the array of 84 slots
     * that the private constructor unpacks.
     */
    public PlanDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 84, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the parent constructor expects and passes the slots in that
     * constructor's parameter order. The 0 says this binding watches no observable fields.
     */
    private PlanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[37]
            , (RecyclerView) bindings[2]
            , (AppBarLayout) bindings[3]
            , (ImageButton) bindings[41]
            , (ImageView) bindings[8]
            , (ImageView) bindings[47]
            , (View) bindings[49]
            , (View) bindings[10]
            , (Button) bindings[83]
            , (RelativeLayout) bindings[30]
            , (RelativeLayout) bindings[32]
            , (CardView) bindings[28]
            , (CollapsingToolbarLayout) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (RelativeLayout) bindings[38]
            , (ExpandableCardView) bindings[42]
            , (View) bindings[52]
            , (Guideline) bindings[75]
            , (Guideline) bindings[55]
            , (Guideline) bindings[54]
            , (Guideline) bindings[53]
            , (Guideline) bindings[13]
            , (Guideline) bindings[12]
            , (Guideline) bindings[80]
            , (Guideline) bindings[79]
            , (Guideline) bindings[78]
            , (ImageButton) bindings[39]
            , (ImageView) bindings[15]
            , (ImageView) bindings[31]
            , (ConstraintLayout) bindings[63]
            , (ConstraintLayout) bindings[69]
            , (ConstraintLayout) bindings[60]
            , (ConstraintLayout) bindings[57]
            , (ConstraintLayout) bindings[66]
            , (ConstraintLayout) bindings[73]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[51]
            , (TextView) bindings[34]
            , (NestedScrollView) bindings[16]
            , (ConstraintLayout) bindings[11]
            , (RecyclerView) bindings[20]
            , (ImageView) bindings[36]
            , (RelativeLayout) bindings[5]
            , (View) bindings[72]
            , (View) bindings[76]
            , (Slidr) bindings[26]
            , (Slidr) bindings[23]
            , (TextView) bindings[18]
            , (ConstraintLayout) bindings[50]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (TextView) bindings[14]
            , (TextView) bindings[40]
            , (RelativeLayout) bindings[7]
            , (Toolbar) bindings[6]
            , (ConstraintLayout) bindings[77]
            , (TextView) bindings[46]
            , (TextView) bindings[64]
            , (TextView) bindings[65]
            , (TextView) bindings[70]
            , (TextView) bindings[71]
            , (TextView) bindings[61]
            , (TextView) bindings[62]
            , (TextView) bindings[35]
            , (TextView) bindings[58]
            , (TextView) bindings[59]
            , (TextView) bindings[67]
            , (TextView) bindings[68]
            , (TextView) bindings[33]
            , (TextView) bindings[43]
            , (TextView) bindings[81]
            , (TextView) bindings[82]
            , (TextView) bindings[56]
            , (TextView) bindings[44]
            , (TextView) bindings[48]
            , (TextView) bindings[45]
            , (TextView) bindings[9]
            , (TextView) bindings[74]
            , (RecyclerView) bindings[1]
            , (LinearLayout) bindings[27]
            );
        // Slots 0, 1 and 2 are these three views, which have no entry in sViewsWithIds and are
        // located through their binding tags. Setting the tags to null clears those markers once
        // the lookup is done.
        this.planRecycler.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.addOnRecycler.setTag(null);
        // Stores this binding on the root view, so the library can find the binding again from
        // that view.
        setRootTag(root);
        // Runs after the field initializers, so it replaces the all-ones initial value of
        // mDirtyFlags with 0x8. That value makes the first executeBindings() pass set both adapters, which are
        // null until assigned.
        invalidateAll();
    }

    /**
     * Generic setter for code that knows only the variable id. It returns false for any id other
     * than the three listed, so the caller can tell that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: planAdapter, 11: addOnAdapter, 2: planDetailHandler
        if (1 == variableId) {
            setPlanAdapter((PlanAdapter) variable);
        }
        else if (11 == variableId) {
            setAddOnAdapter((ValidityAdapter) variable);
        }
        else if (2 == variableId) {
            setPlanDetailHandler((MixNMatchPlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Exists so that setVariable(2, …) succeeds; the passed view model is not stored.
     */
    public void setPlanDetailHandler(@Nullable MixNMatchPlanViewModel PlanDetailHandler) {
        // no binding in this layout depends on this variable
    }

    @Override
    public void setPlanAdapter(@Nullable PlanAdapter PlanAdapter) {
        this.mPlanAdapter = PlanAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that property 1 changed; the views
        // themselves are only updated by the scheduled pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Follows the same steps as setPlanAdapter, but with bit 0x2 and property id 11. It is only
     * reachable on this class, because the parent declares no setter for it.
     */
    public void setAddOnAdapter(@Nullable ValidityAdapter AddOnAdapter) {
        this.mAddOnAdapter = AddOnAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // applies the pending bindings to the views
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
        // Reading and zeroing the flags in one locked step means that a setter running during this
        // pass sets fresh bits that cause another pass, instead of having them cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each adapter is read once into a local. A null adapter goes straight to setAdapter,
        // which detaches any adapter set before.
        PlanAdapter planAdapter = mPlanAdapter;
        ValidityAdapter addOnAdapter = mAddOnAdapter;

        // 0x9 is planAdapter (0x1) or the full-rebind bit (0x8). For example, after invalidateAll() the flags
        // are 0x8, and 0x8 & 0x9 = 0x8, so the adapter is applied even if it was never assigned.
        if ((dirtyFlags & 0x9L) != 0) {
            this.planRecycler.setAdapter(planAdapter);
        }
        // 0xa is addOnAdapter (0x2) or the full-rebind bit (0x8). For example, after only
        // setAddOnAdapter the flags are 0x2; 0x2 & 0x9 = 0 leaves planRecycler alone, and 0x2 &
        // 0xa = 0x2 updates only addOnRecycler.
        if ((dirtyFlags & 0xaL) != 0) {
            this.addOnRecycler.setAdapter(addOnAdapter);
        }
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        // Checks only this binding's own flags, since the layout includes no child bindings whose
        // state would also need checking.
        synchronized(this) {
            // The initial all-ones value also counts as pending, until invalidateAll() or a pass replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // marks all bindings dirty and requests a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, because bit 0x8 alone already makes executeBindings() reapply both
            // adapters.
            mDirtyFlags = 0x8L;
        }
        // Schedules a pass rather than binding immediately; call executePendingBindings to apply
        // the adapters right away.
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): planAdapter
        flag 1 (0x2L): addOnAdapter
        flag 3 (0x8L): null
    flag mapping end*/
}
