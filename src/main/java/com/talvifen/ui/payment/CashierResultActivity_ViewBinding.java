/*
 * Connects CashierResultActivity to its layout. The constructor looks up the message text and the
 * status icon and stores them in the activity's fields, then routes taps on the order-list and
 * home buttons to toOrderList and toHome. unbind reverses all of this and may run only once.
 */
package com.talvifen.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class CashierResultActivity_ViewBinding implements Unbinder {
  private CashierResultActivity target;

  private View orderListView;

  private View goHomeView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public CashierResultActivity_ViewBinding(CashierResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashierResultActivity_ViewBinding(final CashierResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in its message.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mPayStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mPayStatusIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_list, "method 'toOrderList'");
    // The tapped views are kept so that unbind can detach their listeners.
    orderListView = view;
    // The debouncing listener ignores repeat taps that arrive before the first one has been
    // handled, so one tap causes one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'toHome'");
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierResultActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mPayStatusIv = null;

    orderListView.setOnClickListener(null);
    orderListView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
