/*
 * Declares the Retrofit endpoints for the order and auction screens. Every method sends a POST
 * with the request object as its body and returns a Flowable of the shared Result wrapper. The two
 * list calls take their address at call time through @Url, so one method can reach whichever path
 * the caller passes. The cancel, confirm, detail and recent-record calls use fixed paths under the
 * pay and auction servers.
 */
package com.talvifen.ui.order.api;

import com.talvifen.ui.order.entity.AuctionOrder;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.entity.OrderFilterRequest;
import com.talvifen.ui.order.entity.request.GetOrderInfo;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.talvifen.ui.recently.entity.RecentlyTransactionRequest;
import com.zenderen.android.http.Result;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Cancel and confirm declare a bare Result with no payload type, so callers can only read the
 * wrapper's own fields. getMineAuction and getRecentlyRecord share RecentlyTransactionRequest as
 * their body.
 */
public interface OrderApi {

    /**
     * 获取我的竞拍列表
     */
    @POST
    Flowable<Result<ArrayList<AuctionOrder>>> getMineAuction(@Url String url, @Body RecentlyTransactionRequest request);

    /**
     * 获取订单列表
     */
    @POST
    Flowable<Result<ArrayList<Order>>> getOrder(@Url String url,@Body OrderFilterRequest request);

    /**
     * 取消订单
     * @param request request
     */
    @POST("/bp-pay-server/bp/pay/api/order/cancelOrder")
    Flowable<Result> cancelOrder(@Body GetOrderInfo request);


    /**
     * 确认收货
     * @param request request
     */
    @POST("/bp-pay-server/bp/pay/api/order/confirmReceipt")
    Flowable<Result> confirmOrder(@Body GetOrderInfo request);


    /**
     * 获取订单详情
     * @param request request
     * @return Order
     */
    @POST("/bp-pay-server/bp/pay/api/order/detail")
    Flowable<Result<Order>> getOrderInfo(@Body GetOrderInfo request);

    /**
     * 获取最新交易
     * @param request request
     * @return RecentlyRecord
     */
    @POST("/bp-auction-server/auction/api/auction/record")
    Flowable<Result<ArrayList<RecentlyRecord>>> getRecentlyRecord(@Body RecentlyTransactionRequest request);
}
