/*
 * Body asking to pay an order through a chosen payment channel.
 */
package com.talvifen.ui.payment.entity.request;

/**
 * @Description 拍品支付下单
 */
public class OrderPayRequest {
    public String orderNumber;
    public int payChannelId;
}
