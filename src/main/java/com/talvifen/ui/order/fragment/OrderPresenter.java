/*
 * Loads pages of orders for a status filter and cancels orders, reporting back to the view.
 * loadOrders advances the shared page counter, copies the filter's type into the same request
 * object as orderStatus, and posts it. Success passes the list to setOrderList; failure rolls the
 * page back and passes null. cancelOrder sends the order's id and reports a boolean through
 * onOrderCancel. clean() only zeroes the page, so callers follow it with loadOrders.
 */
package com.talvifen.ui.order.fragment;

import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.entity.OrderFilter;
import com.talvifen.ui.order.entity.OrderFilterRequest;
import com.talvifen.ui.order.entity.request.GetOrderInfo;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OrderPresenter extends OrderContract.Presenter {
    /**
     * Shared paging and filter state. page goes up before each request, goes back when it fails
     * and is reset to 0 by clean().
     */
    private OrderFilterRequest request = new OrderFilterRequest();

    public OrderPresenter(OrderContract.View view) {
        super(view);
    }

    @Override
    void loadOrders(OrderFilter orderFilter) {
        // The view serves as an ICommonView for the listener and for dismissStateView, and as the
        // OrderContract.View for list delivery.
        RequestListener listener = new RequestListener((ICommonView) view) {
            @Override
            public void success(Object data) {
                showOrders((ArrayList<Order>) data);
            }

            public void showOrders(ArrayList<Order> list) {
                ((ICommonView) OrderPresenter.this.view).dismissStateView();
                OrderPresenter.this.view.setOrderList(list);
            }

            @Override
            public void error(String msg) {
                // The failed page is asked for again by the next load. A null list ends the refresh
                // or load-more, and shows the empty view unless it was a load-more.
                request.page--;
                OrderPresenter.this.view.setOrderList(null);

            }
        };
        // Page and status share one request object, so a new filter starts at page 1 only if
        // clean() ran before; otherwise it continues, for example at page 3 of the new status.
        request.page++;
        request.orderStatus = orderFilter.type;
        listener.onStart();
        api.get().getOrder("https://api.auction-app.example/bp-pay-server/bp/pay/api/order/list", request)
                .compose(RxSchedulers.applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        // Runs on completion and on error alike, pairing with onStart above.
                        listener.onComplete();
                    }
                })
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        showOrders((ArrayList<Order>) data);
                    }

                    public void showOrders(ArrayList<Order> list) {
                        super.onSuccess(list);
                        listener.success(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.error(e.getMessage());
                    }
                });
    }

    @Override
    void cancelOrder(Order order) {
        // Only the order's id is sent; GetOrderInfo carries nothing else.
        GetOrderInfo getOrderInfo = new GetOrderInfo();
        getOrderInfo.orderId = order.id;
        // RxHttpRetry decides whether a failed call is subscribed again; only when it gives up
        // does the error consumer report false.
        api.get().cancelOrder(getOrderInfo).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        handleCancelResult(result);
                    }

                    public void handleCancelResult(Result result) {
                        // Counts as cancelled only for a non-null result whose msg is exactly
                        // "success"; any other msg reports failure.
                        OrderPresenter.this.view.onOrderCancel(result != null && result.msg.equals("success"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        OrderPresenter.this.view.onOrderCancel(false);
                    }
                });
    }

    public void clean() {
        request.page = 0;
    }

}
