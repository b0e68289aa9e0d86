/*
 * Binds the eight view fields of a HomeTabGoodViewBinder.ViewHolder to views found under an item
 * layout, and clears them again on unbind. The constructor resolves each id inside source and
 * throws if a view is missing or has another class. unbind may be called only once.
 */
package com.talvifen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.countdown.CountdownView;

public class HomeTabGoodViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which marks the binding as released.
   */
  private HomeTabGoodViewBinder.ViewHolder holder;

  /**
   * Reached through ButterKnife.bind in the ViewHolder constructor, with the inflated item view
   * passed as source.
   */
  @UiThread
  public HomeTabGoodViewBinder$ViewHolder_ViewBinding(HomeTabGoodViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    holder.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    holder.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'tvPriceDesc'", TextView.class);
    holder.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    holder.layoutCountdown = Utils.findRequiredViewAsType(source, R.id.layout_countdown, "field 'layoutCountdown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabGoodViewBinder.ViewHolder target = this.holder;
    // Calling unbind again throws IllegalStateException, because the first call already nulled
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.imgGood = null;
    target.tvStatus = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvPriceDesc = null;
    target.countdownView = null;
    target.layoutCountdown = null;
  }
}
