/*
 * Request body carrying an order number and its price as strings.
 */
package com.talvifen.ui.payment.entity;

public class H5OrderRequest {
    public String orderNo;
    public String price;
}
