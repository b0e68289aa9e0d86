/*
 * Runs the three recharge requests for the recharge screen. Payment types and preset amounts are
 * fetched on an IO scheduler and handed to the view's setters. createOrder posts a RechargeRequest
 * and passes the returned OrderResult to setOrderResult. Each request shows the view's loading
 * dialog first and hides it when it ends. createOrder also records the requested amount in
 * orderPrice, which the view reads back after WeChat Pay succeeds.
 */
package com.talvifen.ui.payment;

import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.ui.payment.api.PaymentApiManager;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.PayAmount;
import com.talvifen.ui.payment.entity.request.RechargeRequest;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public class RechargePresenter extends PaymentContract.Presenter {

    /**
     * Zero until createOrder runs; afterwards it holds the last amount requested, not a value from
     * the server.
     */
    private double orderPrice;
    public double getOrderPrice() {
        return orderPrice;
    }

    public RechargePresenter(PaymentContract.View view) {
        super(view);
    }

    @Override
    void loadPayTypes() {
        ((ICommonView) view).showLoadingDialog();
        // The view is cast to ICommonView for the dialog calls, so it must implement that
        // interface as well.
        PaymentApiManager.getApi().getRechargePayType()
                .compose(RxSchedulers.<ArrayList<PayTypeEntity>>applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        ((ICommonView) view).dismissLoadingDialog();
                    }
                })
                .subscribe(new CommonRetrofitSubscriber<ArrayList<PayTypeEntity>>() {
                    @Override
                    public void onSuccess(ArrayList<PayTypeEntity> data) {
                        super.onSuccess(data);
                        // The null check skips the update when no view is attached.
                        if (view != null) {
                            view.setPaymentType(data);
                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    void loadPayAmounts() {

        ((ICommonView) view).showLoadingDialog();
        // Follows the same flow as loadPayTypes, but against getPayAmount; the list reaches
        // setPayAmount.
        PaymentApiManager.getApi().getPayAmount()
                .compose(RxSchedulers.<ArrayList<PayAmount>>applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        ((ICommonView) view).dismissLoadingDialog();
                    }
                })
                .subscribe(new CommonRetrofitSubscriber<ArrayList<PayAmount>>() {
                    @Override
                    public void onSuccess(ArrayList<PayAmount> data) {
                        super.onSuccess(data);
                        if (view != null) {
                            view.setPayAmount(data);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();

                    }
                });

    }

    /**
     * There is no doOnTerminate here, so onSuccess, onError and onFailure each hide the dialog
     * themselves. For example, a typed 500 with payment type id 2 gives a request with id 2 and
     * price 500, and orderPrice 500.0.
     */
    @Override
    void createOrder(PayTypeEntity payTypeEntity, PayAmount payAmount) {

        ((ICommonView) view).showLoadingDialog();

        RechargeRequest request = new RechargeRequest();
        request.id = payTypeEntity.id;
        request.price = payAmount.amount;
        // Stored before the request is sent, so the WeChat success callback can show the amount
        // paid.
        orderPrice = payAmount.amount;
        PaymentApiManager.getApi().order(request)
        .compose(RxSchedulers.<OrderResult>applyFlowableIo())
        .subscribe(new CommonRetrofitSubscriber<OrderResult>() {
            @Override
            public void onSuccess(OrderResult data) {
                super.onSuccess(data);
                if (view != null) {
                    view.setOrderResult(data);
                }

                ((ICommonView) view).dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                ((ICommonView) view).dismissLoadingDialog();
            }

            @Override
            public void onFailure(RetrofitException e) {
                super.onFailure(e);

                ((ICommonView) view).dismissLoadingDialog();
            }
        });

    }
}
