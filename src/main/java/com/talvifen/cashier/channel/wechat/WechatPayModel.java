/*
 * Bundles the seven strings of a WeChat payment request. The constructor sets every field, and the
 * class has no getters or setters, so a serializer that reads fields sees the fields' own names.
 */
package com.talvifen.cashier.channel.wechat;

/**
 * 微信支付请求参数，转为json后由WechatPay.doPay读取
 */
public class WechatPayModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public WechatPayModel(String appid, String partnerid, String prepayid, String packageValue,
                          String noncestr, String timestamp, String sign) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.packageValue = packageValue;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
    }
}
