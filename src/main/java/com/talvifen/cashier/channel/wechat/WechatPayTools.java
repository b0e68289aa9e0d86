/*
 * Builds signed WeChat Pay parameters on the client and launches payment through WechatPay,
 * turning its integer error codes into text for an OnSuccessAndErrorListener. Both wechatPayApp
 * overloads sign a sorted map with the merchant key through getSign, pack the values into a
 * WechatPayModel, serialize that with Gson and pass the JSON to doWXPay, which feeds it to
 * WechatPay.doPay. The first overload takes caller-supplied ids and parameters; the second builds
 * its own map from the WE_CHAT channel values. Because WechatPay.init keeps the first app id it
 * receives, the app id given to doWXPay only takes effect on the first payment.
 */
package com.talvifen.cashier.channel.wechat;

import android.content.Context;

import com.talvifen.cashier.OnSuccessAndErrorListener;
import com.talvifen.cashier.channel.Channel;
import com.talvifen.cashier.utils.MD5;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WechatPayTools {

    /**
     * 调用微信支付
     */
    public static void wechatPayApp(Context context, String appId, String partnerId, final String mchKey,
                                    SortedMap<String, String> parameters, OnSuccessAndErrorListener listener) {
        // The map must already hold prepayid, noncestr and timestamp, since the model takes them
        // from it; the sign covers every non-empty entry in the map, in its key order.
        String sign = getSign(parameters, mchKey);
        WechatPayModel wechatPayModel = new WechatPayModel(appId, partnerId, parameters.get("prepayid"),
                "Sign=WechatPay", parameters.get("noncestr"), parameters.get("timestamp"), sign);
        Gson gs = new Gson();
        String wxPayStr = gs.toJson(wechatPayModel);

        doWXPay(context, appId, wxPayStr, listener);
    }

    public static void wechatPayApp(Context context, String mchKey, String prepayid, OnSuccessAndErrorListener listener) {
        // TreeMap keeps the keys in natural order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), which is the order getSign joins them in. The timestamp is whole seconds,
        // e.g. 1234567 ms gives 1234.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", Channel.WE_CHAT.appId);
        signParams.put("noncestr", getRandomStringByLength(8));
        signParams.put("package", "Sign=WechatPay");
        signParams.put("partnerid", Channel.WE_CHAT.partnerId);
        signParams.put("prepayid", prepayid);
        signParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        String sign = getSign(signParams, mchKey);
        WechatPayModel wechatPayModel = new WechatPayModel(Channel.WE_CHAT.appId, Channel.WE_CHAT.partnerId, prepayid,
                "Sign=WechatPay", signParams.get("noncestr"), signParams.get("timestamp"), sign);
        Gson gs = new Gson();
        String wxPayStr = gs.toJson(wechatPayModel);

        doWXPay(context, Channel.WE_CHAT.appId, wxPayStr, listener);
    }

    /**
     * 获取sign
     */
    public static String getSign(SortedMap<String, String> parameters, String mchKey) {
        // Joins each entry as k=v& in the map's order, skipping null or empty values and the keys
        // sign and key. It then appends key= plus the merchant key and upper-cases the string that
        // MD5.getMessageDigest returns. For {a=1, b=, c=3} with key K, the hashed input is
        // a=1&c=3&key=K.
        String sign = "";
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + mchKey);
        sign = MD5.getMessageDigest(sb.toString().getBytes())
                .toUpperCase();

        return sign;
    }

    /**
     * 获取指定长度随机字串
     */
    public static String getRandomStringByLength(int length) {
        // Each character is drawn independently from the 36 lowercase letters and digits; a length
        // of 0 or less returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    //获取当前时间
    public static String getCurrTime() {
        Date now = new Date();
        // Fourteen digits, year first, formatted in the device's default time zone.
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return outFormat.format(now);
    }

    /**
     * 调用微信支付
     *
     * @param context 调用支付的上下文
     * @param wxParams 微信支付参数
     */
    public static void doWXPay(final Context context, String wxAppId, String wxParams, final OnSuccessAndErrorListener listener) {
        // 初始化微信支付
        WechatPay.init(context, wxAppId);

        // 调起微信支付
        WechatPay.getInstance().doPay(wxParams, new WechatPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                listener.onSuccess("微信支付成功");
            }

            @Override
            public void onError(int error_code) {
                // Error codes become messages; a code outside these three cases calls nothing on
                // the listener.
                switch (error_code) {
                    case WechatPay.ERROR_PAY_PARAM:
                        listener.onError("参数错误");
                        break;
                    case WechatPay.ERROR_PAY:
                        listener.onError("支付失败");
                        break;
                    case WechatPay.NO_OR_LOW_WX:
                        listener.onError("未安装微信或微信版本过低");
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Cancelling is reported through onError with its own message, so
                // listener.onCancel is not called from this path.
                listener.onError("支付取消");
            }
        });
    }

}
