/*
 * Connects HomeFragment's view fields to the views of an inflated layout, and later releases them.
 * The constructor looks up each view by resource id inside source and assigns it to the fragment,
 * failing at once if a required view is absent or has the wrong class. unbind then nulls the same
 * fields. The instance holds the fragment between those two calls, and unbind may run only once
 * for each binding.
 */
package com.talvifen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.talvifen.ui.view.LoopSwitchView;
import com.zenderen.android.ui.ViewPagerFixed;
import com.zenderen.android.ui.banner.AutoScrollViewPager;
import com.zenderen.android.ui.countdown.CountdownView;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.rd.PageIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, which uses null to mark the
   * binding as already released.
   */
  private HomeFragment fragment;

  /**
   * Must run on the UI thread after the layout has been inflated into source, because every lookup
   * searches source's view tree. A single missing id aborts the whole binding with an exception.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment fragment, View source) {
    this.fragment = fragment;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException naming the quoted field
    // when the id is not found or the view cannot be cast to the given class. The quoted text only
    // feeds that message.
    fragment.imgNewer = Utils.findRequiredViewAsType(source, R.id.img_newer, "field 'imgNewer'", ImageView.class);
    // This countdown uses R.id.countdown, which is a different id from the R.id.countdownView
    // bound to countdownView below, so the two timers are separate views.
    fragment.countdownNewer = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdownNewer'", CountdownView.class);
    fragment.layoutNewer = Utils.findRequiredViewAsType(source, R.id.layout_newer, "field 'layoutNewer'", FrameLayout.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AutoScrollViewPager.class);
    fragment.toolbarLayoutTopic = Utils.findRequiredViewAsType(source, R.id.toolbar_layout_topic, "field 'toolbarLayoutTopic'", CollapsingToolbarLayout.class);
    fragment.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    fragment.appBarTopic = Utils.findRequiredViewAsType(source, R.id.app_bar_topic, "field 'appBarTopic'", AppBarLayout.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'viewPager'", ViewPagerFixed.class);
    fragment.layoutSignin = Utils.findRequiredViewAsType(source, R.id.layout_signin, "field 'layoutSignin'", RelativeLayout.class);
    fragment.layoutGet = Utils.findRequiredViewAsType(source, R.id.layout_get, "field 'layoutGet'", RelativeLayout.class);
    fragment.layoutCharge = Utils.findRequiredViewAsType(source, R.id.layout_charge, "field 'layoutCharge'", RelativeLayout.class);
    fragment.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
    fragment.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
    fragment.imgGet = Utils.findRequiredViewAsType(source, R.id.img_get, "field 'imgGet'", ImageView.class);
    fragment.tvSignin = Utils.findRequiredViewAsType(source, R.id.tv_signin, "field 'tvSignin'", TextView.class);
    fragment.imgSignin = Utils.findRequiredViewAsType(source, R.id.img_signin, "field 'imgSignin'", ImageView.class);
    fragment.loopView = Utils.findRequiredViewAsType(source, R.id.loopView, "field 'loopView'", LoopSwitchView.class);
    fragment.imgHot = Utils.findRequiredViewAsType(source, R.id.img_hot, "field 'imgHot'", ImageView.class);
    fragment.tvHotName = Utils.findRequiredViewAsType(source, R.id.tv_hot_name, "field 'tvHotName'", TextView.class);
    fragment.tvHotPrice = Utils.findRequiredViewAsType(source, R.id.tv_hot_price, "field 'tvHotPrice'", TextView.class);
    fragment.tvHotDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_hot_duration, "field 'tvHotDurationDesc'", TextView.class);
    fragment.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    fragment.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    fragment.btnGoto = Utils.findRequiredViewAsType(source, R.id.btn_goto, "field 'btnGoto'", Button.class);
    // layoutHotReal is bound from R.id.layout_hot_real2. The field name and the id differ, so
    // search by the id when tracing this view in the layout.
    fragment.layoutHotReal = Utils.findRequiredViewAsType(source, R.id.layout_hot_real2, "field 'layoutHotReal'", FrameLayout.class);
    fragment.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'tvPriceDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.fragment;
    // A second unbind finds the field already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding drops its fragment reference even though the
    // fragment object lives on.
    this.fragment = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without holding the
    // old views. The fields here match the constructor's assignments one for one.
    target.imgNewer = null;
    target.countdownNewer = null;
    target.layoutNewer = null;
    target.refreshLayout = null;
    target.banner = null;
    target.toolbarLayoutTopic = null;
    target.pageIndicatorView = null;
    target.tabLayout = null;
    target.appBarTopic = null;
    target.viewPager = null;
    target.layoutSignin = null;
    target.layoutGet = null;
    target.layoutCharge = null;
    target.layoutHot = null;
    target.tvGet = null;
    target.imgGet = null;
    target.tvSignin = null;
    target.imgSignin = null;
    target.loopView = null;
    target.imgHot = null;
    target.tvHotName = null;
    target.tvHotPrice = null;
    target.tvHotDurationDesc = null;
    target.countdownView = null;
    target.tvMarketPrice = null;
    target.btnGoto = null;
    target.layoutHotReal = null;
    target.tvPriceDesc = null;
  }
}
