/*
 * Connects JavaScript in a TalvifenWebViewFragment's WebView to the native app. The page calls the
 * @JavascriptInterface methods, and the native side answers by running a page function such as
 * getTokenCb through evaluateJavascript. WebView invokes bridge methods on its own background
 * thread, so most methods post their work to the main thread first. The calls cover navigation,
 * device and user data, H5 event reporting, payment through the cashier and WeChat Pay, and APK
 * download and install. The constructor registers on EventBus, so the owner must call onDestroy.
 * User data and downloads are sent only when isOwnPage accepts the current page.
 */
package com.talvifen.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talvifen.App;
import com.talvifen.BuildConfig;
import com.talvifen.R;
import com.talvifen.cashier.Cashier;
import com.talvifen.cashier.OnSuccessAndErrorListener;
import com.talvifen.cashier.channel.wechat.WechatPay;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.common.FileDownloadManager;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.MainActivity;
import com.talvifen.home.event.APKInstallEvent;
import com.talvifen.home.event.DownloadFileEvent;
import com.talvifen.home.receiver.ListenerInstallAPKReceiver;
import com.talvifen.ui.payment.CashierResultActivity;
import com.talvifen.ui.payment.api.PaymentApiManager;
import com.talvifen.ui.payment.entity.H5OrderRequest;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.request.OrderPayRequest;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.FragmentUtil;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keep stops the shrinker from renaming or removing these methods, since the page calls them by
 * name.
 */
@Keep
@MainThread
public class AndroidInterface {

    private static final String TAG = AndroidInterface.class.getSimpleName();


    /**
     * Set through setFromH5Msg; while it is null, getAuctionInfo does nothing.
     */
    private OnReceiveMsgFromH5Listener mReceiveMsgFromH5Listener;

