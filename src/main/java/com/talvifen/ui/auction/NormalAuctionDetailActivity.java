/*
 * Shows the detail screen for a traditional auction, where every bid costs a fixed coin fee. The
 * base activity renders the common detail, and this subclass labels the tag and fee, and makes the
 * offer button bid while the offer panel is visible or go to the next auction otherwise. Live
 * offer events refresh the price, the countdown and the bid history, and end events show a win or
 * end dialog. A deduction-coin notice uses its own dialog, and the end dialog is held back while
 * that notice is open.
 */
package com.talvifen.ui.auction;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.view.DefaultTipsDialog;
import com.talvifen.util.SpanUtils;
import com.zenderen.android.util.C;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.websocket.event.AuctionDKCoinEvent;
import com.zenderen.android.websocket.event.AuctionOfferEvent;

import java.util.ArrayList;

/**
 * 传统拍卖详情
 */
@Route(path = "/auction/detail/normal")
public class NormalAuctionDetailActivity extends BaseAuctionDetailActivity<NormalAuctionPresenter> {
    /**
     * Used only for the deduction-coin notice, created lazily and reused for later notices.
     */
    private DefaultTipsDialog tipsDialog;

    @Override
    protected NormalAuctionPresenter getAuctionPresenter() {
        return new NormalAuctionPresenter(this);
    }

    @Override
    protected View.OnClickListener getOfferPriceListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer panel's visibility, not the auction status, chooses the action. If
                // neither view is visible, a click does nothing.
                if (mOperationOfferLl.getVisibility() == View.VISIBLE) {
                    if (mBaseAuctionPresenter != null) {
                        mBaseAuctionPresenter.normalOffer(getAuctionId());
                    }
                } else if (mNextAuctionTv.getVisibility() == View.VISIBLE) {
                    toNextAuction();
                }
            }
        };
    }

    /**
     * 设置拍卖详情
     */
    @Override
    public void setAuctionDetail(AuctionDetail auctionDetail, boolean isNeedShowEndDialog) {
        super.setAuctionDetail(auctionDetail, isNeedShowEndDialog);
        mGoodsTagTv.setText("0元起拍");
        mGoodsTagTv.setBackgroundResource(R.drawable.bg_tag_red);
        if (auctionDetail.auctionInfo != null) {
            // Both fee labels read, for example, "2拍币/次" for auctionFee 2.
            mOfferCostTv.setText(auctionDetail.auctionInfo.auctionFee + "拍币/次");
            mOfferPriceTitleTv.setText("出价");
            mOfferCostTipsTv.setText(auctionDetail.auctionInfo.auctionFee + "拍币/次");
        }
    }

    /**
     * 对接实时推送数据
     */
    @Override
    public void onAuctionInfoRes(AuctionOfferEvent auctionOfferEvent) {
        super.onAuctionInfoRes(auctionOfferEvent);
        // Events with a current price of 0 leave the price and history alone, but they still reach
        // the end check below.
        if (auctionOfferEvent.auctionId == getAuctionId() && auctionOfferEvent.currentPrice != 0) {
            if (auctionOfferEvent.status == C.auctionStatus_playing) {
                mCountdownView.start(auctionOfferEvent.endTime - System.currentTimeMillis() - localTimeDifference);
            }
            setRefreshStatus(C.auctionStatus_playing, true);
            mCurrentPriceTv.setText(auctionOfferEvent.currentPrice + "");
            // Keeps the cached detail's price in step with the push.
            mBaseAuctionPresenter.getAuctionDetail().auctionInfo.currentPrice = auctionOfferEvent.currentPrice;
            AuctionOfferHistory history = new AuctionOfferHistory();
            history.afterPrice = auctionOfferEvent.currentPrice + "";
            history.nickname = auctionOfferEvent.nickName;
            history.headImg = auctionOfferEvent.headImg;
            // A new row goes on top only when the bidder differs from the top row, so repeated
            // bids by one nickname add nothing. An empty list takes the first row.
            ArrayList<AuctionOfferHistory> list = (ArrayList<AuctionOfferHistory>) mOfferPriceAdapter.getItems();
            if (list.isEmpty()) {
                list.add(history);
            } else if (!TextUtils.equals(list.get(0).nickname, history.nickname)) {
                list.add(0, history);
            }
            setOfferHistory(list);
        }
        if (auctionOfferEvent.auctionId == getAuctionId() && auctionOfferEvent.status >= C.auctionStatus_done) {
            // The countdown is zeroed for every finished status before the dialog choice.
            mCountdownView.allShowZero();
            if (UserManager.getInstance().getUser() != null && auctionOfferEvent.userId == UserManager.getInstance().getUser().id.longValue()) {
                //自己拍中了
                showAuctionSuccessDialog(mBaseAuctionPresenter.getAuctionDetail().auctionInfo);
                setRefreshStatus(auctionOfferEvent.status, true);
            } else {
                showAuctionEndDialog();
                //自己没有拍中
                setRefreshStatus(auctionOfferEvent.status, true);
            }
        }
    }

    @Override
    public boolean supportDeposit() {
        return mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null
                && mBaseAuctionPresenter.getAuctionDetail().auctionInfo.canDeposit == 1;
    }

    /**
     * 抵扣币通知
     */
    @Override
    public void onDKCoin(AuctionDKCoinEvent dkCoinEvent) {
        super.onDKCoin(dkCoinEvent);
        if (tipsDialog == null) {
            tipsDialog = new DefaultTipsDialog(context);
        }
        // The amount is formatted with toTenThousandCount2 and highlighted inside the title.
        String dkCoin = CommonUtil.toTenThousandCount2(dkCoinEvent.dkCoin + "");
        String title = String.format("获得%s抵扣币", dkCoin);
        SpanUtils.setSelectTextColor(tipsDialog.getTitleTv(), title, new String[]{dkCoin});
        tipsDialog.showTitle();
        tipsDialog.setDefaultContent("当您未拍中时，会将您的出价补偿为等额抵扣币。抵扣币可以在特惠购直接抵扣商品金额。", new String[]{});
        tipsDialog.setConfirmContext("确认");
        // Confirming records one report id, and dismissing records another through setReportId.
        tipsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReportId("A_TALVIFEN0013000158");
            }
        });
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setReportId("A_TALVIFEN0013000159");
            }
        });
        tipsDialog.show();
    }

    @Override
    protected void showAuctionEndDialog() {
        // The end dialog is suppressed while the deduction notice is showing, so the two do not
        // stack.
        if (tipsDialog == null || !tipsDialog.isShowing()) {
            super.showAuctionEndDialog();
        }
    }
}
