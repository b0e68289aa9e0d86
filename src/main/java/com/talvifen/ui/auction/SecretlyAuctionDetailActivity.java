/*
 * Drives the auction detail screen where the price slot shows the user's own bid, or "?" before
 * any bid, instead of a current price, on top of the base detail activity and its presenter.
 * Loading the detail and every balance event re-check a violation notice, and loading also checks
 * an away-bids notice; both share one tips dialog. The offer button opens a pop window that sends
 * the typed price through the presenter. When a websocket event puts this auction at or past done
 * status, the offer history is fetched and then shown in an end dialog.
 */
package com.talvifen.ui.auction;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.home.entity.User;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.talvifen.ui.auction.view.DefaultTipsDialog;
import com.talvifen.ui.auction.view.SecretlyAuctionEndDialog;
import com.talvifen.ui.auction.view.SecretlyAuctionPopWindow;
import com.zenderen.android.http.Result;
import com.zenderen.android.util.C;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.TimeUtil;
import com.zenderen.android.websocket.event.AuctionOfferEvent;
import com.zenderen.android.websocket.event.UserAccountEvent;

import java.util.ArrayList;
import java.util.Date;

/**
 * @descption 比价捡漏
 */
@Route(path = "/auction/detail/secretly")
public class SecretlyAuctionDetailActivity extends BaseAuctionDetailActivity<SecretlyAuctionPresenter> {

    /**
     * Shared by the violation and away-bids notices and created by whichever needs it first; while
     * it is showing, the offer pop window is not opened.
     */
    private DefaultTipsDialog tipsDialog;
    /**
     * Built on the first offer tap and reused, so its listeners are attached only once.
     */
    private SecretlyAuctionPopWindow popWindow;
    private SecretlyAuctionEndDialog endDialog;

    @Override
    protected SecretlyAuctionPresenter getAuctionPresenter() {
        return new SecretlyAuctionPresenter(this);
    }


    /**
     * After the base applies the detail, the violation check runs before the away-bids check, so a
     * visible violation notice keeps its text.
     */
    @Override
    public void setAuctionDetail(AuctionDetail auctionDetail, boolean isNeedShowEndDialog) {
        super.setAuctionDetail(auctionDetail, isNeedShowEndDialog);
        showViolationDialog();
        showAwayOfferTips();

        mPriceTitleTv.setText("我的出价");
        // A stored bid of 0 means no bid yet and shows "?"; a bid of 1200 shows "1200".
        mCurrentPriceTv.setText(auctionDetail.myAuctionPrice == 0 ? "?" : auctionDetail.myAuctionPrice + "");
        mGoodsTagTv.setText("比价捡漏");
        mGoodsTagTv.setBackgroundResource(R.drawable.bg_tag_orange);

        // isAuction true picks the modify-bid label, false the bid-now label.
        mOfferPriceTitleTv.setText(auctionDetail.isAuction ? "修改出价" : "立即出价");
        // Shows the coin fee taken per bid, from auctionInfo.auctionFee.
        mOfferCostTipsTv.setText("消耗" + auctionDetail.auctionInfo.auctionFee + "拍币");
    }

    @Override
    protected void showAuctionEndDialog() {
        // The end dialog appears only after the history request succeeds; on error nothing is
        // shown.
        mBaseAuctionPresenter.getOfferHistory(getAuctionId(), new RequestListener() {
            @Override
            public void success(Object data) {
                onOfferHistory((ArrayList<SecretlyAuctionPriceUserInfo>) data);
            }

            @Override
            public void error(String code) {

            }

            public void onOfferHistory(ArrayList<SecretlyAuctionPriceUserInfo> list) {
                // Closes any open tips notice so it does not sit over the end dialog.
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
                showAuctionEndDialog(list);
            }

        });
    }

    @Override
    public void onBalance(UserAccountEvent balanceEvent) {
        super.onBalance(balanceEvent);
        // Balance changes re-run the violation check, which rewrites the tips dialog content even
        // while it is showing.
        showViolationDialog();
    }

