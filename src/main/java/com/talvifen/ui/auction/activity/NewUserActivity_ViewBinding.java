/*
 * Fills NewUserActivity's three view fields by id from a root view and clears them again on
 * unbind.
 */
package com.talvifen.ui.auction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.countdown.CountdownView;

public class NewUserActivity_ViewBinding implements Unbinder {
  private NewUserActivity target;

  @UiThread
  public NewUserActivity_ViewBinding(NewUserActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserActivity_ViewBinding(NewUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.mActivityCountdownView = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'mActivityCountdownView'", CountdownView.class);
    target.mGoodsRv = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'mGoodsRv'", RecyclerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_layout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are nulled.
    this.target = null;

    target.mActivityCountdownView = null;
    target.mGoodsRv = null;
    target.mFrameLayout = null;
  }
}
