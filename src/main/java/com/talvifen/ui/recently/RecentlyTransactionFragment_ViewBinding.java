/*
 * Looks up the refresh layout, record list and title view of RecentlyTransactionFragment in a
 * given root view and assigns them to its fields, then nulls those fields in unbind().
 */
package com.talvifen.ui.recently;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;

public class RecentlyTransactionFragment_ViewBinding implements Unbinder {
  private RecentlyTransactionFragment target;

  /**
   * The only constructor; the caller supplies the fragment's root view to search.
   */
  @UiThread
  public RecentlyTransactionFragment_ViewBinding(RecentlyTransactionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all three.
    target.mRefreshSv = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mRefreshSv'", SmartRefreshLayout.class);
    target.mRecentlyRv = Utils.findRequiredViewAsType(source, R.id.rv_recently, "field 'mRecentlyRv'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyTransactionFragment target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are destroyed.
    target.mRefreshSv = null;
    target.mRecentlyRv = null;
    target.mTitleTv = null;
  }
}
