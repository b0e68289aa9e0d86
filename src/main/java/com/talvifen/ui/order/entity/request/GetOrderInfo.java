package com.talvifen.ui.order.entity.request;

/**
 * Request body for cancelOrder; only orderId is set, taken from Order.id.
 */
public class GetOrderInfo {
    public long orderId;

    public GetOrderInfo() {
    }
}
