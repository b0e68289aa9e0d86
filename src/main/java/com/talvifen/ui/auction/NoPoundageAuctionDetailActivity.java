/*
 * Shows the detail screen for a no-fee auction, where users pay an entry fee once to enroll and
 * then raise the price for free. The base activity renders the common detail, and this subclass
 * relabels the tag and switches the single offer button between enrolling, raising the price and
 * going to the next auction, according to enrollment and auction status. An enroll prompt and a
 * violation prompt share one dialog. Live offer events refresh the price, the countdown and the
 * bid history, and end events show a win or end dialog.
 */
package com.talvifen.ui.auction;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.home.entity.User;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.view.DefaultTipsDialog;
import com.zenderen.android.util.C;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.TimeUtil;
import com.zenderen.android.websocket.event.AuctionOfferEvent;
import com.zenderen.android.websocket.event.UserAccountEvent;

import java.util.ArrayList;
import java.util.Date;

/**
 * 免手续费拍卖详情
 */
@Route(path = "/auction/detail/nonefee")
public class NoPoundageAuctionDetailActivity extends BaseAuctionDetailActivity<NoPoundageAuctionPresenter> {
    /**
     * Created lazily and reused by both prompts. Each prompt resets its title, text and confirm
     * action, so whichever was configured last decides what the confirm button does.
     */
    private DefaultTipsDialog tipsDialog;

    @Override
    protected NoPoundageAuctionPresenter getAuctionPresenter() {
        return new NoPoundageAuctionPresenter(this);
    }

    @Override
    protected View.OnClickListener getOfferPriceListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text view can also read "立即报名" or "加价N元", so only the literal "下一场"
                // label leads away. Every other label falls through to bid or enroll.
                if (mNextAuctionTv.getVisibility() == View.VISIBLE && mNextAuctionTv.getText().equals("下一场")) {
                    toNextAuction();
                } else {
                    showViolationTips();
                    // A detail that has not loaded yet counts as not enrolled, so the click
                    // enrolls.
                    if (mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().isEnroll) {
                        mBaseAuctionPresenter.normalOffer(getAuctionId());
                    } else {
                        mBaseAuctionPresenter.enroll(getAuctionId());
                    }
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
        mGoodsTagTv.setText("免手续费");
        mGoodsTagTv.setBackgroundResource(R.drawable.bg_tag_blue);
        if (auctionDetail.auctionInfo != null) {
            // Only the not-begun and playing statuses are handled here. Any other status keeps
            // whatever the base class rendered.
            if (auctionDetail.isEnroll) {
                //已经报名了
                if (auctionDetail.auctionInfo.status == C.auctionStatus_not_begin) {
                    mOperationOfferLl.setVisibility(View.VISIBLE);
                    mAuctionOfferRl.setEnabled(false);
                    mAuctionOfferRl.setClickable(false);
                    mNextAuctionTv.setVisibility(View.GONE);
                    mOfferPriceTitleTv.setText("报名成功");
                    mOfferCostTipsTv.setText("等待开始");
                } else if (auctionDetail.auctionInfo.status == C.auctionStatus_playing) {
                    mNextAuctionTv.setVisibility(View.VISIBLE);
                    // The button label shows the free raise step, for example freeRaisePrice 10
                    // gives "加价10元".
                    mNextAuctionTv.setText("加价" + auctionDetail.auctionInfo.freeRaisePrice + "元");
                    mOperationOfferLl.setVisibility(View.GONE);
                    mAuctionOfferRl.setEnabled(true);
                    mAuctionOfferRl.setClickable(true);
                }
            } else {
                //没有报名
                if (auctionDetail.auctionInfo.status == C.auctionStatus_not_begin) {
                    //等待开始
                    mNextAuctionTv.setVisibility(View.VISIBLE);
                    mNextAuctionTv.setText("立即报名");
                    mOperationOfferLl.setVisibility(View.GONE);
                    mAuctionOfferRl.setEnabled(true);
                    mAuctionOfferRl.setClickable(true);
                    // The prompt appears on every render of a not-enrolled auction, unless it is
                    // already open.
                    showEnrollTips(auctionDetail.auctionInfo.freeEntryFee + "");
                } else if (auctionDetail.auctionInfo.status == C.auctionStatus_playing) {
                    //拍卖进行中
                    mNextAuctionTv.setVisibility(View.GONE);
                    mOperationOfferLl.setVisibility(View.VISIBLE);
                    mAuctionOfferRl.setEnabled(true);
                    mAuctionOfferRl.setClickable(true);
                    mOfferPriceTitleTv.setText("立即参与");
                    mOfferCostTipsTv.setText(auctionDetail.auctionInfo.freeEntryFee + "拍币报名");
                    showEnrollTips(auctionDetail.auctionInfo.freeEntryFee + "");
                }
            }
        }
        // This runs after the enroll prompt and works on the same dialog object. If that dialog is
        // already open, it is not shown again, but its title, text and confirm action are
        // overwritten with the violation ones.
        showViolationTips();
    }

