package com.talvifen.ui.payment.api;

import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.PayAmount;
import com.talvifen.ui.payment.entity.request.OrderPayRequest;
import com.talvifen.ui.payment.entity.request.RechargeRequest;
import com.zenderen.android.http.Result;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * @Description 钱包API
 */
public interface PaymentApi {
    //拍币支付通道
    String PAY_TYPE_URL = "/bp-pay-server/public/pay/api/channel/config/2";
    //充值支付通道
    String PAY_TYPE_RECHARGE_URL = "/bp-pay-server/public/pay/api/channel/config/1";
    //拍币列表
    String PAY_AMOUNT_URL = "/bp-pay-server/public/pay/api/channel/list";
    //拍币充值下单
    String ORDER_URL = "/bp-pay-server/bp/pay/api/recharge/order";
    //拍品支付下单
    String ORDER_PAY_URL = "/bp-pay-server/bp/pay/api/order/toPay";

    /**
     * 拍币支付通道
     */
    @GET(PAY_TYPE_URL)
    Flowable<Result<ArrayList<PayTypeEntity>>> getPayType();

    /**
     * 充值支付通道
     */
    @GET(PAY_TYPE_RECHARGE_URL)
    Flowable<Result<ArrayList<PayTypeEntity>>> getRechargePayType();

    /**
     * 拍币列表
     */
    @GET(PAY_AMOUNT_URL)
    Flowable<Result<ArrayList<PayAmount>>> getPayAmount();


    /**
     * 拍币充值下单
     */
    @POST(ORDER_URL)
    Flowable<Result<OrderResult>> order(@Body RechargeRequest orderRequest);

    /**
     * 拍品支付下单
     */
    @POST(ORDER_PAY_URL)
    Flowable<Result<OrderResult>> orderPay(@Body OrderPayRequest orderPayRequest);

}
