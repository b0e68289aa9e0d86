/*
 * Loads pages of recent transaction records for the signed-in user and hands each page to the
 * view. Each loadRecords call bumps the page number in a shared request object and sends it
 * through the OrderApi. Success and failure go through a local RequestListener that ends in
 * view.setOrderList. cleanPage and clean both reset the page to 0, so the next load fetches page
 * 1; the view decides whether a list replaces the rows or extends them.
 */
package com.talvifen.ui.recently;

import android.text.TextUtils;

import com.talvifen.common.UserManager;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.talvifen.ui.recently.entity.RecentlyTransactionRequest;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;

import io.reactivex.functions.Action;

import java.util.ArrayList;

/**
 * @Description 订单Presenter
 */
public class RecentlyTransactionOrderPresenter extends RecentlyTransactionOrderContract.Presenter {
    /**
     * Holds the page number. It starts at 0 and is bumped before each request, so the first
     * request asks for page 1; a failed request takes it back.
     */
    private RecentlyTransactionRequest request = new RecentlyTransactionRequest();
    /**
     * Only the first request shows the full-screen loading view; later loads, including refreshes
     * and reloads after login, do not.
     */
    private boolean firstLoad = true;
    public RecentlyTransactionOrderPresenter(RecentlyTransactionOrderContract.View view) {
        super(view);
    }

    /**
     * Set to 0 because loadRecords increments before sending, so the next request is for page 1.
     */
    public void cleanPage() {
        request.page = 0;
    }

    @Override
    void loadRecords() {
        // Without a user token nothing is sent, and the page number stays as it was.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        // The Rx chain below calls these callbacks by hand; the listener is not subscribed itself.
        final RequestListener listener = new RequestListener<ArrayList<RecentlyRecord>>() {
            @Override
            public void success(ArrayList<RecentlyRecord> orders) {
                onRecordsLoaded(orders);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (firstLoad) {
                    ((ICommonView) view).showLoadingView();
                    firstLoad = false;
                }
            }

            public void onRecordsLoaded(ArrayList<RecentlyRecord> orders) {
                ((ICommonView) view).dismissStateView();
                view.setOrderList(orders);
            }

            @Override
            public void error(String message) {
                // The failed page is asked for again by the next load. A failed load-more (rows
                // are listed) gets null, which keeps the rows; else the empty list shows the
                // empty view.
                request.page -= 1;
                // For example, if page 3 fails the page goes back to 2 and null is sent; if page 1
                // fails it goes back to 0 and an empty list is sent.
                view.setOrderList(request.page > 0 ? null : new ArrayList<RecentlyRecord>());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        // Bumped before sending; after loads of pages 1 and 2 this request asks for page 3.
        request.page += 1;
        // Called directly before subscribing, so the first-load check runs once for each request.
        listener.onStart();
        api.get().getRecentlyRecord( request)
                .compose(RxSchedulers.applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        listener.onComplete();
                    }
                })
                .subscribe(new CommonRetrofitSubscriber<ArrayList<RecentlyRecord>>() {
                    @Override
                    public void onSuccess(ArrayList<RecentlyRecord> records) {
                        onListLoaded(records);
                    }

                    public void onListLoaded(ArrayList<RecentlyRecord> orders) {
                        super.onSuccess(orders);
                        // A null list stops here, so the view gets no callback for it.
                        if (orders != null) {
                            listener.success(orders);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The message is passed on, but error() uses only the page number.
                        listener.error(t.getMessage());
                    }
                });
    }
    /**
     * Same effect as cleanPage; the login handler calls it before reloading.
     */
    public void clean(){
        request.page = 0;
    }
}
