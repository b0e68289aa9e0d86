/*
 * Starts a WeChat Pay request from a JSON parameter string and reports the outcome to one
 * callback. init creates a single shared instance that registers itself with EventBus. doPay
 * checks that WeChat can pay, validates the JSON and hands a PayReq to the WeChat API. The result
 * arrives later as a PayResultEvent, delivered on the main thread to onPayResult, which maps it
 * onto the callback stored by the most recent doPay.
 */
package com.talvifen.cashier.channel.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.talvifen.cashier.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了微信支付的常用操作
 */

public class WechatPay {
    /**
     * 微信没安装或微信版本过低
     */
    public final static int NO_OR_LOW_WX = 1;
    /**
     * 客户端参数错误
     */
    public final static int ERROR_PAY_PARAM = 2;
    /**
     *支付失败
     */
    public final static int ERROR_PAY = 3;


    private static WechatPay instance;
    private String payParams;
    private WXPayResultCallBack payCallback;
    private IWXAPI wxApi;

    /**
     * 微信支付的结果回调
     */
    public interface WXPayResultCallBack {
        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 支付失败
         */
        void onError(int error_code);

        /**
         * 用户取消支付
         */
        void onCancel();
    }

    /**
     * Registering with EventBus here is what lets onPayResult receive results; the API is created
     * without an app id and then registered under wxAppId.
     */
    public WechatPay(Context context, String wxAppId) {
        EventBus.getDefault().register(this);
        this.wxApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        wxApi.registerApp(wxAppId);
    }

    /**
     * 初始化
     *
     * @param wxAppId 微信开放平台的appid
     */
    public static void init(Context context, String wxAppId) {
        // Only the first call builds the instance, so a later call with another app id keeps the
        // first registration; getInstance returns null until this has run.
        if (instance == null) {
            instance = new WechatPay(context, wxAppId);
        }
    }

    public static WechatPay getInstance() {
        return instance;
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public void doPay(String wxParams, WXPayResultCallBack callBack) {
        // Both fields are replaced before any check, so even a rejected attempt drops the previous
        // callback. Each failure path below reports synchronously and returns without sending
        // anything.
        payParams = wxParams;
        payCallback = callBack;
        // 支付前先检查微信是否可用
        if (!isWxPayAvailable()) {
            if (payCallback != null) {
                payCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }
        JSONObject json ;
        try {
            json = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        // All seven keys must be present and non-empty. optString gives an empty string for a
        // missing key and turns numbers into text, so {"timestamp":12345} passes as "12345", while
        // JSON lacking sign fails with ERROR_PAY_PARAM.
        if (TextUtils.isEmpty(json.optString("appid"))||TextUtils.isEmpty(json.optString("partnerid"))
                ||TextUtils.isEmpty(json.optString("prepayid"))||TextUtils.isEmpty(json.optString("packageValue"))
                ||TextUtils.isEmpty(json.optString("noncestr"))||TextUtils.isEmpty(json.optString("timestamp"))
                ||TextUtils.isEmpty(json.optString("sign"))) {
            if (payCallback != null) {
                payCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        // 调起微信支付
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("packageValue");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        wxApi.sendReq(req);
    }

    /**
     * 监听加进程的微信支付结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (payCallback == null) {
            return;
        }
        // Codes 1, 2 and 3 mean success, failure and cancel; any other code is ignored, as is any
        // event that arrives when no callback is held.
        if (event.resultCode == 1) {
            payCallback.onSuccess();
        } else if (event.resultCode == 2) {
            payCallback.onError(ERROR_PAY);
        } else if (event.resultCode == 3) {
            payCallback.onCancel();
        }
    }

    /**
     * 判断微信是否可用
     */
    private boolean isWxPayAvailable() {
        // Needs WeChat installed and reporting an API level of at least
        // Build.PAY_SUPPORTED_SDK_INT; either failure becomes NO_OR_LOW_WX in doPay.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }


}
