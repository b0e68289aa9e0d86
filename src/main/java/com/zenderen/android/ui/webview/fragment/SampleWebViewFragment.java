/*
 * Base fragment that takes a WebView from a subclass, adds it full-size to the root LinearLayout,
 * configures it and loads the URL given to setUrl. Flags inside the URL drive the setup:
 * wv_viewport enables zoom, and wsq or wv_laytype0/1/2 choose the layer type. The layer type is
 * recomputed on every navigation the client intercepts. Title, progress, page and error events are
 * relayed to this fragment's own callback methods, which subclasses implement, and only http and
 * https navigations are left to the WebView.
 */
package com.zenderen.android.ui.webview.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenderen.android.R;
import com.zenderen.android.framework.BaseFragment;
import com.zenderen.android.ui.webview.WebViewClient;
import com.zenderen.android.ui.webview.WebViewClientCallback;
import com.zenderen.android.ui.webview.utils.WebSettingsUtils;

import java.lang.reflect.Method;

/**
 * WebView 基类
 */
public abstract class SampleWebViewFragment extends BaseFragment implements
        DownloadListener, WebViewClientCallback {
    /**
     * 是否开启硬件加速
     */
    private boolean mIsOpenHardwareAcceleration;
    /**
     * 加载的链接
     */
    private String mUrl;

    /**
     * WebView
     */
    protected WebView mWebView;

    /**
     * Must be called before initView, because the settings step reads the URL for the viewport
     * flag, and before initData, which loads it.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    protected int setContentViewId() {

        return R.layout.base_fragment_sample_webview;
    }

    @Override
    protected void getIntentInfo() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        // The subclass decides which WebView is used; a null one stops setup with an exception
        // instead of failing later.
        mWebView = getWebView();
        if (mWebView == null) {
            throw new UnsupportedOperationException("WebView is Null !!!");
        }

        // The root view from the layout is cast to LinearLayout, so the layout's root must be one;
        // the WebView fills it in both directions.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ((LinearLayout) rootView).addView(mWebView, layoutParams);
        // 初始化WebView设置
        initWebViewSettings();
        mWebView.setDownloadListener(this);
        setClient();

    }

    @Override
    protected void initData() {

        // Derives the initial hardware flag from the starting URL just before loading it; later
        // navigations update it in shouldOverrideUrlLoading.
        mIsOpenHardwareAcceleration = isSupportHardware();
        // 加载指定url
        mWebView.loadUrl(mUrl);
    }

    // 设置播放媒体无需用户手势，并初始化其它设置
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        @SuppressWarnings("rawtypes")
        Class clazz = webSettings.getClass();
        // The media-playback setting is applied by reflection; getDeclaredMethod searches only the
        // concrete settings class, and any failure is printed and ignored so the remaining
        // settings still apply.
        String methodName = "setMediaPlaybackRequiresUserGesture";
        Method methodSetMediaPlaybackRequiresUserGesture;
        try {
            methodSetMediaPlaybackRequiresUserGesture = clazz
                    .getDeclaredMethod(methodName, boolean.class);
            methodSetMediaPlaybackRequiresUserGesture.invoke(webSettings, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // File URLs may not read other file URLs, nor content from any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 设置页面是否自适应屏幕

        boolean isViewPort = !TextUtils.isEmpty(mUrl) && mUrl.contains("wv_viewport");

        // Zoom is enabled only when the URL carries wv_viewport; for example a URL ending in
        // ?wv_viewport gives true, while a null or empty URL gives false.
        setViewPort(isViewPort);

        // 页面是否硬件加速
        setHardwareAcceleration();

        initWebViewSettings(webSettings);

    }

    /**
     * 页面适配屏幕 默认开启
     *
     * @param canZoom 是否可以缩放
     */
    protected void setViewPort(boolean canZoom) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webView大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // Built-in zoom stays on with its on-screen controls hidden, so whether pinch zoom works
        // follows canZoom.
        webSettings.setSupportZoom(canZoom); // 支持缩放，默认
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
    }

    /**
     * 是否开启硬件加速
     */
    protected void setHardwareAcceleration() {

        // The value -1 means the URL asked for no layer type: on KitKat (API 19) without the wsq
        // flag the view renders in software, and otherwise it uses LAYER_TYPE_NONE. A type taken
        // from a wv_laytype flag is applied as it is.
        if (iHardwareAccelerationLayerType == iLayerTypeDefault) {

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                    && !mIsOpenHardwareAcceleration) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            mWebView.setLayerType(iHardwareAccelerationLayerType, null);
        }
    }

    /**
     * 设置Client
     */
    private void setClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                SampleWebViewFragment.this.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                SampleWebViewFragment.this.onProgressChanged(view, newProgress);
            }
        });
        // The project's WebViewClient subclass, built with this view and context; each page and
        // error override calls super first and then relays to the fragment.
        mWebView.setWebViewClient(new WebViewClient(mWebView, getContext()) {
            @SuppressLint("DefaultLocale")
            // 拦截请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String url) {
                // Each intercepted navigation refreshes the close button and re-reads the hardware
                // flags from the new URL, storing them in the fragment fields before the layer
                // type is applied.
                checkCloseBtn();
                mIsOpenHardwareAcceleration = isSupportHardware(url);
                iHardwareAccelerationLayerType = getHardwareAccelerationLayerType(url);
                setHardwareAcceleration();
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().startsWith("http://")
                            || url.toLowerCase().startsWith("https://")) {
                        // http 和 https 由 WebView 自行加载
                        return false;
                    }
                    // 其它协议拦截
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SampleWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SampleWebViewFragment.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                SampleWebViewFragment.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认取消加载，宿主只得到通知
                super.onReceivedSslError(view, handler, error);
                SampleWebViewFragment.this.onReceivedSslError(view, handler, error);
            }

        });

    }

    /**
     * Close is enabled when the WebView has back history; this goes through getWebView() rather
     * than the mWebView field.
     */
    private void checkCloseBtn() {
        enableClose(getWebView().canGoBack());

    }

    /**是否开启硬件加速
     * 如果需要判断当前页面是否开启硬件加速请重写isSupportHardware(String url)方法，
     *  在其中添加判断条件即可。
     * wsq：开启硬件加速
     * wv_laytype0：代表使用WebView内部的硬件加速策略LAYER_TYPE_NONE
     * wv_laytype1：代表使用WebView内部的硬件加速策略LAYER_TYPE_SOFTWARE
     * wv_laytype2：代表使用WebView内部的硬件加速策略LAYER_TYPE_HARDWARE
     * wv_viewport：用于设置页面是否可以前后缩放
     * @param settings WebSettings
     */
    protected void initWebViewSettings(WebSettings settings) {
        // Base configuration; an override replaces all four calls, so a subclass that still wants
        // them must repeat them, as WebViewFragment does.
        WebSettingsUtils.baseSetting(settings, getContext());
        WebSettingsUtils.defineUserAgent(settings);
        WebSettingsUtils.defineDatabase(settings, getContext());
        WebSettingsUtils.baseCachePolicy(settings, getContext());
    }

    /**
     * 判断是否需要开启HardwareAcceleration
     *
     * @param url 加载的url地址，可以在该地址中添加标志查看是否需要开启硬件加速
     * @return 返回值为true的时候是开启硬件加速
     */
    private boolean isSupportHardware(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("wsq");
    }

    /**
     * Marks that no layer type was requested; it cannot clash with the View.LAYER_TYPE_* values,
     * which run from 0 to 2.
     */
    private final int iLayerTypeDefault = -1;
    /**
     * Overwritten from each intercepted URL, and set back to -1 when that URL has no wv_laytype
     * flag.
     */
    private int iHardwareAccelerationLayerType = iLayerTypeDefault;

    /**
     * 判断是否需要开启HardwareAcceleration
     *
     * @return 返回值为true的时候是开启硬件加速
     */
    private boolean isSupportHardware() {
        return isSupportHardware(mUrl);
    }

    /**
     * 获取HardwareAcceleration Type
     *
     * @param url 获取HardwareAcceleration Type
     * @return View.LAYER_TYPE_*
     */
    private int getHardwareAccelerationLayerType(String url) {
        if (TextUtils.isEmpty(url)) {
            return iLayerTypeDefault;
        }

        // Checked in order, so a URL holding both wv_laytype0 and wv_laytype2 yields
        // LAYER_TYPE_NONE.
        if (url.contains("wv_laytype0")) {
            return View.LAYER_TYPE_NONE;
        } else if (url.contains("wv_laytype1")) {
            return View.LAYER_TYPE_SOFTWARE;
        } else if (url.contains("wv_laytype2")) {
            return View.LAYER_TYPE_HARDWARE;
        }

        return iLayerTypeDefault;
    }

    /**
     * 获取WebView
     *
     * @return WebView
     */
    protected abstract WebView getWebView();
}
