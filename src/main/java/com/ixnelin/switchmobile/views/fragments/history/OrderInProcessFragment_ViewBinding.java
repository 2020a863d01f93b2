package com.ixnelin.switchmobile.views.fragments.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class OrderInProcessFragment_ViewBinding implements Unbinder {
  public OrderInProcessFragment_ViewBinding(OrderInProcessFragment target, View source) {
    target.recyclerViewAll = butterknife.b.c_2.c(source, R.id.recyclerView_all, "field 'recyclerViewAll'", RecyclerView.class);
    target.errorView = butterknife.b.c_2.b(source, R.id.errorView, "field 'errorView'");
    target.view10 = butterknife.b.c_2.b(source, R.id.view10, "field 'view10'");
  }
}
