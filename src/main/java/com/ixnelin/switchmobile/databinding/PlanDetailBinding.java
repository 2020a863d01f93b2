/*
 * Declares the typed handle to the views of a plan detail screen: an abstract ViewDataBinding
 * whose public final fields each hold one view of the inflated layout, all assigned once in the
 * constructor. A subclass finds the views and passes them in. The constructor keeps a subset of
 * them as fields and does not store the rest, such as the guidelines, the toolbar and the app bar.
 * Two protected adapter fields hold the values that the subclass later sets on the recycler views.
 * setPlanAdapter is the one abstract setter that callers use to supply the plan list adapter.
 */
package com.ixnelin.switchmobile.databinding;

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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alespero.expandablecardview.ExpandableCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelin.switchmobile.adapters.PlanAdapter;
import com.ixnelin.switchmobile.adapters.ValidityAdapter;
import com.ixnelin.switchmobile.custom_slider.Slidr;

/**
 * The class is abstract and its constructor is protected, so it is only reached through a concrete
 * subclass that supplies the views. Callers read every view through the fields below, which are
 * annotated non-null.
 */
public abstract class PlanDetailBinding extends ViewDataBinding {
  /**
   * Holds the view passed as addedData. Here and in the fields below, a field's name need not
   * match the parameter or view id it comes from, so check the constructor to see which argument
   * fills a field.
   */
  @NonNull
  public final LinearLayout addedDataLayout;

  @NonNull
  public final RecyclerView planRecycler;

  /**
   * Typed only as View, so code that needs a more specific widget API has to cast it.
   */
  @NonNull
  public final View bottomSheetBg;

  @NonNull
  public final View bottomSheetBg1;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final RelativeLayout cardConstraint;

  @NonNull
  public final CardView cardExtraPlan;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout detailLinear;

  @NonNull
  public final ExpandableCardView detailPlan;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView backButton1;

  @NonNull
  public final ConstraintLayout layoutAddOn;

  @NonNull
  public final ConstraintLayout layoutCallDisc;

  @NonNull
  public final ConstraintLayout layoutCalls;

  @NonNull
  public final ConstraintLayout layoutDataQuota;

  @NonNull
  public final ConstraintLayout layoutDataplanDisc;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llPlanUp;

  @NonNull
  public final TextView messageForAddPlan;

  @NonNull
  public final ImageView planUpImage;

  /**
   * Typed as the app's own Slidr class rather than a framework widget, so its behaviour is defined
   * there.
   */
  @NonNull
  public final Slidr slideMin;

  @NonNull
  public final Slidr slidePack;

  @NonNull
  public final TextView spaceTv;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TextView textDataPlanPrice;

  @NonNull
  public final TextView textMinPrice;

  @NonNull
  public final TextView textMins;

  @NonNull
  public final TextView textChange;

  @NonNull
  public final TextView textPlanUp;

  @NonNull
  public final TextView textAddOnPrice;

  @NonNull
  public final TextView textCallsPrice;

  @NonNull
  public final TextView textDataQuotaPrice;

  @NonNull
  public final TextView textDataplanDiscPrice;

  @NonNull
  public final TextView textCallDiscPrice;

  @NonNull
  public final TextView textDataQuota;

  @NonNull
  public final TextView textCalls;

  @NonNull
  public final TextView textAddOn;

  @NonNull
  public final TextView textPoints;

  @NonNull
  public final TextView textRuby;

  @NonNull
  public final TextView textTotal;

  /** The total before discounts, struck through (txt_call_disc). */
  @NonNull
  public final TextView textCallDisc;

  /** The note shown when no data or calls are chosen (text_no_data_added). */
  @NonNull
  public final TextView textNoDataAdded;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPricePrice;

  @NonNull
  public final RecyclerView addOnRecycler;

  @NonNull
  public final LinearLayout validityLinear;

  @NonNull
  public final TextView textDataPlan;

  /**
   * Protected and not final, it stays null until setPlanAdapter runs. PlanDetailBindingImpl reads
   * it when binding planRecycler.
   */
  protected PlanAdapter mPlanAdapter;

  /**
   * No setter for this field is declared in this class, so only subclass code assigns it.
   * PlanDetailBindingImpl binds it to addOnRecycler.
   */
  protected ValidityAdapter mAddOnAdapter;

