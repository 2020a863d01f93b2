/*
 * Assigns WaitingPaymentFragment's three @BindView fields from a view tree; ButterKnife's
 * findRequired calls throw with the quoted field name when an id is missing, and unbind leaves the
 * fields as they are.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class WaitingPaymentFragment_ViewBinding implements Unbinder {
  public WaitingPaymentFragment_ViewBinding(WaitingPaymentFragment target, View source) {
    target.recyclerViewAll = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerViewAll'", RecyclerView.class);
    target.errorView = Utils.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.view10 = Utils.findRequiredView(source, R.id.view10, "field 'view10'");
  }

  @Override
  public void unbind() {
  }
}
