/*
 * Shows a URL in a WebViewFragment under a CommonToolbar, with a progress bar. newInstance passes
 * the URL as an intent extra. initView creates the fragment and registers this activity as its
 * state listener. initData, which relies on that fragment, attaches it and hands it the URL. The
 * fragment's progress, title and close callbacks then drive the progress bar and toolbar, and the
 * back button walks the WebView history before finishing.
 */
package com.zenderen.android.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenderen.android.R;
import com.zenderen.android.framework.BaseActivity;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.webview.fragment.IWebViewStates;
import com.zenderen.android.ui.webview.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity implements CommonToolbar.OnToolBarClicked, IWebViewStates {

    private static final String ARGS_URL = "args_url";
    private WebViewFragment mWebViewFragment;
    private ProgressBar mProgressBar;


    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARGS_URL, url);
        // The activity starts only if some activity resolves the intent; otherwise the call does
        // nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.base_activity_web_container;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.progressBar);
        mWebViewFragment = new WebViewFragment();
        mWebViewFragment.setWebViewListener(this);

    }

    @Override
    protected void initListener() {
    }

    /**
     * Stays null when the intent carries no extras, and that null is passed on to the fragment.
     */
    public String loadUrl;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // commit() is scheduled rather than run at once, so setLoadUrl below reaches the fragment
        // before it is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mWebViewFragment).commit();
        if (getIntent().getExtras() != null) {
            loadUrl = getIntent().getExtras().getString(ARGS_URL);
        }
        mWebViewFragment.setLoadUrl(loadUrl);
    }

    /**
     * 页面加载进度回调，当进度达到100,不显示ProcessBar，否则更新进度
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        L.d("WebViewActivity","页面加载进度："+progress);
        // At 100 or more the bar is hidden. Below that it is shown and set to the value, so 40
        // shows 40 percent.
        if (progress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        getCommonToolbar().setTitle(title);
    }

    /**
     * 是否显示关闭按钮的es
     *
     * @param enable true显示，否则不显示
     */
    @Override
    public void enableClose(boolean enable) {
        getCommonToolbar().getCloseView().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // This activity handles the toolbar clicks; the right image is hidden and the close view
        // gets its icon.
        getCommonToolbar().setOnToolbarClickListener(this);
        getCommonToolbar().hideRightImage();
        getCommonToolbar().getCloseView().setImageResource(R.drawable.ic_close);
    }

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    /**
     * Returns the base toolbar cast to CommonToolbar, or null when it is some other type.
     */
    private CommonToolbar getCommonToolbar() {
        if (toolbar instanceof CommonToolbar) {
            return (CommonToolbar) toolbar;
        } else {
            return null;
        }
    }


    @Override
    public void onBackViewClicked() {
        // Back steps through the WebView history first and finishes only when none is left, while
        // close always finishes.
        if (mWebViewFragment.getWebView().canGoBack()) {
            mWebViewFragment.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCloseViewClicked() {
        finish();
    }

    /**
     * Clicks on both right views are ignored.
     */
    @Override
    public void onRightViewClicked() {
    }

    @Override
    public void onRightView2Clicked() {
    }
}
