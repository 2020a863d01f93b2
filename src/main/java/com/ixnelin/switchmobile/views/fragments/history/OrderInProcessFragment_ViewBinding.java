/*
 * Connects OrderInProcessFragment's three view fields to views in its inflated layout and clears
 * them on unbind.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class OrderInProcessFragment_ViewBinding implements Unbinder {
  private OrderInProcessFragment target;

  /**
   * Each lookup throws if the id is absent from source, and the quoted text names the field in
   * that error. The RecyclerView lookup also checks the view's type before casting.
   */
  public OrderInProcessFragment_ViewBinding(OrderInProcessFragment target, View source) {
    this.target = target;
    target.recyclerViewAll = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerViewAll'", RecyclerView.class);
    target.errorView = Utils.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.view10 = Utils.findRequiredView(source, R.id.view10, "field 'view10'");
  }

  /**
   * Drops the target and the views bound to its fields; a second call throws, as in generated
   * bindings.
   */
  @Override
  public void unbind() {
    OrderInProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerViewAll = null;
    target.errorView = null;
    target.view10 = null;
  }
}
