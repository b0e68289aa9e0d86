/*
 * Sends bids for traditional auctions. It reports an analytics event, checks the coin balance
 * against the per-bid fee, then calls AuctionManager.offerPrice and toasts the outcome.
 */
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
 * 传统拍卖
 */
public class NormalAuctionPresenter extends BaseAuctionPresenter {

    public NormalAuctionPresenter(BaseAuctionContract.View view) {
        super(view);
    }

    /**
     * 普通出价
     */
    public void normalOffer(long auctionId) {
        AuctionDetail auctionDetail = getAuctionDetail();
        // The event and the balance check run only once the detail and its auction info are
        // loaded. Otherwise the bid request is sent without them.
        if (auctionDetail != null && auctionDetail.auctionInfo != null) {
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0010000044", new String[]{"auction_class", "auction_id", "goods_id", "goods_name"}, new String[]{auctionDetail.auctionInfo.auctionClass + "", auctionDetail.auctionInfo.auctionId + "", auctionDetail.auctionInfo.goodsId, auctionDetail.auctionInfo.goodsName});
            long coinNum = UserManager.getInstance().getUser().coinNum == null ? 0 : UserManager.getInstance().getUser().coinNum;
            // A null balance counts as 0. For example, a balance of 1 against a fee of 2 shows the
            // toast and sends no request.
            if (coinNum <= 0 || coinNum < auctionDetail.auctionInfo.auctionFee) {
                ToastUtil.showToast("拍币余额不足，请充值！");
                return;
            }
        }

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

            // Success shows a fixed message without reading the result, and failures show the
            // error text.
            public void onOfferResult(Result result) {
                ToastUtil.showToast("出价成功");
            }
        });
    }
}
