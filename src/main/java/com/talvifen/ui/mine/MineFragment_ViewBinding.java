/*
 * Connects MineFragment to its inflated layout. The constructor looks up seven views by id and
 * stores them in the fragment's fields, then puts a click listener on twelve views, each
 * forwarding to one MineFragment handler. Each clickable view is also kept in a field here so that
 * unbind can later detach its listener. unbind may run once; it clears the fragment's view fields
 * and this object's references.
 */
package com.talvifen.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MineFragment target;

  /**
   * Kept only so that unbind can remove this view's listener; each of the view fields below serves
   * the same purpose for its handler.
   */
  private View viewSetting;

  private View viewOrder;

  private View viewOrderAll;

  private View viewAuctionMine;

  private View viewAuctioning;

  private View viewAuctionNo;

  private View viewRecharge;

  private View viewAddress;

  private View viewCustomer;

  private View viewCoin;

  private View viewDikoubi;

  private View viewPhoneTicket;

  /**
   * Each findRequired call throws IllegalStateException, naming the field or method in its quoted
   * text, if the id is missing from source. A layout that lacks any of these ids therefore fails
   * here rather than at first use. The local view variable is reused for each clickable view in
   * turn.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class and fails if, for example, ll_parent is
    // not a LinearLayout.
    target.mParentLl = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mParentLl'", LinearLayout.class);
    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mUserIv'", ImageView.class);
    target.mUserNickNameTv = Utils.findRequiredViewAsType(source, R.id.iv_user_nick_name, "field 'mUserNickNameTv'", TextView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdTv'", TextView.class);
    target.tvCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_coinNum, "field 'tvCoinNum'", TextView.class);
    target.tvVoucherNum = Utils.findRequiredViewAsType(source, R.id.tv_voucherNum, "field 'tvVoucherNum'", TextView.class);
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'toSetting'");
    viewSetting = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from any such
    // listener is still being debounced, so a quick double tap calls toSetting once. The same
    // holds for every handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'goToOrder'");
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_all, "method 'goToOrderAll'");
    viewOrderAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToOrderAll();
      }
    });
    // tv_auction_mine is also the view that MineFragment anchors its unpaid badge to.
    view = Utils.findRequiredView(source, R.id.tv_auction_mine, "method 'goAuctionOrder'");
    viewAuctionMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAuctionOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auctioning, "method 'goAuctioningOrder'");
    viewAuctioning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAuctioningOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auction_no, "method 'goAuctionOrderNo'");
    viewAuctionNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAuctionOrderNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'goRecharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "method 'goToAddress'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer, "method 'goToCustomer'");
    viewCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coin, "method 'goToCoinDetail'");
    viewCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCoinDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dikoubi, "method 'goToDikoubiDetail'");
    viewDikoubi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToDikoubiDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone_ticket, "method 'goToPhoneTicketDetail'");
    viewPhoneTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToPhoneTicketDetail();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. After the fields
   * are nulled here, MineFragment sees null in any of these view fields it reads later.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLl = null;
    target.mUserIv = null;
    target.mUserNickNameTv = null;
    target.mUserIdTv = null;
    target.tvCoinNum = null;
    target.tvVoucherNum = null;
    target.tvTicket = null;

    // Removing each listener keeps the views from holding the fragment through the anonymous
    // listeners, which capture target.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewOrderAll.setOnClickListener(null);
    viewOrderAll = null;
    viewAuctionMine.setOnClickListener(null);
    viewAuctionMine = null;
    viewAuctioning.setOnClickListener(null);
    viewAuctioning = null;
    viewAuctionNo.setOnClickListener(null);
    viewAuctionNo = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewCustomer.setOnClickListener(null);
    viewCustomer = null;
    viewCoin.setOnClickListener(null);
    viewCoin = null;
    viewDikoubi.setOnClickListener(null);
    viewDikoubi = null;
    viewPhoneTicket.setOnClickListener(null);
    viewPhoneTicket = null;
  }
}
