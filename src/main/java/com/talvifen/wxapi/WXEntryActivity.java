/*
 * Receives login and share callbacks from the opensdk and turns them into app outcomes. onCreate
 * and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp on this activity. Authorization responses go to AuthManager's completion, cancel or error
 * callbacks, and every other response type shows a share toast. Each callback path finishes the
 * activity without a transition animation.
 */
package com.talvifen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talvifen.App;
import com.talvifen.auth.AuthManager;
import com.talvifen.home.entity.User;
import com.zenderen.android.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录，分享等界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the IWXAPI held by AuthManager and creates and stores one only when none is held,
        // so later calls find it there.
        wxApi = AuthManager.getIWXAPI();
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, App.wxId, false);
            AuthManager.setIWXAPI(wxApi);
        }
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
        // Passing 0 and 0 suppresses the exit animation, so the pass through this screen is not
        // visible.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    User user = new User();
                    // The code and openId from the auth response are carried in a fresh User to
                    // the completion callback.
                    user.code = ((SendAuth.Resp) baseResp).code;
                    user.openId = ((SendAuth.Resp) baseResp).openId;

                    AuthManager.setCompleteCallBack(user);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AuthManager.setCancelCallBack();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Auth-denied and any unlisted error code both report errStr to the error
                    // callback.
                    AuthManager.setErrorCallBack(baseResp.errStr);
                    break;
                default: {
                    AuthManager.setErrorCallBack(baseResp.errStr);
                }
            }
        } else {
            // Any response that is not a SendAuth.Resp is treated as a share result.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.showToast("分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showToast("分享取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.showToast("分享失败");
                    break;
                default: {
                    ToastUtil.showToast("分享失败");
                }
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }

}
