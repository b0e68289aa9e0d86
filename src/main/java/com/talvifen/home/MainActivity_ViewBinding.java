/*
 * Links MainActivity's viewPager and tabLayout fields to views found under a root view, and clears
 * both on unbind. The one-argument constructor uses the activity window's decor view as that root.
 * Each binding can be unbound once: after the first call the stored activity is null, so a second
 * call throws.
 */
package com.talvifen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.ViewPagerFixed;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View view) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both views.
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    activity     .tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.viewPager = null;
    activity     .tabLayout = null;
  }
}