    /**
     * Read once from fragment.mWebView in the constructor, so the fragment must have created its
     * WebView before building this bridge.
     */
    WebView webView;
    TalvifenWebViewFragment fragment;
    public AndroidInterface(TalvifenWebViewFragment fragment) {
        this.fragment = fragment;
        webView = fragment.mWebView;
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus keeps a strong reference to each registered subscriber, so without this call the
     * bridge and its fragment stay reachable after the page is gone.
     */
    public void onDestroy(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 吐丝
     *
     * @param msg
     */
    @JavascriptInterface
    @MainThread
    public void toast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 返回
     */
    @JavascriptInterface
    @MainThread
    public void goBack() {
        // The body touches the WebView and the FragmentManager, so it is posted to the main
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Steps back through the WebView's own history first; the fragment is removed only
                // when there is no earlier page.
                if (webView != null && webView.canGoBack()) { //左边第一栈内退
                    webView.goBack();
                    return;
                }
                // Removal is by the fragment tag TalvifenWebViewFragment's simple class name.
                if (fragment!=null&&fragment.getFragmentManager()!=null) {
                    FragmentUtil.remove(fragment.getFragmentManager(), TalvifenWebViewFragment.class.getSimpleName());
                }
            }
        });
    }

    @JavascriptInterface
    @MainThread
    public void close() {
        // Unlike goBack, this ignores the WebView history and removes the fragment at once.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (fragment!=null&&fragment.getFragmentManager()!=null) {
                    FragmentUtil.remove(fragment.getFragmentManager(), TalvifenWebViewFragment.class.getSimpleName());
                }
            }
        });
    }

    @JavascriptInterface
    @MainThread
    public void open(@NonNull String url) {
        // Opens a page in a new WebView fragment when the fragment has a host activity; otherwise
        // it loads the page into the current WebView.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast("请打开正确的网页！");
                    return;
                }
                String targetUrl = url;
                // A value without an http or https scheme is a relative path, so it is appended to
                // the fixed H5 base address. For example, "item/5" becomes the base address plus
                // "item/5".
                if(!url.startsWith("http://")&&!url.startsWith("https://")){
                    targetUrl = "https://auction.example/auctionH5App/"+url;
                }
                FragmentManager manager = fragment.getFragmentManager();
                if (fragment!=null&&manager!=null) {
                    if(fragment.getActivity()!=null) {

                        // Inside MainActivity the new page goes through startInMainActivity; any
                        // other activity gets it in its activity_webview_container_id container.
                        if(fragment.getActivity() instanceof MainActivity){
                            MainActivity activity = (MainActivity) fragment.getActivity();
                            TalvifenWebViewFragment.startInMainActivity(activity,targetUrl);
                        }else {
                            TalvifenWebViewFragment.start(fragment.getActivity(), R.id.activity_webview_container_id, targetUrl);
                        }
                    }else {
                        webView.loadUrl(targetUrl);
                    }
                }
            }
        });
    }

    /**
     * Runs a "javascript:..." string in the page on the main thread, and does nothing once webView
     * is null.
     */
    public void evaluateJavascript(final String script) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // Before KitKat, WebView has no evaluateJavascript, so the script is run as a
                // javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl(script);
                }
            }
        });
    }

    @JavascriptInterface
    @MainThread
    public void getUserInfo() {
        // The user object is serialized with Gson and passed to getUserInfoCb as one single-quoted
        // string argument. The page must parse that string itself.
        evaluateJavascriptOnOwnPage("javascript:getUserInfoCb('" + GsonUtil.toJson(UserManager.getInstance().getUser()) + "')");
    }

    @JavascriptInterface
    @MainThread
    public void getAuctionInfo() {
        // The bridge has no handling of its own for this request, so it only passes the name
        // "getAuctionInfo" to the listener.
        if (mReceiveMsgFromH5Listener != null) {
            mReceiveMsgFromH5Listener.noMsg("getAuctionInfo");
        }
    }

    @JavascriptInterface
    @MainThread
    public void getDeviceId() {
        // Unlike the token and user calls, this callback and the version and channel callbacks
        // below go to whatever page is loaded, because isOwnPage is not checked.
        evaluateJavascript("javascript:getDeviceIdCb('" + CommonUtil.getDeviceId(ApplicationContext.getApplicationContext()) + "')");
    }

    @JavascriptInterface
    @MainThread
    public void getToken() {
        // The token goes out only through evaluateJavascriptOnOwnPage, so it is dropped when the
        // current page is not one of the app's own.
        evaluateJavascriptOnOwnPage("javascript:getTokenCb('" + UserManager.getInstance().getUserToken() + "')");
    }

    /**
     * The script carries the user's token: only the app's own pages get it.
     */
    private void evaluateJavascriptOnOwnPage(final String script) {
        // The check is posted to the main thread because webView.getUrl must be read there.
        // evaluateJavascript then posts the script once more.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (isOwnPage()) {
                    evaluateJavascript(script);
                }
            }
        });
    }

    /**
     * The user's token and APK downloads are for the app's own pages only; called on the main thread.
     */
    private boolean isOwnPage() {
        // A null webView or URL gives no host. String.valueOf turns a null URL into "null", which
        // parses without a host, so the result is false.
        String host = webView == null ? null : Uri.parse(String.valueOf(webView.getUrl())).getHost();
        // Accepts the fixed domain itself or any subdomain. Because of the leading dot, a host
        // that only ends with the same letters, without a dot before them, is rejected.
        return host != null && (host.equals("auction.example") || host.endsWith(".auction.example"));
    }

    @JavascriptInterface
    @MainThread
    public void getAppVersionName() {
        evaluateJavascript("javascript:getAppVersionNameCb('" + CommonUtil.getVersion(ApplicationContext.getApplicationContext()) + "')");
    }

    @JavascriptInterface
    @MainThread
    public void getAppVersionCode() {
        evaluateJavascript("javascript:getAppVersionCodeCb('" + CommonUtil.getVersionCode(ApplicationContext.getApplicationContext()) + "')");
    }

    @JavascriptInterface
    @MainThread
    public void getAppChannel() {
        evaluateJavascript("javascript:getAppChannelCb('" + AppUtil.channelName + "')");
    }

    @JavascriptInterface
    @MainThread
    public void contactQQ(String qq) {
        if (TextUtils.isEmpty(qq)) {
            return;
        }
        try {
            // The string is parsed as a URI and handed to any activity that handles ACTION_VIEW
            // for it. Failures, such as no matching app, are only printed.
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传H5埋点事件
     *
     * @param param
     */
    @JavascriptInterface
    @WorkerThread
    public void reportH5Event(final String param) {
        if(TextUtils.isEmpty(param)){
            return;
        }
        try {

            // Expects JSON such as {"eventId":"e1","keys":["a"],"values":["1"]}, which becomes
            // reportH5("e1", ["a"], ["1"]).
            JsonObject jsonObject = GsonUtil.toJsonObject(param);
            if(jsonObject==null){
                return;
            }
            // Gson's getAsJsonArray returns null when the key is absent, which leads to the
            // null-array branch below.
            JsonArray keys = jsonObject.getAsJsonArray("keys");
            JsonArray values = jsonObject.getAsJsonArray("values");
            ArrayList<String> keyList = GsonUtil.fromJson(keys, ArrayList.class);
            ArrayList<String> valueList = GsonUtil.fromJson(values, ArrayList.class);
            // Keys and values are sent as two arrays paired by position; this code does not check
            // that their lengths match.
            if(!Check.isNull(keyList)&&!Check.isNull(valueList)) {
                TalvifenEventReporter.getInstance().reportH5(
                        jsonObject.get("eventId").getAsString() ,
                        keyList.toArray(new String[keyList.size()]),
                        valueList.toArray(new String[valueList.size()]));
            }else {
                // A missing eventId makes get("eventId") null, so the exception is caught below
                // and nothing is reported.
                TalvifenEventReporter.getInstance().reportH5(jsonObject.get("eventId").getAsString() , null, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /*
     * 接收H5发来的消息，比如getAuctionInfo
     */
    public void setFromH5Msg(OnReceiveMsgFromH5Listener mReceiveMsgFromH5Listener) {
        // Replaces any earlier listener; passing null turns getAuctionInfo forwarding off.
        this.mReceiveMsgFromH5Listener = mReceiveMsgFromH5Listener;
    }

    /**
     * Receives the names of H5 requests that the bridge does not handle itself.
     */
    public interface OnReceiveMsgFromH5Listener {


        /**
         * 没有封装好处理的消息
         */
        void noMsg(String eventId);
    }

    public void loadData(WebView webView, String html) {
        // With a null base URL, the page's URL is "about:blank", so isOwnPage is false and token
        // or user-info requests from this HTML get no answer.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * 支付
     *
     * @param orderJson
     */
    @JavascriptInterface
    @MainThread
    public void payOrder(final String orderJson) {
        // When the JSON does not map to an H5OrderRequest, only a parameter-error toast is shown.
        final H5OrderRequest request = GsonUtil.fromJson(orderJson, H5OrderRequest.class);
        if (request != null) {
            // First fetches the list of pay channels from the server. Only after it arrives is the
            // cashier shown with the order's price.
            PaymentApiManager.getApi().getPayType()
                    .compose(RxSchedulers.applyFlowableIo())
                    .subscribe(new CommonRetrofitSubscriber() {
                        @Override
                        public void onSuccess(Object data) {
                            handlePayTypes((ArrayList<PayTypeEntity>) data);
                        }

                        private void handlePayTypes(ArrayList<PayTypeEntity> payTypes) {
                            super.onSuccess(payTypes);
                            // Of the cashier callbacks, only onPayType does anything: the chosen
                            // channel is passed on, with the order number, to getPayParameters.
                            Cashier.getInstance()
                                    .withContext(fragment.getActivity())
                                    .withPrice(request.price)
                                    .withPayType(payTypes)
                                    .show(new OnSuccessAndErrorListener() {

                                        @Override
                                        public void onSuccess(String msg) {

                                        }

                                        @Override
                                        public void onError(String msg) {

                                        }

                                        @Override
                                        public void onPayType(PayTypeEntity payType) {
                                            getPayParameters(fragment.getActivity(), request.orderNo, payType);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                        }
                    });
        } else {
            ToastUtil.showToast("请求参数错误");
        }
    }

    /**
     * Asks the server to create the payment for the order on the chosen channel (payType.id). The
     * returned OrderResult is then passed whole to WeChat Pay.
     */
    public void getPayParameters(final Activity activity, String orderNumber, final PayTypeEntity payType) {
        OrderPayRequest orderPayRequest = new OrderPayRequest();
        orderPayRequest.orderNumber = orderNumber;
        orderPayRequest.payChannelId = payType.id;
        PaymentApiManager.getApi().orderPay(orderPayRequest)
                .compose(RxSchedulers.applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber() {
                    @Override
                    public void onSuccess(final Object data) {
                        handleOrderResult((OrderResult) data);
                    }

                    private void handleOrderResult(OrderResult orderResult) {
                        // WechatPay is initialised with the appid from this result before each
                        // payment. doPay then receives the full OrderResult serialized to JSON.
                        super.onSuccess(orderResult);
                        // 初始化微信
                        WechatPay.init(App.getInstance().getApplicationContext(), orderResult.appid);
                        // 使用微信支付api调支付
                        WechatPay.getInstance().doPay(GsonUtil.toJson(orderResult),
                                new WechatPay.WXPayResultCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // On success the WebView steps back, or the fragment is
                                        // removed, and CashierResultActivity opens with success
                                        // true.
                                        goBack();
                                        CashierResultActivity.startActivity(activity, true, "", "");
                                    }

                                    @Override
                                    public void onError(int error_code) {
                                        // A failure opens the result screen with success false and
                                        // also toasts the numeric error code; a cancel only shows
                                        // a toast.
                                        CashierResultActivity.startActivity(activity, false, "", "");
                                        ToastUtil.showToast("错误码：" + error_code);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtil.showToast("支付取消");
                                    }
                                });
                    }

                });
    }

    @JavascriptInterface
    @MainThread
    public void downloadAPK(String parameters) {
        // WebView calls this on a background thread, so the method re-posts itself to the main
        // thread. The isOwnPage check and all later work then run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    downloadAPK(parameters);
                }
            });
            return;
        }
        if (!isOwnPage()) {
            return;
        }
        // The parameter JSON has the form {"taskId":"t1","url":"…"}, and the url field is itself a
        // JSON string holding an apkUrl.
        final LoadFileRequest loadFileRequest = GsonUtil.fromJson(parameters, LoadFileRequest.class);
        // The shared request that ListenerInstallAPKReceiver reads is replaced on every call that
        // passes the page check, including calls rejected just below.
        ListenerInstallAPKReceiver.loadFileRequest = loadFileRequest;
        if (loadFileRequest==null||TextUtils.isEmpty(loadFileRequest.url)) {
            //参数错误
            ToastUtil.showToast("请求参数错误！！！");
            return;
        }
        Parameter parameter = null;
        try{
            // A parse failure here leaves parameter null, so the check that follows returns too.
            parameter = GsonUtil.fromJson(loadFileRequest.url,Parameter.class);
        }catch (Exception e){
            ToastUtil.showToast("请求参数错误！！！");
        }
        if(parameter==null||TextUtils.isEmpty(parameter.apkUrl)){
            //参数错误
            ToastUtil.showToast("请求参数错误！！！");
            return;
        }

        // The taskId is copied onto the inner parameters, because the url JSON need not carry its
        // own taskId.
        parameter.taskId = loadFileRequest.taskId;

        FileDownloadManager.getInstance()
                .withContext(fragment.getActivity())
                .download(parameter.apkUrl, new FileDownloadManager.DownloadCallBack() {
                    @Override
                    public void onStart(long downloadID) {
                        ToastUtil.showToast("已开始下载，当前任务ID：" + downloadID);
                        // downloadAPKCb gets the same taskId here and again in onFinished, so the
                        // page receives it once at start and once at completion.
                        evaluateJavascript("javascript:downloadAPKCb('" + (loadFileRequest.taskId) + "')");
                    }

                    @Override
                    public void onChange(long done, double progress) {

                    }

                    @Override
                    public void onFinished(File apkFile) {
                        ToastUtil.showToast("下载完成");
                        // 调用前端回调函数
                        evaluateJavascript("javascript:downloadAPKCb('" + (loadFileRequest.taskId) + "')");
                        // Installing needs the install-unknown-apps permission. AndPermission
                        // requests it, calls showRationale when an explanation is due, and then
                        // runs onGranted or onDenied.
                        AndPermission.with(fragment)
                                .install()
                                .file(apkFile)
                                .onGranted(new Action<File>() {
                                    @Override
                                    public void onAction(File file) {
                                        // 安装应用，需要传入当前app的包名
                                        L.d("installApk onGranted");
                                        AppUtil.installApk(fragment.getActivity(),apkFile,BuildConfig.APPLICATION_ID);
                                    }
                                })
                                .onDenied(new Action<File>() {
                                    @Override
                                    public void onAction(File file) {
                                        L.d("installApk onDenied");
                                        ToastUtil.showToast("请允许安装应用未知来源权限");
                                    }
                                })
                                .rationale(new Rationale<File>() {
                                    @Override
                                    public void showRationale(Context context, File data, RequestExecutor executor) {
                                        showRationaleDialog(context, data, executor);
                                    }

                                    public void showRationaleDialog(final Context context, File data, final RequestExecutor executor) {
                                        // The dialog cannot be dismissed with back or an outside
                                        // tap, so the user has to choose one of the two buttons.
                                        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                                                .setCancelable(false)
                                                .setTitle("请允许安装应用未知来源权限")
                                                .setMessage("您的设备未允许" + context.getString(R.string.app_name) + "安装下载的APP应用，请设置相关权限。")
                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // execute continues the permission request; cancel
                                                        // in the other button stops it.
                                                        executor.execute();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        executor.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .start();
                    }

                    @Override
                    public void onFail(final String err) {
                        ToastUtil.showToast(err);
                    }
                });


    }


    /**
     * Built by Gson from the url field of a LoadFileRequest. Only apkUrl is checked and used to
     * download; taskId is filled in from the outer request.
     */
    public class Parameter{
        public String apkUrl;
        public String packageName;
        public String taskId;
    }

    /**
     * The outer JSON that the page sends to downloadAPK; url carries a nested JSON string rather
     * than a plain address.
     */
    public class LoadFileRequest {
        /**
         * 唯一Id
         */
        public String taskId;
        /**
         * 文件远程路径
         */
        public String url;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onAPKInstall(APKInstallEvent event){
        // EventBus delivers this on the main thread once an APKInstallEvent is posted, and the
        // page's postInstallSuccess is then run without arguments.
        evaluateJavascript("javascript:postInstallSuccess()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onDownloadStatus(DownloadFileEvent event){

    }

}
