package com.talvifen.ui.order.entity.request;

/**
 * Request body for the order detail, cancel and confirm-receipt calls; only orderId is set.
 */
public class GetOrderInfo {
    public long orderId;

    public GetOrderInfo() {
    }
}
