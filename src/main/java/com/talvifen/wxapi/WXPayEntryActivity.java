/*
 * Receives payment results from the opensdk and rebroadcasts them over EventBus as PayResultEvent
 * codes. onCreate builds an IWXAPI for the payment channel's appId and passes the launching intent
 * to handleIntent, which calls onResp. onResp maps the error code to a result code and posts it
 * through sendWXPayResult.
 */
package com.talvifen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talvifen.cashier.channel.Channel;
import com.talvifen.cashier.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh IWXAPI is created on every onCreate rather than read from AuthManager.
        wxApi = WXAPIFactory.createWXAPI(this, Channel.WE_CHAT.appId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    // 支付结果：1 成功，2 失败，3 取消
    @Override
    public void onResp(BaseResp baseResp) {
        PayResp resp = (PayResp) baseResp;
        // Success maps to 1, cancel maps to 3, and both auth-denied and any other error code map
        // to 2.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only responses of the pay command type post a result and close the screen.
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    sendWXPayResult(1);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    sendWXPayResult(3);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    sendWXPayResult(2);
                    finish();
                }
                break;
            default:
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    sendWXPayResult(2);
                    finish();
                }
                break;
        }
    }


    public void sendWXPayResult(int payResult) {
        // Subscribers on the default EventBus receive the code, for example 3 after the user
        // cancels the payment.
        EventBus.getDefault().post(new PayResultEvent(payResult));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
        // A redelivered intent is handled, and then the screen closes at once.
        this.finish();
    }
}
