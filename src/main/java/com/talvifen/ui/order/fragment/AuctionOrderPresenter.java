/*
 * Fetches auction orders one page at a time for a type and hands each page to the view. loadOrders
 * bumps the shared page counter and builds a listener. On success the listener forwards the list
 * to setOrderList; on failure it rolls the counter back and sends null. loadOrders then posts the
 * request with the counter and subscribes. clean() only resets the counter, so callers pair it
 * with loadOrders to start again from page 1.
 */
package com.talvifen.ui.order.fragment;

import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.order.entity.AuctionOrder;
import com.talvifen.ui.recently.entity.RecentlyTransactionRequest;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public class AuctionOrderPresenter extends AuctionOrderContract.Presenter {


    /**
     * Shared paging state. page is incremented before every request, taken back when it fails and
     * reset to 0 by clean().
     */
    private RecentlyTransactionRequest request = new RecentlyTransactionRequest();

    public AuctionOrderPresenter(AuctionOrderContract.View view) {
        super(view);
    }


    @Override
    void loadOrders(int type) {
        RequestListener listener = new RequestListener(view) {
            @Override
            public void success(Object data) {
                showOrders((ArrayList<AuctionOrder>) data);
            }

            public void showOrders(ArrayList<AuctionOrder> list) {
                // If the presenter no longer holds a view, the page is dropped.
                if (AuctionOrderPresenter.this.view == null) {
                    return;
                }
                AuctionOrderPresenter.this.view.dismissStateView();
                AuctionOrderPresenter.this.view.setOrderList(list);
            }

            @Override
            public void error(String msg) {
                if (AuctionOrderPresenter.this.view == null) {
                    return;
                }
                // The failed page is asked for again by the next load. A null list ends the refresh
                // or load-more, and shows the empty view unless it was a load-more. msg not shown.
                request.page--;
                AuctionOrderPresenter.this.view.setOrderList(null);
            }

        };
        // Incremented before the request so the request object carries the page being asked for:
        // after clean() this sends page 1.
        request.page++;
        listener.onStart();
        api.get().getMineAuction("https://api.auction-app.example/bp-auction-server/auction/api/auction/app/myAuction/" + type, request)
                .compose(RxSchedulers.applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        // doOnTerminate runs on both completion and error, so onComplete follows
                        // onStart whatever the outcome.
                        listener.onComplete();
                    }
                })
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrders((ArrayList<AuctionOrder>) data);
                    }

                    public void handleOrders(ArrayList<AuctionOrder> list) {
                        super.onSuccess(list);
                        listener.success(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the message reaches the listener; the page rollback happens in its
                        // error().
                        listener.error(e.getMessage());
                    }
                });
    }

    public void clean() {
        request.page = 0;
    }

}