    /**
     * 显示报名提示
     */
    private void showEnrollTips(String coinNum) {
        if (tipsDialog == null) {
            tipsDialog = new DefaultTipsDialog(this);
        }
        // Leaves an open dialog as it is, so repeated detail refreshes do not reset its text or
        // action.
        if (tipsDialog.isShowing()) {
            return;
        }
        tipsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseAuctionPresenter.enroll(getAuctionId());
            }
        });
        tipsDialog.setTitle("蜜蜂拍");
        // The fee fills the format string and is highlighted with its unit, for example "5"
        // highlights "5拍币".
        tipsDialog.setDefaultContent(String.format(getResources().getString(R.string.auction_no_poundage_dialog), coinNum), new String[]{coinNum + "拍币"});
        tipsDialog.setConfirmContext("立即报名");
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    @Override
    public boolean supportDeposit() {
        // Deposits are offered only when the detail and its auction info exist and canDeposit is
        // exactly 1.
        return mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null
                && mBaseAuctionPresenter.getAuctionDetail().auctionInfo.canDeposit == 1;
    }

    /**
     * 用户账号信息通知
     */
    @Override
    public void onBalance(UserAccountEvent userAccountEvent) {
        super.onBalance(userAccountEvent);
        // A change in the account re-checks the violation flag on the cached detail.
        showViolationTips();
    }

    /**
     * 对接实时推送数据
     */
    @Override
    public void onAuctionInfoRes(AuctionOfferEvent auctionOfferEvent) {
        super.onAuctionInfoRes(auctionOfferEvent);
        if (auctionOfferEvent.auctionId == getAuctionId()) {
            if (auctionOfferEvent.status == C.auctionStatus_playing) {
                // The countdown gets the remaining milliseconds adjusted by the local clock
                // offset, for example endTime 100000, now 90000 and offset 2000 give 8000.
                mCountdownView.start(auctionOfferEvent.endTime - System.currentTimeMillis() - localTimeDifference);
            }
            setRefreshStatus(C.auctionStatus_playing, true);
            mCurrentPriceTv.setText(auctionOfferEvent.currentPrice + "");
            // Keeps the cached detail in step with the pushed price, so later reads through the
            // presenter see it.
            mBaseAuctionPresenter.getAuctionDetail().auctionInfo.currentPrice = auctionOfferEvent.currentPrice;
            AuctionOfferHistory history = new AuctionOfferHistory();
            history.afterPrice = auctionOfferEvent.currentPrice + "";
            history.nickname = auctionOfferEvent.nickName;
            history.headImg = auctionOfferEvent.headImg;
            // This edits the adapter's own item list. A new row goes on top only when the bidder
            // differs from the current top row, for example a top row by "A" and a new event from
            // "A" leave the list unchanged. An empty list always takes the first row.
            ArrayList<AuctionOfferHistory> list = (ArrayList<AuctionOfferHistory>) mOfferPriceAdapter.getItems();
            if (list.isEmpty()) {
                list.add(history);
            } else if (!TextUtils.equals(list.get(0).nickname, history.nickname)) {
                list.add(0, history);
            }
            setOfferHistory(list);
        }
        // Any status at or above done counts as finished. The winner sees the success dialog built
        // from the cached auction info, and everyone else first has any open prompt closed so the
        // end dialog is not stacked under it.
        if (auctionOfferEvent.status >= C.auctionStatus_done && auctionOfferEvent.auctionId == getAuctionId()) {
            User user = UserManager.getInstance().getUser();
            if (user != null && auctionOfferEvent.userId == user.id.longValue()) {
                showAuctionSuccessDialog(mBaseAuctionPresenter.getAuctionDetail().auctionInfo);
            } else {
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
                showAuctionEndDialog();
            }
            setRefreshStatus(auctionOfferEvent.status, true);
        }
    }

    /**
     * 违规用户时显示违规提示弹窗
     */
    private void showViolationTips() {
        // The prompt is built only when the detail is loaded, a user is logged in and the detail
        // flags the user. Confirming calls defaultAuction on the presenter.
        AuctionDetail auctionDetail = mBaseAuctionPresenter.getAuctionDetail();
        if (auctionDetail != null && UserManager.getInstance().getUser() != null) {
            if (auctionDetail.isViolationUser) {
                //该用户处于违规状态
                if (tipsDialog == null) {
                    tipsDialog = new DefaultTipsDialog(this);
                }
                tipsDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaseAuctionPresenter.defaultAuction();
                    }
                });
                tipsDialog.setTitle(getResources().getString(R.string.violation_title));
                tipsDialog.setConfirmContext(getResources().getString(R.string.violation_confirm));
                // violationTime is read as epoch milliseconds.
                String time = TimeUtil.formatDateStyle5(new Date(auctionDetail.violationTime));
                String bailAmount = CommonUtil.toTenThousandCount(auctionDetail.bailAmount);
                // The format takes nickname, time, goods name and bail amount. The highlighted
                // parts are the nickname, a fixed string resource, the goods name and the amount,
                // so the time is not highlighted.
                tipsDialog.setDefaultContent(String.format(getResources().getString(R.string.violation_tips),
                        UserManager.getInstance().getUser().nickName, time, auctionDetail.violationGoodsName, bailAmount),
                        new String[]{UserManager.getInstance().getUser().nickName, getResources().getString(R.string.violation_select_tips1),
                                auctionDetail.violationGoodsName, bailAmount});
                // The base class's enableShowDialog can hold the prompt back even when it is not
                // open.
                if (!tipsDialog.isShowing() && enableShowDialog()) {
                    tipsDialog.show();
                }
            }
        }
    }
}
