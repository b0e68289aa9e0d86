/*
 * Wires SettingActivity's three click methods to views in a layout and removes those listeners on
 * unbind. Each view is kept in a field so unbind can reach it after the activity reference is
 * dropped. The one-argument constructor searches the window's decor view.
 */
package com.talvifen.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Held only so unbind can detach this view's listener; the other two view fields serve the same
   * purpose.
   */
  private View viewServerProtocol;

  private View viewAbout;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the quoted method name identifies the binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_server_protocol, "method 'toServerProtocol'");
    viewServerProtocol = view;
    // ButterKnife's DebouncingOnClickListener ignores closely repeated taps, so a quick double tap
    // runs toServerProtocol only once; the same holds for about and logout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toServerProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'toAbout'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws instead of dereferencing views that have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops its reference to the activity, since each anonymous listener
    // captured target.
    viewServerProtocol.setOnClickListener(null);
    viewServerProtocol = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
