/*
 * Binds the fragment's refresh layout and RecyclerView fields to the views with ids refreshLayout
 * and rv_order, failing if either is missing or of another type. unbind() clears both fields and
 * the target, and a second unbind() throws IllegalStateException.
 */
package com.talvifen.ui.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mOrderListRv = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'mOrderListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind() reaches the throw above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mOrderListRv = null;
  }
}
