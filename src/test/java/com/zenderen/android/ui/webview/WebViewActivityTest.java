/*
 * Opens the web container the way app code does and checks how it loads a page, shows its title
 * and progress, and answers the page's JavaScript calls. The caller activity's newInstance call
 * only records an intent, which the setup builds the WebViewActivity from before it finds the
 * WebViewFragment in fl_container and shadows that fragment's WebView. Tests call the shadow's
 * WebViewClient, WebChromeClient and registered JavaScript interfaces directly. They then read the
 * results from the toolbar, progress bar, WebView settings and the last JavaScript the WebView
 * evaluated.
 */
package com.zenderen.android.ui.webview;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenderen.android.R;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.webview.entity.H5CallContent;
import com.zenderen.android.ui.webview.fragment.WebViewFragment;
import com.zenderen.android.ui.webview.handler.IWebHandler;
import com.zenderen.android.ui.webview.handler.WebAppHandler;
import com.zenderen.android.ui.webview.jsinterface.JsBridge;
import com.zenderen.android.ui.webview.jsinterface.JsInterfaceHandler;
import com.zenderen.android.ui.webview.jsinterface.LoginJsInterface;
import com.zenderen.android.util.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's web container, and JS calls from its page answered back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    /**
     * The page every test starts on; the first test checks that it is the URL the WebView loaded.
     */
    private static final String URL = "https://h5.example/activity.html";

    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebViewFragment fragment;
    private WebView webView;
    private ShadowWebView page;

    @Before
    public void openPage() {
        // Assigned before any activity is built, so this static field holds the test application
        // while the container sets itself up.
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.setupActivity(Activity.class);
        WebViewActivity.newInstance(caller, URL);
        // Robolectric does not launch what newInstance started; the recorded intent is taken and
        // the activity is driven through setup() with it.
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        activity = controller.get();
        fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        webView = fragment.getWebView();
        page = shadowOf(webView);
    }

    /** A BaseActivity stays on the app's EventBus until it is destroyed. */
    @After
    public void closePage() {
        controller.pause().stop().destroy();
    }

    /**
     * Bridge answers are posted to the main looper, so they only reach the WebView once it idles;
     * with no new answer this returns the previous one, which the type 1 login check below relies
     * on.
     */
    private String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void pageOpensInTheContainerWithItsTitleAndLinks() {
        assertEquals(URL, page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(webView, "限时活动");
        // The toolbar include's root view is a child of the CommonToolbar, so its parent is cast.
        CommonToolbar toolbar = (CommonToolbar) activity.findViewById(R.id.layout_toolbar).getParent();
        assertEquals("限时活动", toolbar.getTitleTextView().getText().toString());

        // links load in the page; other schemes are swallowed
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://h5.example/next.html"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        // The return value is not checked here; the query marker in this URL is what makes the
        // WebView switch to a software layer.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://h5.example/video.html?wv_laytype1");
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());
        assertEquals(View.GONE, toolbar.getCloseView().getVisibility());

        // With the page just loaded, the back view finishes the activity.
        toolbar.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageScriptReadsNoLocalFilesAndLoadsNoPlainHttpScript() {
        // Page script may not read other file URLs or reach across origins from file URLs, and
        // mixed content follows the compatibility mode.
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void loadProgressShowsInTheBarUntilThePageIsDone() {
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
        // 40 shows the bar at that value; 100 hides it.
        page.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void jsCallsFromThePageAreAnsweredByTheirHandlers() {
        ((JsBridge) page.getJavascriptInterface("NativeCall")).sendMsg("bid", "say \"hi\"");
        // The bridge joins the id and message with a fixed run of '=' and escapes the message's
        // quotes inside a webSocket("...") call, so sendMsg("bid", "say \"hi\"") becomes
        // webSocket("bid=============say \"hi\"").
        String bridgeAnswer = "javascript:webSocket(\"bid=============say \\\"hi\\\"\")";
        assertEquals(bridgeAnswer, answer());

        // an id keeps the handler it was given first
        ((WebAppHandler) fragment.getIHandlerProxy()).addHandler(JsInterfaceHandler._JS_CALL_TO_LOGIN, new IWebHandler() {
            public void handlerMsg(H5CallContent h5CallContent) {
                throw new AssertionError();
            }
        });
        LoginJsInterface login = (LoginJsInterface) page.getJavascriptInterface("_talvifen_login");
        // only type 0 (the phone login) is answered
        login.user_login("{\"type\":1}");
        // Type 1 gets no answer, so the last evaluated script is still the bridge's.
        assertEquals(bridgeAnswer, answer());
        login.user_login("{\"type\":0,\"userName\":\"Tom\"}");
        // The answer is the userName followed by "------" and a success text, and the phone login
        // also shows a toast.
        assertEquals("javascript:webSocket(\"Tom------登录成功\")", answer());
        assertEquals("APP-开始手机号登录流程", ShadowToast.getTextOfLatestToast());

        // JSON that does not parse is answered with a parse-error text rather than an exception.
        login.user_login("{type");
        assertEquals("javascript:webSocket(\"数据解析异常！！！\")", answer());
    }
}
