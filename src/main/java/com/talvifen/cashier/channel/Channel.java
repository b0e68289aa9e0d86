/*
 * Payment channels, each carrying an app id and a partner id; WechatPayTools reads both values
 * from WE_CHAT when it signs a request itself.
 */
package com.talvifen.cashier.channel;

public enum Channel {
    /**
     * 阿里支付
     */

    ALI_PAY("YOUR_WECHAT_APP_ID", ""),
    /**
     * 微信支付
     */

    WE_CHAT("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_PARTNER_ID");

    Channel(String appId, String partnerId) {
        this.appId = appId;
        this.partnerId = partnerId;
    }

    public String appId;
    public String partnerId;
}
