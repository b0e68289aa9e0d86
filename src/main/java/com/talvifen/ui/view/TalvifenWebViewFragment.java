package com.talvifen.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvifen.R;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.home.MainActivity;
import com.talvifen.home.event.LoginSuccessEvent;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.FragmentContainerActivity;
import com.zenderen.android.ui.webview.WebViewClient;
import com.zenderen.android.ui.webview.utils.WebSettingsUtils;
import com.zenderen.android.util.FragmentUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalvifenWebViewFragment extends CommonFragment {
    /**
     * Bundle key that the factories, startNewTab and getIntentInfo all share.
     */
    public static final String ARGS_URL = "URL";
    private static final String logTag = "TalvifenWebViewFragment";
    /**
     * Page scripts reach the bridge under this global name.
     */
    private static final String JS_INTERFACE_NAME = "talvifenNative";
    public WebView mWebView;
    public AndroidInterface mAndroidInterface;

    private boolean showToolbar = true;

    /**
     * Set when the current URL contains "wsq". It only affects the KitKat layer-type choice.
     */
    private boolean isWsq;

    private String url;
    /**
     * A -1 sentinel meaning "no override", which is not one of the WebView layer-type constants.
     */
    private final int initialLayerType = -1;
    // -1 表示未通过url指定 layerType
    private int layerTypeOverride = initialLayerType;

    public static TalvifenWebViewFragment newInstance(String url) {
        Bundle b = new Bundle();
        b.putString(ARGS_URL, url);
        TalvifenWebViewFragment fragment = new TalvifenWebViewFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Deprecated

    public static void start(AppCompatActivity activity, @IdRes int id, String url) {
        if (activity == null) {
            return;
        }
        // The transaction tag is logTag, which equals the simple class name, and close() removes
        // by that name.
        FragmentUtil.show(activity.getSupportFragmentManager(), id, newInstance(url), logTag, true);
    }

    public static void start(AppCompatActivity activity, String url) {
        if (activity == null) {
            return;
        }
        // Unlike the deprecated overloads, a failure here is reported to Bugly and printed instead
        // of propagating.
        try {
            FragmentUtil.show(activity.getSupportFragmentManager(), R.id.activity_webview_container_id, newInstance(url), logTag, true);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Deprecated

    public static void start(FragmentActivity activity, @IdRes int id, String url) {
        if (activity == null) {
            return;
        }
        FragmentUtil.show(activity.getSupportFragmentManager(), id, newInstance(url), logTag, true);

    }

    @Deprecated

    public static void startWithNoToolbar(FragmentActivity activity, @IdRes int id, String url) {
        if (activity == null) {
            return;
        }
        TalvifenWebViewFragment newInstance = newInstance(url);
        // The flag is set before the fragment is shown, so it is already in place whenever
        // needShowToolbar is asked.
        newInstance.hideToolBar();
        FragmentUtil.show(activity.getSupportFragmentManager(), id, newInstance, logTag, true);
    }

    public static void startWithNoToolbar(AppCompatActivity activity, String url) {
        if (activity == null) {
            return;
        }
        TalvifenWebViewFragment newInstance = newInstance(url);
        newInstance.hideToolBar();
        FragmentUtil.show(activity.getSupportFragmentManager(), R.id.activity_webview_container_id, newInstance, logTag, true);
    }

    public static void startNewTab(Context context, String url) {
        // An empty or null URL opens nothing. Otherwise the fragment runs in
        // FragmentContainerActivity as an overlay, using the same argument key.
        if (TextUtils.isEmpty(url)){
            return;
        }
        Bundle bun = new Bundle();
        bun.putString(ARGS_URL, url);
        FragmentContainerActivity.startFragmentOverlay(context, TalvifenWebViewFragment.class, bun);
    }

    public static void startInMainActivity(MainActivity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.showFragment(newInstance(url), logTag);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible again, and EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean needShowToolbar() {
        return showToolbar;
    }

    public void hideToolBar() {
        showToolbar = false;
    }

    @Override
    protected void getIntentInfo() {
        if (getArguments() != null) {
            // Without arguments, url stays null.
            url = getArguments().getString(ARGS_URL);
        }
    }

    @Override
    protected void initData() {
        // Takes the wsq flag from the starting URL. shouldOverrideUrlLoading later overwrites it
        // on each navigation.
        isWsq = isCurrentWsq();

        mWebView.loadUrl(url);
    }

    public void reload(){
        mWebView.reload();
    }

    @Override
    protected void initListener() {
        // toolbar is null when the toolbar is hidden. The two right-view callbacks do nothing
        // here.
        if (toolbar != null) {
            ((CommonToolbar) toolbar).setOnToolbarClickListener(new CommonToolbar.OnToolBarClicked() {
                @Override
                public void onRightViewClicked() {

                }

                @Override
                public void onRightView2Clicked() {

                }

                @Override
                public void onBackViewClicked() {
                    goBack();
                }

                @Override
                public void onCloseViewClicked() {
                    close();
                }
            });
        }
    }

    /**
     * 返回上一页,无法返回时关闭页面
     */
    public void goBack() {
        // The WebView's history is used first. Only when it is empty does the fragment close
        // itself.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }

    public void close() {
        if (getFragmentManager() == null) {
            return;
        }
        // The tag comes from the base class literal, so it is "TalvifenWebViewFragment" even in
        // subclasses, matching the tag the start helpers use.
        FragmentUtil.remove(getFragmentManager(), TalvifenWebViewFragment.class.getSimpleName());
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView() {
        mWebView = rootView.findViewById(R.id.webView);
        if (mWebView == null) {
            // The layout from setContentViewId must contain R.id.webView, or setup stops here.
            throw new UnsupportedOperationException("WebView is Null !!!");
        }
        setupWebView();

        mAndroidInterface = new AndroidInterface(this);
        // The listener only reaches the bridge if setFromH5Msg was called before initView. Setting
        // it later is not forwarded.
        if (mFromH5Msg != null) {
            mAndroidInterface.setFromH5Msg(mFromH5Msg);
        }
        mWebView.addJavascriptInterface(mAndroidInterface, JS_INTERFACE_NAME);

        setupClients();

        if (toolbar != null) {
            ((CommonToolbar) toolbar).showLine();
            ((CommonToolbar) toolbar).showClose();
        }
    }

    /**
     * 设置基本参数
     */
    private void setupWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        setHardwareAcceleration();
        initWebViewSettings(settings);
    }

    /**
     * 设置硬件加速
     */
    protected void setHardwareAcceleration() {
        // An override parsed from the URL always wins. Otherwise only KitKat with a non-wsq page
        // gets software rendering. For example, a URL containing "wv_laytype2" gets hardware on
        // any SDK.
        if (layerTypeOverride == initialLayerType) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !isWsq) {
                mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            } else {
                mWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
            }
        } else {
            mWebView.setLayerType(layerTypeOverride, null);
        }
    }

    private void setupClients() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (toolbar != null) {
                    ((CommonToolbar) toolbar).setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                //使用Bugly监控JS执行引发的异常
                CrashReport.setJavascriptMonitor(view, true);
            }
        });
        // The library WebViewClient is constructed with the WebView and context.
        mWebView.setWebViewClient(new WebViewClient(mWebView, getContext()) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // Both the flag and the override are recomputed for every navigation and applied
                // before loading. A URL with no wv_laytype marker resets the override to -1, so
                // the default rule applies again.
                isWsq = isWsqUrl(url);

                layerTypeOverride = parseLayerType(url);
                setHardwareAcceleration();
                // The dial action opens the dialer with the number filled in rather than placing a
                // call. It returns true even when no activity resolves, so the WebView never tries
                // to load a tel: URL.
                if (url.indexOf("tel:") == 0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    // 检查是否有合适的Activity能处理拨打电话事件
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("beepaiapp://")) {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Checking resolveActivity first avoids ActivityNotFoundException when no
                    // installed app handles the scheme.
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")){
                  // Returning false lets the WebView load web links itself. Any other scheme falls
                  // through to the library client.
                  return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissStateView();
                // If the settings turned automatic image loading off, it is switched back on once
                // a page finishes, so images then display.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The load is cancelled on any certificate error, so such a page never displays,
                // and only the error is logged.
                handler.cancel();
                L.e(logTag, "onReceivedSslError -- " + error.toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.e("onReceivedError --" + error.getErrorCode() + "..." + error.getDescription());
            }
        });
    }


    /**
     * 这里可以统一管理 WebSettings 方便调整
     */
    protected void initWebViewSettings(WebSettings settings) {
        // Every WebView setting is applied through these four helpers. Subclasses can override
        // this to change them in one place.
        WebSettingsUtils.baseSetting(settings, getContext());
        WebSettingsUtils.defineUserAgent(settings);
        WebSettingsUtils.defineDatabase(settings, getContext());
        WebSettingsUtils.baseCachePolicy(settings, getContext());

    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.base_fragment_webview;
    }

    private boolean isWsqUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("wsq");
    }

    private boolean isCurrentWsq() {
        return isWsqUrl(url);
    }

    /**
     * 通过url的特定字符串设置 layerType
     *
     * @return -1 表示 unSet
     */
    private int parseLayerType(String url) {
        if (TextUtils.isEmpty(url)) {
            return initialLayerType;
        }
        // The marker digit equals the constant's value (NONE 0, SOFTWARE 1, HARDWARE 2). Markers
        // are checked in that order, so a URL with both "wv_laytype0" and "wv_laytype2" gets NONE.
        if (url.contains("wv_laytype0")) {
            return WebView.LAYER_TYPE_NONE;
        } else if (url.contains("wv_laytype1")) {
            return WebView.LAYER_TYPE_SOFTWARE;
        } else if (url.contains("wv_laytype2")) {
            return WebView.LAYER_TYPE_HARDWARE;
        }
        return initialLayerType;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // resumeTimers restarts the JavaScript timers, which are shared by every WebView in
            // the process.
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        // Page-level analytics sessions follow this fragment's resume and pause.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // 释放WebView所占内存
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Clearing the field lets the null checks in onResume, onPause and the login handler
            // skip it afterwards.
            mWebView = null;

        }
        if (mAndroidInterface != null) {
            mAndroidInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onEventMainThread(LoginSuccessEvent event) {
        if (mWebView != null) {
            // Reloads after a login so the page picks up the new session.
            mWebView.reload();
        }
    }

    /**
     * Listener for messages from the page. It is handed to the bridge in initView.
     */
    public AndroidInterface.OnReceiveMsgFromH5Listener mFromH5Msg;

    public void setFromH5Msg(AndroidInterface.OnReceiveMsgFromH5Listener fromH5Msg) {
        this.mFromH5Msg = fromH5Msg;
    }
}
