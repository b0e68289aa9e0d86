/*
 * Connects RechargeActivity to its layout. The constructor fills the amount grid, payment-type
 * list and amount input fields and routes taps on the pay button to pay. unbind clears those
 * fields and the listener, and may run only once.
 */
package com.talvifen.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View payView;

  /**
   * Searches from the window's decor view, so the content view must be set first.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type.
    target.mPayAmountRv = Utils.findRequiredViewAsType(source, R.id.rv_pay_amount, "field 'mPayAmountRv'", RecyclerView.class);
    target.mPayTypeRv = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'mPayTypeRv'", RecyclerView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'mInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'pay'");
    payView = view;
    // Repeat taps that arrive before the first one is handled are ignored, so a quick double tap
    // calls pay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayAmountRv = null;
    target.mPayTypeRv = null;
    target.mInputEt = null;

    payView.setOnClickListener(null);
    payView = null;
  }
}