  /**
   * Receives the binding component, the root view, the count of observable fields that the base
   * class tracks, and then every view of the layout in a fixed order. The order must match exactly
   * what the subclass passes, because many neighbouring parameters share a type and a swap would
   * still compile.
   */
  protected PlanDetailBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, LinearLayout addedData, RecyclerView planRecycler, AppBarLayout appBar,
      ImageButton arrowImageButton, ImageView backButton, ImageView backButton1, View bottomSheetBg,
      View bottomSheetBg1, Button btnBuy, RelativeLayout cardConstraint,
      RelativeLayout cardConstraint1, CardView cardExtraPlan,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout container, RelativeLayout detLinear,
      ExpandableCardView detailPlan, View greyBar, Guideline guidDetailsBot,
      Guideline guideDetailsEnd, Guideline guideDetailsStart, Guideline guideDetailsTop,
      Guideline guideEnd, Guideline guideStart, Guideline guideTotalEnd, Guideline guideTotalStart,
      Guideline guideTotalTop, ImageButton icon, ImageView imgCloseNotification,
      ImageView imgExtraAddon, ConstraintLayout layoutAddOn, ConstraintLayout layoutCallDisc,
      ConstraintLayout layoutCalls, ConstraintLayout layoutDataQuota, ConstraintLayout layoutDataplanDisc,
      ConstraintLayout layoutTotalPrice, LinearLayout linear, LinearLayout ll, LinearLayout llPlanup,
      LinearLayout llSlider, TextView messageForAddPlan, NestedScrollView nestedScroll,
      ConstraintLayout noCallsAdded, RecyclerView planRecylerView, ImageView planUp3gpImageview,
      RelativeLayout rl1, View separator1, View separator2, Slidr slideMin, Slidr slidePack,
      TextView spaceTv, ConstraintLayout standardBottomSheet, TextView textDataPlan,
      TextView textDataPlanPrice, TextView textMinPrice, TextView textMins, TextView textNoDataAdded,
      TextView textReplace, RelativeLayout toolBarLayout, Toolbar toolbar,
      ConstraintLayout totalLayout, TextView tvDivider, TextView txtAddOn,
      TextView txtAddOnPrice, TextView txtCallDisc, TextView txtCallDiscPrice, TextView txtCalls,
      TextView txtCallsPrice, TextView txtChange, TextView txtDataQuota, TextView txtDataQuotaPrice,
      TextView txtDataplanDisc, TextView txtDataplanDiscPrice, TextView txtPlanUp, TextView txtPoints,
      TextView txtPrice, TextView txtPricePrice, TextView txtRincian, TextView txtRuby, TextView txtTitle,
      TextView txtTitle1, TextView txtToolbarBarTitle, TextView txtTotalPrice, RecyclerView addOnRecyclerView,
      LinearLayout validityLinear) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass in this
    // package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one argument into its field. Many arguments, such as appBar, the
    // guidelines, the toolbar and the title texts, are not stored here.
    this.addedDataLayout = addedData;
    this.planRecycler = planRecycler;
    this.bottomSheetBg = bottomSheetBg;
    this.bottomSheetBg1 = bottomSheetBg1;
    this.buyButton = btnBuy;
    this.cardConstraint = cardConstraint;
    this.cardExtraPlan = cardExtraPlan;
    this.coordinatorLayout = container;
    this.detailLinear = detLinear;
    this.detailPlan = detailPlan;
    // backButton holds the view passed as backButton, and backButton1 holds the one passed as
    // imgExtraAddon. The backButton1 parameter itself is not kept.
    this.backButton = backButton;
    this.backButton1 = imgExtraAddon;
    this.layoutAddOn = layoutAddOn;
    this.layoutCallDisc = layoutCallDisc;
    this.layoutCalls = layoutCalls;
    this.layoutDataQuota = layoutDataQuota;
    this.layoutDataplanDisc = layoutDataplanDisc;
    this.linear = linear;
    this.ll = ll;
    this.llPlanUp = llSlider;
    this.messageForAddPlan = messageForAddPlan;
    this.planUpImage = planUp3gpImageview;
    this.slideMin = slideMin;
    this.slidePack = slidePack;
    this.spaceTv = spaceTv;
    this.standardBottomSheet = standardBottomSheet;
    this.textDataPlan = textDataPlan;
    this.textDataPlanPrice = textDataPlanPrice;
    this.textMinPrice = textMinPrice;
    this.textMins = textMins;
    this.textChange = txtChange;
    this.textPlanUp = txtPlanUp;
    this.textAddOnPrice = txtAddOnPrice;
    this.textCallsPrice = txtCallsPrice;
    this.textDataQuotaPrice = txtDataQuotaPrice;
    this.textDataplanDiscPrice = txtDataplanDiscPrice;
    this.textCallDiscPrice = txtCallDiscPrice;
    this.textDataQuota = txtDataQuota;
    this.textCalls = txtCalls;
    this.textAddOn = txtAddOn;
    this.textPoints = txtPoints;
    this.textRuby = txtRuby;
    // textTotal comes from txtTotalPrice, while textPrice and textPricePrice come from txtPrice
    // and txtPricePrice. These names look alike, so check the argument before moving a field.
    this.textTotal = txtTotalPrice;
    this.textCallDisc = txtCallDisc;
    this.textNoDataAdded = textNoDataAdded;
    this.textPrice = txtPrice;
    this.textPricePrice = txtPricePrice;
    this.addOnRecycler = addOnRecyclerView;
    this.validityLinear = validityLinear;
  }

  /**
   * The implementing subclass stores the adapter and requests a rebind, and that rebind sets the
   * adapter on planRecycler.
   */
  public abstract void setPlanAdapter(@Nullable PlanAdapter planAdapter);
}
