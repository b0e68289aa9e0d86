/*
 * Signs the user in either with a phone number and verification code or through WeChat
 * authorization, and keeps the current User in UserManager up to date. A shared IWXAPI is created
 * the first time getInstance builds the singleton. wxLogin sends an authorization request and
 * keeps the caller's listener in a static field, which the static setCompleteCallBack,
 * setErrorCallBack and setCancelCallBack methods fire later. wxLoginInternal exchanges an
 * authorization code for a token. After a successful login both paths store the token on the user,
 * post LoginSuccessEvent and call fetchUserInfo, which merges profile fields into the stored User
 * and posts HomeGuidEvent.
 */
package com.talvifen.auth;

import com.talvifen.App;
import com.talvifen.auth.dto.UserDto;
import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.common.UserManager;
import com.talvifen.common.broadcast.AccountBroadcastReceiver;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.User;
import com.talvifen.home.event.HomeGuidEvent;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.RxDisposableHelper;
import com.zenderen.android.util.Singleton;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AuthManager {

    /**
     * Returns null until getInstance has created the API or setIWXAPI has supplied one.
     */
    public static IWXAPI getIWXAPI() {
        return wxApi;
    }

    /**
     * An API set here before the first getInstance call is kept, because initWxApi only creates
     * one while the field is null.
     */
    public static void setIWXAPI(IWXAPI wxApi) {
        AuthManager.wxApi = wxApi;
    }

    private static IWXAPI wxApi;

    private AuthManager() {
    }

    /**
     * Creates and registers the API only while the field is null, so repeated calls keep the first
     * one; registration uses App.wxId.
     */
    private static void initWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ApplicationContext.getApplicationContext(), App.wxId, true);
            wxApi.unregisterApp();
            wxApi.registerApp(App.wxId);
        }
    }

    public static AuthManager getInstance() {
        return singleton.get();

    }

    /**
     * The first get() goes through create and newInstance, so the WeChat API exists before any
     * AuthManager is returned. wxLogin relies on that because it dereferences wxApi without a
     * check.
     */
    private static final Singleton<AuthManager> singleton = new Singleton<AuthManager>() {
        @Override
        protected AuthManager create() {
            return newInstance();
        }

        protected AuthManager newInstance() {
            initWxApi();
            return new AuthManager();
        }
    };

    /**
     * When WeChat is not installed it only shows a toast and returns, so the listener is neither
     * stored nor called. Otherwise the listener is parked in the static field before sendReq,
     * because the outcome does not come back here but through the static callback methods.
     */
    public void wxLogin(OnAuthListener authListener) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast("手机未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info permission; state is a fixed string sent along with the
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "talvifen_wechat";
        AuthManager.authListener = authListener;
        wxApi.sendReq(req);
    }

    RxDisposableHelper disposableHelper = new RxDisposableHelper();

    /**
     * Posts the phone number and code as a JSON body with the keys mobile and verifyCode. Unlike
     * wxLogin, the listener is held only by this subscriber, not in the static field.
     */
    public void phone(String phone, String code, OnAuthListener onAuthListener) {
        JsonObject params = new JsonObject();
        params.addProperty("mobile", phone);
        params.addProperty("verifyCode", code);
        HomeApiManager.getApi().phoneLogin(RequestBody.create(MediaType.parse("application/json"), params.toString())).compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber() {

                    @Override
                    public void onSuccess(Object o) {
                        handleLogin((UserDto) o);
                    }

                    public void handleLogin(UserDto userDto) {
                        AccountBroadcastReceiver.isFirstReceived = true;
                        User user = UserManager.getInstance().getUser();
                        // Reuses the stored user when there is one, so fields this response does
                        // not carry, such as nickName or coinNum, survive; a fresh User is used
                        // when none is stored.
                        user = (user == null) ? new User() : user;
                        user.account = phone;
                        user.id = (long) userDto.userId;
                        user.accessToken = userDto.token;
                        user.wxNews = userDto.data;
                        user.expireInSec = (long) userDto.expireSeconds;
                        UserManager.getInstance().setCurrentUser(user);
                        L.d("phone login getUserToken--->" + UserManager.getInstance().getUserToken());
                        // Reads the token and id back from UserManager after setCurrentUser and
                        // passes the id as text, e.g. userId 42 becomes "42".
                        RetrofitClient.init(UserManager.getInstance().getUserToken(), "" + UserManager.getInstance().getUser().id);

                        // The event is posted and the profile request started before the listener
                        // runs, so onSuccess receives the user as stored at login. Profile fields
                        // are filled in afterwards by fetchUserInfo's own response handler.
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        AuthManager.getInstance().fetchUserInfo();
                        if (onAuthListener != null) {
                            onAuthListener.onSuccess(UserManager.getInstance().getUser());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitException cause) {
                        if (onAuthListener != null) {
                            onAuthListener.onError(cause.msg);
                        }
                        ToastUtil.showToast(cause.msg);
                        super.onFailure(cause);
                    }


                });

    }

    /**
     * Holds a single listener for the WeChat flow; each wxLogin or setAuthListener call replaces
     * the previous one, and it stays until removeCallback or release clears it.
     */
    private static OnAuthListener authListener;

    public void setAuthListener(OnAuthListener authListener) {
        AuthManager.authListener = authListener;
    }

    /**
     * These static callbacks do nothing when no listener is held, and they do not clear it, so the
     * same listener can be fired again until removeCallback is called.
     */
    public static void setCompleteCallBack(User user) {
        if (authListener != null) {
            authListener.onSuccess(user);
        }
    }

    public static void setErrorCallBack(String error) {
        if (authListener != null) {
            authListener.onError(error);
        }
    }

    public static void setCancelCallBack() {
        if (authListener != null) {
            authListener.onCancel();
        }
    }

    public static void removeCallback() {
        authListener = null;
    }

    public interface OnAuthListener {
        void onSuccess(User user);

        void onError(String errMsg);

        void onCancel();
    }

    /**
     * Sends the WeChat authorization code to the server to obtain a login token; on failure only a
     * toast is shown before the default handling.
     */
    public void wxLoginInternal(String code) {
        HomeApiManager.getApi().wxLogin(code).compose(RxSchedulers.applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }).subscribeWith(new CommonRetrofitSubscriber() {

                    @Override
                    public void onSuccess(Object o) {
                        handleLogin((UserDto) o);
                    }

                    public void handleLogin(UserDto userDto) {
                        AccountBroadcastReceiver.isFirstReceived = true;
                        User user = UserManager.getInstance().getUser();
                        user = (user == null) ? new User() : user;
                        // Only the id, token and expiry are set here; account and wxNews keep
                        // whatever the reused User already held.
                        user.setId((long) userDto.userId);
                        user.setAccessToken(userDto.token);
                        user.setExpireInSec((long) userDto.expireSeconds);
                        UserManager.getInstance().setCurrentUser(user);
                        L.d("wx login getUserToken--->" + UserManager.getInstance().getUserToken());
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        fetchUserInfo();
                    }

                    @Override
                    public void onFailure(RetrofitException cause) {
                        ToastUtil.showToast(cause.msg);
                        super.onFailure(cause);
                    }
                });
    }

    private void fetchUserInfo() {
        getUserInfoFromNet(null);
    }

    /**
     * Returns null without making a request when nobody is logged in, so callers must check the
     * result. Otherwise the returned subscriber can be disposed to drop the response.
     */
    public Disposable getUserInfoFromNet(Callback callback) {
        if (!UserManager.getInstance().isLogin()) {
            return null;
        }

        return HomeApiManager.getApi().getUserInfo().compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((UserInfoDto) o);
                    }

                    public void handleUserInfo(UserInfoDto userInfoDto) {
                        User user = UserManager.getInstance().getUser();
                        // Overwrites the id and profile fields on the stored user; phoneBalance is
                        // computed by BusinessUtil from the fragments list.
                        user = (user == null) ? new User() : user;
                        user.id = (long) userInfoDto.userId;
                        user.headImg = userInfoDto.headImg;
                        user.nickName = userInfoDto.nickName;
                        user.coinNum = userInfoDto.coinNum;
                        user.voucherNum = userInfoDto.voucherNum;
                        user.beginner = userInfoDto.beginner;
                        user.beginnerPrizeNums = userInfoDto.beginnerPrizeNums;
                        user.phoneBalance = BusinessUtil.getPhoneBalance(userInfoDto.fragments);
                        UserManager.getInstance().setCurrentUser(user);
                        // HomeGuidEvent is posted before the callback and only after the user has
                        // been stored, so subscribers read the updated profile.
                        EventBus.getDefault().post(new HomeGuidEvent());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(RetrofitException cause) {
                        ToastUtil.showToast(cause.msg);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Disposes the helper and clears the static listener, so a WeChat result that arrives
     * afterwards reaches no one.
     */
    public void release() {
        if (disposableHelper != null) {
            disposableHelper.dispose();
        }
        removeCallback();
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
