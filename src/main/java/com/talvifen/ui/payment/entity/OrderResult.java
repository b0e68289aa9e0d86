/*
 * Order response: the order number plus string payment fields ending in a signature.
 */
package com.talvifen.ui.payment.entity;

public class OrderResult {
    public String orderNo;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
