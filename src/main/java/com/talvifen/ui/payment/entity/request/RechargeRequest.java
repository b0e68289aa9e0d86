/*
 * Recharge order body: an id and the price to charge.
 */
package com.talvifen.ui.payment.entity.request;

/**
 * @Description 拍币充值下单
 */
public class RechargeRequest {
    public int id;
    public double price;
}
