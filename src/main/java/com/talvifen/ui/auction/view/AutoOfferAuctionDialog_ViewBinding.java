/*
 * Connects an AutoOfferAuctionDialog to its layout. The constructor looks up three input widgets
 * by id and stores them in the dialog's fields. It then finds six clickable views and gives each a
 * debounced click listener that calls the matching handler method on the dialog. The clickable
 * views are kept in this object's own fields so that unbind can later detach their listeners.
 * unbind clears the dialog's widget fields and every listener, and it may be called only once per
 * binding.
 */
package com.talvifen.ui.auction.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class AutoOfferAuctionDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private AutoOfferAuctionDialog target;

  /**
   * These views are kept only so unbind can remove their listeners and drop the references.
   */
  private View timeReduceView;
  private View timeAddView;
  private View offerReduceView;
  private View offerAddView;
  private View cancelAutoView;
  private View confirmView;

  @UiThread
  public AutoOfferAuctionDialog_ViewBinding(AutoOfferAuctionDialog dialog) {
    // Searches from the dialog window's decor view, so the dialog's content must already be set or
    // the required lookups below will not find their ids.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public AutoOfferAuctionDialog_ViewBinding(final AutoOfferAuctionDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source or the view has the wrong
    // type. The quoted string names the field or method in that error message.
    target.mOfferIntervalTv = Utils.findRequiredViewAsType(source, R.id.tv_offer_interval, "field 'mOfferIntervalTv'", TextView.class);
    target.mOfferLimitEt = Utils.findRequiredViewAsType(source, R.id.et_limit_offer, "field 'mOfferLimitEt'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_auto_offer_continue, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_time_reduce, "method 'timeReduce'");
    timeReduceView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeReduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_add, "method 'timeAdd'");
    timeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offer_reduce, "method 'offerReduce'");
    offerReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offerReduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offer_add, "method 'offerAdd'");
    offerAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offerAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelAuto'");
    cancelAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAuto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoOfferAuctionDialog target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields and the listeners below releases the view references. The
    // dialog must not use these fields after unbind.
    target.mOfferIntervalTv = null;
    target.mOfferLimitEt = null;
    target.mCheckBox = null;

    timeReduceView.setOnClickListener(null);
    timeReduceView = null;
    timeAddView.setOnClickListener(null);
    timeAddView = null;
    offerReduceView.setOnClickListener(null);
    offerReduceView = null;
    offerAddView.setOnClickListener(null);
    offerAddView = null;
    cancelAutoView.setOnClickListener(null);
    cancelAutoView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
