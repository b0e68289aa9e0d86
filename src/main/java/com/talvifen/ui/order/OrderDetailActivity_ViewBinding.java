/*
 * Binds OrderDetailActivity's annotated view fields: the constructor finds each view by id under
 * source, which is the window's decor view when only the activity is given, and stores it in the
 * matching field; unbind nulls every field again. A missing view, or one of the wrong class, makes
 * the lookup throw an IllegalStateException naming the field, so the layout must provide all these
 * ids before binding.
 */
package com.talvifen.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvifen.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private OrderDetailActivity target;

  /**
   * The decor view holds the content only after setContentView, so this form must run after the
   * layout is set.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.mOrderStatusRl = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'mOrderStatusRl'", RelativeLayout.class);
    target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatusTv'", TextView.class);
    target.mOrderStatusTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status_tips, "field 'mOrderStatusTipsTv'", TextView.class);
    target.mOrderStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_order_status, "field 'mOrderStatusIv'", ImageView.class);
    target.mOrderExpressLl = Utils.findRequiredViewAsType(source, R.id.ll_order_express, "field 'mOrderExpressLl'", LinearLayout.class);
    // express_line goes into a plain View field, so no cast is needed and findRequiredView is
    // used.
    target.mExpressLine = Utils.findRequiredView(source, R.id.express_line, "field 'mExpressLine'");
    target.mExpressNumLl = Utils.findRequiredViewAsType(source, R.id.ll_express_num, "field 'mExpressNumLl'", LinearLayout.class);
    target.mExpressCompanyTv = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'mExpressCompanyTv'", TextView.class);
    // Id tv_tv_express_num feeds mExpressNumTv and rv_card feeds mRemarksRv below; ids and field
    // names need not match.
    target.mExpressNumTv = Utils.findRequiredViewAsType(source, R.id.tv_tv_express_num, "field 'mExpressNumTv'", TextView.class);
    target.mDKPriceRl = Utils.findRequiredViewAsType(source, R.id.rl_dk_price, "field 'mDKPriceRl'", RelativeLayout.class);
    target.mDKPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_dk_price, "field 'mDKPriceTv'", TextView.class);
    target.mMarketPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'mMarketPriceTv'", TextView.class);
    target.mExpressAddressLl = Utils.findRequiredViewAsType(source, R.id.ll_express_address, "field 'mExpressAddressLl'", LinearLayout.class);
    target.mNameAndPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'mNameAndPhoneTv'", TextView.class);
    target.mExpressAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_express_address, "field 'mExpressAddressTv'", TextView.class);
    target.mRemarksLl = Utils.findRequiredViewAsType(source, R.id.ll_order_remarks, "field 'mRemarksLl'", LinearLayout.class);
    target.mRemarksIv = Utils.findRequiredViewAsType(source, R.id.iv_remarks, "field 'mRemarksIv'", ImageView.class);
    target.mRemarksTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_remarks_type, "field 'mRemarksTypeTv'", TextView.class);
    target.mRemarksRv = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'mRemarksRv'", RecyclerView.class);
    target.mOrderGoodsInfoLl = Utils.findRequiredViewAsType(source, R.id.ll_order_goods_info, "field 'mOrderGoodsInfoLl'", LinearLayout.class);
    target.mGoodsRv = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'mGoodsRv'", RecyclerView.class);
    target.mAllPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'mAllPriceTv'", TextView.class);
    target.mExpressRl = Utils.findRequiredViewAsType(source, R.id.rl_express_cost, "field 'mExpressRl'", RelativeLayout.class);
    target.mExpressCostTv = Utils.findRequiredViewAsType(source, R.id.tv_express_cost, "field 'mExpressCostTv'", TextView.class);
    target.mOrderInfoLl = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'mOrderInfoLl'", LinearLayout.class);
    target.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNoTv'", TextView.class);
    target.mOrderCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'mOrderCreateTimeTv'", TextView.class);
    target.mOrderPayTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'mOrderPayTimeTv'", TextView.class);
    target.mOrderExpressTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_express_time, "field 'mOrderExpressTimeTv'", TextView.class);
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLl'", LinearLayout.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    target.mPayTv = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mPayTv'", TextView.class);
    // Each @BindView field of OrderDetailActivity has one assignment here and one null reset in
    // unbind; adding or removing a view means changing all three places.
    target.mConfirmReceiptTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm_receipt, "field 'mConfirmReceiptTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the views are reset.
    OrderDetailActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer reaches the views through these fields.
    target.mOrderStatusRl = null;
    target.mOrderStatusTv = null;
    target.mOrderStatusTipsTv = null;
    target.mOrderStatusIv = null;
    target.mOrderExpressLl = null;
    target.mExpressLine = null;
    target.mExpressNumLl = null;
    target.mExpressCompanyTv = null;
    target.mExpressNumTv = null;
    target.mDKPriceRl = null;
    target.mDKPriceTv = null;
    target.mMarketPriceTv = null;
    target.mExpressAddressLl = null;
    target.mNameAndPhoneTv = null;
    target.mExpressAddressTv = null;
    target.mRemarksLl = null;
    target.mRemarksIv = null;
    target.mRemarksTypeTv = null;
    target.mRemarksRv = null;
    target.mOrderGoodsInfoLl = null;
    target.mGoodsRv = null;
    target.mAllPriceTv = null;
    target.mExpressRl = null;
    target.mExpressCostTv = null;
    target.mOrderInfoLl = null;
    target.mOrderNoTv = null;
    target.mOrderCreateTimeTv = null;
    target.mOrderPayTimeTv = null;
    target.mOrderExpressTimeTv = null;
    target.mBottomLl = null;
    target.mCancelTv = null;
    target.mPayTv = null;
    target.mConfirmReceiptTv = null;
  }
}
