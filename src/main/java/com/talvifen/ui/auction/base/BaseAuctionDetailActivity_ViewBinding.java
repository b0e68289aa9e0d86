/*
 * Binds the views of the auction detail layout to fields of BaseAuctionDetailActivity and attaches
 * click handlers that forward to activity methods. unbind reverses all of it. The constructor
 * looks up every view by resource id under one root and fails if any is missing or has the wrong
 * type. It keeps each clicked view in its own field so unbind can detach the listener later.
 * unbind is meant to run once after construction; a second call throws because the activity
 * reference is cleared first.
 */
package com.talvifen.ui.auction.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvifen.R;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.banner.AutoScrollViewPager;
import com.zenderen.android.ui.countdown.CountdownView;

public class BaseAuctionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect that bindings were already cleared.
   */
  private BaseAuctionDetailActivity activity;

  /**
   * The seven views that get click listeners, kept only so unbind can remove those listeners.
   */
  private View historyTitleView;
  private View transactionTitleView;
  private View tipsView;
  private View settingView;
  private View depositSettingView;
  private View cancelAutoPriceView;
  private View balanceView;

  @UiThread
  public BaseAuctionDetailActivity_ViewBinding(BaseAuctionDetailActivity activity) {
    // Uses the window's decor view as the root, so the content layout must already be set or the
    // required lookups throw.
    this(activity,activity.getWindow().getDecorView());
  }

  @UiThread
  public BaseAuctionDetailActivity_ViewBinding(final BaseAuctionDetailActivity activity,
                                               View view) {
    this.activity = activity;
    // Reused for each view that needs a listener, or both a field and a listener.
    View target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is not of the given class; the quoted text only appears in that message.
    activity.mScrollSv = Utils.findRequiredViewAsType(view, R.id.sv_scroll, "field 'mScrollSv'", NestedScrollView.class);
    activity.mCommonToolbar = Utils.findRequiredViewAsType(view, R.id.cb_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    activity.mParentLl = Utils.findRequiredViewAsType(view, R.id.ll_parent, "field 'mParentLl'", LinearLayout.class);
    activity.mOfferPriceHistoryRl = Utils.findRequiredViewAsType(view, R.id.rl_offer_price_history, "field 'mOfferPriceHistoryRl'", RelativeLayout.class);
    // Bound as a plain View, so no type cast is checked.
    activity.popBg = Utils.findRequiredView(view, R.id.pop_bg, "field 'popBg'");
    activity.mGoodsSv = Utils.findRequiredViewAsType(view, R.id.sv_banner, "field 'mGoodsSv'", AutoScrollViewPager.class);
    activity.mImgTipsTv = Utils.findRequiredViewAsType(view, R.id.tv_img_tips, "field 'mImgTipsTv'", TextView.class);

    activity.mCurrentPriceTv = Utils.findRequiredViewAsType(view, R.id.tv_current_price, "field 'mCurrentPriceTv'", TextView.class);
    activity.mGoodsMarketPriceTv = Utils.findRequiredViewAsType(view, R.id.tv_goods_market_price, "field 'mGoodsMarketPriceTv'", TextView.class);
    activity.mBrowseCounts = Utils.findRequiredViewAsType(view, R.id.tv_browse_counts, "field 'mBrowseCounts'", TextView.class);
    activity.mAuctionOfferCounts = Utils.findRequiredViewAsType(view, R.id.tv_auction_offer_counts, "field 'mAuctionOfferCounts'", TextView.class);
    activity.mGoodsTagTv = Utils.findRequiredViewAsType(view, R.id.tv_goods_tag, "field 'mGoodsTagTv'", TextView.class);
    activity.mGoodsTitleTv = Utils.findRequiredViewAsType(view, R.id.goods_title, "field 'mGoodsTitleTv'", TextView.class);
    activity.mCountdownView = Utils.findRequiredViewAsType(view, R.id.countdown, "field 'mCountdownView'", CountdownView.class);
    activity.mStatusTv = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'mStatusTv'", TextView.class);
    // One lookup serves both the field and the click method; castView then checks the type
    // separately.
    target = Utils.findRequiredView(view, R.id.tv_history, "field 'mHistoryTitleTv' and method 'showPopWindow'");
    activity.mHistoryTitleTv = Utils.castView(target, R.id.tv_history, "field 'mHistoryTitleTv'", TextView.class);
    historyTitleView = target;
    // DebouncingOnClickListener uses one enabled flag shared by every instance. A tap on any bound
    // view ignores taps on all of them until the posted re-enable runs.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // The activity parameter is final so the anonymous listener can capture it; the listener
        // keeps the activity reachable until unbind removes it.
        activity.showPopWindow();
      }
    });
    activity.mOfferHistoryRv = Utils.findRequiredViewAsType(view, R.id.rv_offer_history, "field 'mOfferHistoryRv'", RecyclerView.class);


    activity.mTransactionRv = Utils.findRequiredViewAsType(view, R.id.rv_transaction_history, "field 'mTransactionRv'", RecyclerView.class);

    activity.mPriceTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_price_title, "field 'mPriceTitleTv'", TextView.class);
    activity.mStartPriceTv = Utils.findRequiredViewAsType(view, R.id.tv_start_price, "field 'mStartPriceTv'", TextView.class);
    activity.mOfferRangeTv = Utils.findRequiredViewAsType(view, R.id.tv_offer_range, "field 'mOfferRangeTv'", TextView.class);
    activity.mOfferRangeLl = Utils.findRequiredViewAsType(view, R.id.ll_offer_range, "field 'mOfferRangeLl'", LinearLayout.class);
    activity.mOfferCostTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_offer_cost_title, "field 'mOfferCostTitleTv'", TextView.class);
    activity.mOfferCostTv = Utils.findRequiredViewAsType(view, R.id.tv_offer_cost, "field 'mOfferCostTv'", TextView.class);
    activity.mOfferCostTipsTv = Utils.findRequiredViewAsType(view, R.id.tv_offer_cost_tips, "field 'mOfferCostTipsTv'", TextView.class);

    // Same field-plus-click pattern as the history title, forwarding to showTransactionPopWindow.
    target = Utils.findRequiredView(view, R.id.tv_transaction_history, "field 'mTransactionHistoryTitleTv' and method 'showTransactionPopWindow'");
    activity.mTransactionHistoryTitleTv = Utils.castView(target, R.id.tv_transaction_history, "field 'mTransactionHistoryTitleTv'", TextView.class);
    transactionTitleView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.showTransactionPopWindow();
      }
    });
    activity.mTransactionTitleLl = Utils.findRequiredViewAsType(view, R.id.ll_transaction_desc_title, "field 'mTransactionTitleLl'", LinearLayout.class);
    activity.mGoodsDetailLl = Utils.findRequiredViewAsType(view, R.id.ll_goods_detail, "field 'mGoodsDetailLl'", LinearLayout.class);
    activity.mGoodsRv = Utils.findRequiredViewAsType(view, R.id.rv_goods_img, "field 'mGoodsRv'", RecyclerView.class);
    activity.mAuctionOperationLl = Utils.findRequiredViewAsType(view, R.id.ll_operation, "field 'mAuctionOperationLl'", LinearLayout.class);
    activity.mAutoOfferStatusLl = Utils.findRequiredViewAsType(view, R.id.ll_auto_offer_status, "field 'mAutoOfferStatusLl'", LinearLayout.class);
    activity.mAutoOfferTipsLl = Utils.findRequiredViewAsType(view, R.id.ll_auto_offer_tips, "field 'mAutoOfferTipsLl'", LinearLayout.class);
    activity.mAutoOfferCountTv = Utils.findRequiredViewAsType(view, R.id.tv_auto_offer_counts, "field 'mAutoOfferCountTv'", TextView.class);
    activity.mOfferPriceTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_offer_price_title, "field 'mOfferPriceTitleTv'", TextView.class);
    activity.mAutoOfferSettingTv = Utils.findRequiredViewAsType(view, R.id.tv_auto_offer_setting, "field 'mAutoOfferSettingTv'", TextView.class);
    activity.mUserBalanceTv = Utils.findRequiredViewAsType(view, R.id.tv_user_balance, "field 'mUserBalanceTv'", TextView.class);
    activity.mAutoOfferLl = Utils.findRequiredViewAsType(view, R.id.ll_auto_offer, "field 'mAutoOfferLl'", LinearLayout.class);
    activity.mOperationOfferLl = Utils.findRequiredViewAsType(view, R.id.ll_operation_offer, "field 'mOperationOfferLl'", LinearLayout.class);
    activity.mNextAuctionTv = Utils.findRequiredViewAsType(view, R.id.tv_next_auction, "field 'mNextAuctionTv'", TextView.class);
    activity.mAuctionOfferRl = Utils.findRequiredViewAsType(view, R.id.rl_auction_offer, "field 'mAuctionOfferRl'", RelativeLayout.class);
    activity.mDepositRl = Utils.findRequiredViewAsType(view, R.id.rl_deposit, "field 'mDepositRl'", RelativeLayout.class);
    activity.mToTopIv = Utils.findRequiredViewAsType(view, R.id.iv_to_top, "field 'mToTopIv'", ImageView.class);
    // This view is looked up only for its click handler and is not stored on the activity; the
    // same holds for the next three views.
    target = Utils.findRequiredView(view, R.id.tv_auction_tips, "method 'showTipsDialog'");
    tipsView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.showTipsDialog();
      }
    });
    // Forwards taps on the settings icon to onSetting.
    target = Utils.findRequiredView(view, R.id.iv_setting, "method 'onSetting'");
    settingView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSetting();
      }
    });
    // Forwards taps on the deposit settings row to onDepositSetting.
    target = Utils.findRequiredView(view, R.id.rl_deposit_setting, "method 'onDepositSetting'");
    depositSettingView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onDepositSetting();
      }
    });
    // Forwards to cancelAutoOffer.
    target = Utils.findRequiredView(view, R.id.tv_cancel_auto_price, "method 'cancelAutoOffer'");
    cancelAutoPriceView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.cancelAutoOffer();
      }
    });
    // Forwards taps on the balance area to onRecharge.
    target = Utils.findRequiredView(view, R.id.ll_balance, "method 'onRecharge'");
    balanceView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onRecharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the activity into a local so the field can be cleared before the rest of the teardown.
    BaseAuctionDetailActivity activity = this.activity;
    // A second unbind, or one after teardown, ends here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulls every activity field set in the constructor so the activity no longer holds references
    // to these views.
    activity.mScrollSv = null;
    activity.mCommonToolbar = null;
    activity.mParentLl = null;
    activity.mOfferPriceHistoryRl = null;
    activity.popBg = null;
    activity.mGoodsSv = null;
    activity.mImgTipsTv = null;
    activity.mCurrentPriceTv = null;
    activity.mGoodsMarketPriceTv = null;
    activity.mBrowseCounts = null;
    activity.mAuctionOfferCounts = null;
    activity.mGoodsTagTv = null;
    activity.mGoodsTitleTv = null;
    activity.mCountdownView = null;
    activity.mStatusTv = null;
    activity.mHistoryTitleTv = null;
    activity.mOfferHistoryRv = null;
    activity.mTransactionRv = null;
    activity.mPriceTitleTv = null;
    activity.mStartPriceTv = null;
    activity.mOfferRangeTv = null;
    activity.mOfferRangeLl = null;
    activity.mOfferCostTitleTv = null;
    activity.mOfferCostTv = null;
    activity.mOfferCostTipsTv = null;
    activity.mTransactionHistoryTitleTv = null;
    activity.mTransactionTitleLl = null;
    activity.mGoodsDetailLl = null;
    activity.mGoodsRv = null;
    activity.mAuctionOperationLl = null;
    activity.mAutoOfferStatusLl = null;
    activity.mAutoOfferTipsLl = null;
    activity.mAutoOfferCountTv = null;
    activity.mOfferPriceTitleTv = null;

    activity.mAutoOfferSettingTv = null;
    activity.mUserBalanceTv = null;

    activity.mAutoOfferLl = null;
    activity.mOperationOfferLl = null;
    activity.mNextAuctionTv = null;
    activity.mAuctionOfferRl = null;
    activity.mDepositRl = null;
    activity.mToTopIv = null;

    // Each listener holds the activity, so removing the listeners breaks the view-to-activity
    // reference. These fields are never null here because the constructor sets them all or throws.
    historyTitleView.setOnClickListener(null);
    historyTitleView = null;
    transactionTitleView.setOnClickListener(null);
    transactionTitleView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    depositSettingView.setOnClickListener(null);
    depositSettingView = null;
    cancelAutoPriceView.setOnClickListener(null);
    cancelAutoPriceView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