    @Override
    protected View.OnClickListener getOfferPriceListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the next-auction view is visible with the next-round text, the same button
                // moves to the next auction instead of bidding.
                if (mNextAuctionTv.getVisibility() == View.VISIBLE && mNextAuctionTv.getText().equals("下一场")) {
                    /*下一场*/
                    toNextAuction();
                    return;
                }
                // If the violation notice ends up showing, showOfferPopWindow returns at once
                // because the tips dialog is visible.
                showViolationDialog();
                showOfferPopWindow();
            }
        };
    }


    /*离开期间有人出价提示*/
    private void showAwayOfferTips() {
        // Needs a loaded detail with isAuction true and at least one bid made while the user was
        // away.
        if (mBaseAuctionPresenter.getAuctionDetail() == null || !mBaseAuctionPresenter.getAuctionDetail().isAuction) {
            return;
        }
        if (mBaseAuctionPresenter.getAuctionDetail().latestAuctionedUserCount <= 0) {
            return;
        }
        if (tipsDialog == null) {
            tipsDialog = new DefaultTipsDialog(this);
        }

        // Content and listener are set only when the dialog is not already showing, so a visible
        // notice, such as the violation one, keeps its text and its confirm action.
        if (!tipsDialog.isShowing()) {
            // Replaces any earlier confirm action with an empty one.
            tipsDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            tipsDialog.setTitle(getResources().getString(R.string.tips_title));
            String msg = "您离开期间有" + mBaseAuctionPresenter.getAuctionDetail().latestAuctionedUserCount + "人出价";
            tipsDialog.setDefaultContent(msg, new String[0]);
            tipsDialog.setConfirmContext("确定");
            tipsDialog.show();
        }
    }

    /*展示出价弹框*/
    private void showOfferPopWindow() {
        // Any visible tips notice blocks the pop window until it is closed.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        if (popWindow == null) {
            popWindow = new SecretlyAuctionPopWindow();
            popWindow.setOnOfferListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the price read from the pop window at tap time; the presenter may
                    // refuse for low balance and then never calls back.
                    mBaseAuctionPresenter.secretlyOfferPrice(getAuctionId(), popWindow.getInputPrice(), new RequestListener() {
                        @Override
                        public void success(Object data) {
                            onOfferSuccess((Result) data);
                        }

                        public void onOfferSuccess(Result result) {
                            // Shows the pop window's current input once the server accepts, with 0
                            // shown as "?".
                            long inputPrice = popWindow.getInputPrice();
                            mCurrentPriceTv.setText(inputPrice == 0 ? "?" : inputPrice + "");
                        }
                    });
                }
            });
            popWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Hides the dim background that was made visible just before showing.
                    popBg.setVisibility(View.GONE);
                }
            });
        }
        // Prefills the existing bid, or else half the market price truncated: marketPrice 999
        // gives 499.5, then 499.
        if (mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null) {
            if (mBaseAuctionPresenter.getAuctionDetail().myAuctionPrice != 0) {
                popWindow.setInputPrice(mBaseAuctionPresenter.getAuctionDetail().myAuctionPrice);
            } else {
                popWindow.setInputPrice((long) (mBaseAuctionPresenter.getAuctionDetail().auctionInfo.marketPrice / 2d));
            }
        }
        popWindow.setPopWindowInfo(UserManager.getInstance().getUser(), mBaseAuctionPresenter.getAuctionDetail());
        // Shows only when the fragment is not already added, visible or being removed, so the same
        // fragment is not added twice.
        if (!popWindow.isAdded() && !popWindow.isVisible() && !popWindow.isRemoving()) {
            popBg.setVisibility(View.VISIBLE);
            popWindow.show(getSupportFragmentManager(), SecretlyAuctionPopWindow.class.getSimpleName());
        }
    }


    /*展示用户违约*/
    private void showViolationDialog() {
        // Both the detail and the user are needed, since the message uses the user's nickname.
        AuctionDetail detail = mBaseAuctionPresenter.getAuctionDetail();
        if (detail == null || UserManager.getInstance().getUser() == null) {
            return;
        }

        if (!detail.isViolationUser) {
            return;
        }
        if (tipsDialog == null) {
            tipsDialog = new DefaultTipsDialog(this);
        }
        // Content and confirm action are rewritten on every call; confirming calls the presenter's
        // defaultAuction.
        tipsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseAuctionPresenter.defaultAuction();
            }
        });
        tipsDialog.setTitle(getResources().getString(R.string.violation_title));
        String violationTimeStr = TimeUtil.formatDateStyle5(new Date(detail.violationTime));
        String bailAmountWyStr = CommonUtil.toTenThousandCount(detail.bailAmount);
        User user = UserManager.getInstance().getUser();
        String tipsStr = String.format(getResources().getString(R.string.violation_tips), user.nickName, violationTimeStr, detail.violationGoodsName, bailAmountWyStr);
        // Four substrings passed with the message to setDefaultContent; the second is a separate
        // resource string, the rest are formatted values.
        String[] tipsResTargetText = {user.nickName,getResources().getString(R.string.violation_select_tips1), detail.violationGoodsName, bailAmountWyStr};
        tipsDialog.setDefaultContent(tipsStr, tipsResTargetText);
        if (!tipsDialog.isShowing()) {
            // The base decides through enableShowDialog whether a dialog may appear now.
            if (enableShowDialog()) {
                tipsDialog.show();
            }
        }
    }

    @Override
    public void onAuctionInfoRes(AuctionOfferEvent event) {
        super.onAuctionInfoRes(event);
        // Only events for this auction count, and any status at or past done, not just done
        // itself.
        if (event.auctionId == getAuctionId() && event.status >= C.auctionStatus_done) {
            /*停止刷新 成交*/
            mCountdownView.allShowZero();
            showAuctionEndDialog();
            setRefreshStatus(event.status, true);
        }

    }

    /**
     * Turns off the base screen's deposit support; supportOfferHistory below likewise turns off
     * its offer history support.
     */
    @Override
    public boolean supportDeposit() {
        return false;
    }

    @Override
    public boolean supportOfferHistory() {
        return false;
    }

    /**
     * Reuses one end dialog; the list is set again even when it is already showing.
     */
    public void showAuctionEndDialog(ArrayList<SecretlyAuctionPriceUserInfo> list) {
        if (endDialog == null) {
            endDialog = new SecretlyAuctionEndDialog(getContext());
        }
        endDialog.setOfferList(list, UserManager.getInstance().getUser());
        if (!endDialog.isShowing())
            endDialog.show();
    }
}
