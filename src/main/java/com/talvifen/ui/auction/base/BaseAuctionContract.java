/*
 * Pairs an auction detail screen with its presenter. The presenter makes requests and sends the
 * results back through the view's setters and pop-window methods. BasePresenter ties the presenter
 * to its view at construction. The abstract presenter methods have no access modifier, so they are
 * package-private. Code outside this package can call them only where a subclass overrides them as
 * public.
 */
package com.talvifen.ui.auction.base;

import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.ICommonView;

import java.util.ArrayList;

public interface BaseAuctionContract {

    interface View extends ICommonView {
        void setGoodsHistoryTransaction(ArrayList<GoodsHistoryTransaction> historyTransactions);

        void setOfferHistory(ArrayList<AuctionOfferHistory> offerHistoryList);

        /**
         * The presenter in this package always passes false for isNeedShowEndDialog.
         */
        void setAuctionDetail(AuctionDetail detail, boolean isNeedShowEndDialog);

        void showTransactionHistoryPopWindow(ArrayList<GoodsHistoryTransaction> arrayList);

        void showOfferHistoryPopWindow(ArrayList<AuctionOfferHistory> list);

        /**
         * The presenter in this package calls this only with a non-null value.
         */
        void setNextAuctionId(Long value);

        /**
         * After a non-cancel response, the presenter in this package passes a deposit whose
         * depositUserInfo is the same object as its cached detail's.
         */
        void setUserDeposit(UserDeposit deposit);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * The presenter passes refresh unchanged to AuctionManager.getAuctionInfo.
         */
        abstract void getAuctionInfo(long auctionId, boolean refresh);

        abstract void getGoodsHistoryTransaction(long auctionId, boolean showPopWindow);

        abstract void getOfferHistory(long auctionId);

        abstract void auctionOfferPrice(long auctionId);

        abstract void subscribeAuction(long auctionId,boolean isSubscribe);

        abstract void defaultAuction();

        /**
         * The presenter in this package stores autoNext locally as 1 or 0.
         */
        abstract void userDeposit(long auctionId, long limitPrice, long period, boolean cancel, boolean autoNext);

    }
}
