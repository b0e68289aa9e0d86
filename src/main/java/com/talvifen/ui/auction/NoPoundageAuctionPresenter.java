package com.talvifen.ui.auction;

import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.api.AuctionManager;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.auction.base.BaseAuctionContract;
import com.talvifen.ui.auction.base.BaseAuctionPresenter;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.zenderen.android.http.Result;
import com.zenderen.android.util.ToastUtil;

/**
 * 免手续费拍卖
 */
public class NoPoundageAuctionPresenter extends BaseAuctionPresenter {

    public NoPoundageAuctionPresenter(BaseAuctionContract.View view) {
        super(view);
    }

    /**
     * 普通出价
     */
    public void normalOffer(long auctionId) {
        // Reporting happens only when a detail is loaded. The offer request is sent either way.
        AuctionDetail auctionDetail = getAuctionDetail();
        if (auctionDetail != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0010000044", new String[]{"auction_class", "auction_id", "goods_id", "goods_name"}, new String[]{auctionDetail.auctionInfo.auctionClass + "", auctionDetail.auctionInfo.auctionId + "", auctionDetail.auctionInfo.goodsId, auctionDetail.auctionInfo.goodsName});
        }
        // Every success callback shows the same toast. The Result is passed on but not read.
        AuctionManager.offerPrice(auctionId, new RequestListener() {
            @Override
            public void success(Object object) {
                Result result = (Result) object;
                onOfferResult(result);
            }

            @Override
            public void error(String error) {
                ToastUtil.showToast(error);
            }

            public void onOfferResult(Result result) {
                ToastUtil.showToast("出价成功");
            }
        });
    }

    /**
     * 报名
     */
    public void enroll(long auctionId) {
        // A null coin balance counts as 0.
        long coinNum = UserManager.getInstance().getUser().coinNum == null ? 0 : UserManager.getInstance().getUser().coinNum;
        // Blocks enrollment when the balance is zero or below freeEntryFee. For example, a balance
        // of 3 against a fee of 5 shows a toast and sends no request. Before the detail has
        // loaded, only an empty balance is blocked.
        if (coinNum <= 0 || getAuctionDetail() != null && coinNum < getAuctionDetail().auctionInfo.freeEntryFee) {
            ToastUtil.showToast("拍币余额不足，请充值！");
            return;
        }
        AuctionManager.enroll(auctionId, new RequestListener() {
            @Override
            public void success(Object object) {
                Result result = (Result) object;
                onEnrollResult(result);
            }

            public void onEnrollResult(Result result) {
                // Marks the cached detail as enrolled and re-renders with no end dialog, so the
                // screen switches to the enrolled layout without a reload. A detail still loading
                // brings the enrolment itself.
                if (getAuctionDetail() != null) {
                    getAuctionDetail().isEnroll = true;
                    view.setAuctionDetail(getAuctionDetail(), false);
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }
}
