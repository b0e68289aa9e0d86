/*
 * Adds two requests for the bid screen above to the base presenter: sending a bid and fetching the
 * bid history. A bid first reports an analytics event, then checks the user's coin balance against
 * the per-bid fee, and only then calls AuctionManager, passing the result to the caller's listener
 * and toasting success or failure.
 */
package com.talvifen.ui.auction;

import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.api.AuctionManager;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.auction.base.BaseAuctionContract;
import com.talvifen.ui.auction.base.BaseAuctionPresenter;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.zenderen.android.http.Result;
import com.zenderen.android.util.ToastUtil;

import java.util.ArrayList;

public class SecretlyAuctionPresenter extends BaseAuctionPresenter {

    public SecretlyAuctionPresenter(BaseAuctionContract.View view) {
        super(view);
    }


    public void secretlyOfferPrice(long auctionId, long auctionPrice, RequestListener<Result> listener) {
        AuctionDetail auctionDetail = getAuctionDetail();
        if (auctionDetail!=null){
            // Reported before the balance check, so refused bids are reported too; skipped while
            // the detail is not loaded.
            TalvifenEventReporter.getInstance().report("A_TALVIFEN0010000044", new String[]{"auction_class", "auction_id", "goods_id", "goods_name"}, new String[]{auctionDetail.auctionInfo.auctionClass + "", auctionDetail.auctionInfo.auctionId + "", auctionDetail.auctionInfo.goodsId, auctionDetail.auctionInfo.goodsName});
        }
        // A null coinNum counts as 0; a logged-in user is required because getUser() is read
        // directly.
        long balance = UserManager.getInstance().getUser().coinNum==null?0:UserManager.getInstance().getUser().coinNum;
        // A bid is refused when the balance cannot cover one fee, such as balance 3 with fee 5. No
        // request is sent and the listener is never called. Before the detail has loaded, only an
        // empty balance is refused.
        if (balance <= 0 || auctionDetail != null && balance < auctionDetail.auctionInfo.auctionFee) {
            ToastUtil.showToast("拍币余额不足，请充值！");
            return;
        }
        AuctionManager.secretlyOfferPrice(auctionId, auctionPrice, new RequestListener() {
            @Override
            public void success(Object data) {
                handleSuccess((Result) data);
            }

            @Override
            public void error(String code) {
                // The caller gets the error code first, then the failure toast shows the same
                // code.
                if (listener != null) {
                    listener.error(code);
                }
                ToastUtil.showToast("出价失败，" + code);
            }

            public void handleSuccess(Result result) {
                // The listener may be null; the success toast shows either way.
                if (listener != null) {
                    listener.success(result);
                }
                ToastUtil.showToast("出价成功");
            }
        });
    }

   //获取出价历史
    public void getOfferHistory(long auctionId, RequestListener<ArrayList<SecretlyAuctionPriceUserInfo>> listener){
        // Hands the listener straight to AuctionManager with no checks or toast.
        AuctionManager.getSecretlyHistory(auctionId,listener);
    }
}
