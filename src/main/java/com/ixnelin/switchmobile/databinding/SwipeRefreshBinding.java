/*
 * Declares the typed view holder for a pull-to-refresh screen with confirm and cancel buttons. It
 * is an abstract ViewDataBinding that keeps five of the views passed to its constructor, plus the
 * binding of an included toolbar layout, as public final fields, and it does not store the rest.
 * The included binding is registered as a child of this one. Three protected variables, two
 * strings and a listener, hold values for a subclass to bind. The two abstract setters are how
 * callers supply the listener and the view model.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.callbacks.NavigationListener;
import com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel;

public abstract class SwipeRefreshBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * The binding of the included toolbar layout; the toolbar's own views are reached through it,
   * not through fields of this class.
   */
  @NonNull
  public final DealsErrorBinding toolbarBinding;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * No setter for mPlanTitle or mPlanSubtitle is declared in this class, so only subclass code
   * assigns them.
   */
  protected String mPlanTitle;

  protected String mPlanSubtitle;

  protected NavigationListener mPlanSummary;

  /**
   * Most parameters, including every guideline, both constraint layouts, the icons and the
   * recycler view, are accepted but not kept.
   */
  protected SwipeRefreshBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, Button cancelBuy, Button confirmBuy,
      ConstraintLayout constraintLayout, ConstraintLayout constraintLayout1,
      Guideline guidelineBuyLeft, View horizontalLine, Guideline guidelineBuyRight,
      Guideline guidelineBuyTop, Guideline guidelineBuyBottom, Guideline guidelineTitleLeft,
      Guideline guidelineTitleRight, Guideline guidelineUsage, Guideline guidelineUsageBottom,
      Guideline guidelineTitleStart, Guideline guidelineTitleEnd, Guideline guidelineSubtitleStart,
      DealsErrorBinding includeToolbar, TextView subtitle,
      ImageView imgIcon, TextView messageText, RecyclerView planSummaryRecyclerView,
      TextView planTitle, ImageView planTypeIcon, TextView planValidity, SwipeRefreshLayout pullToRefresh,
      View victoryView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelBuy;
    this.confirmButton = confirmBuy;
    this.toolbarBinding = includeToolbar;
    // Registering the included binding links it to this one, so that running this binding's
    // pending bindings also runs the toolbar's. It has to follow the field assignment, because the
    // field is what gets passed.
    setContainedBinding(this.toolbarBinding);
    this.messageText = messageText;
    this.titleText = planValidity;
    this.swipeRefresh = pullToRefresh;
  }

  public abstract void setPlanSummary(@Nullable NavigationListener planSummary);

  /**
   * No field for the view model is declared here; storing it is left to the implementing subclass.
   */
  public abstract void setViewModel(@Nullable DealsViewModel viewModel);
}
