/*
 * Base activity that builds the content view, optionally under a toolbar, then runs initToolbar,
 * initView, initData and initListener in that order. onCreate registers the instance with EventBus
 * so a LoginOutEvent triggers a logout broadcast. onDestroy unregisters it, releases the context
 * reference, drops pending WeakHandler messages and unbinds ButterKnife. isFinished,
 * isFrontendActivity and isDestroyedCompat let asynchronous code check the lifecycle, and resume
 * and pause report to MobclickAgent analytics.
 */
package com.zenderen.android.framework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderen.android.R;
import com.zenderen.android.event.LoginOutEvent;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.util.FragmentUtil;
import com.zenderen.android.util.ScreenUtil;
import com.zenderen.android.util.SystemBarTintManager;
import com.zenderen.android.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    protected Unbinder unbinder;
    protected WeakHandler weakHandler;
    final ReferenceQueue<BaseActivity> weakContextQueue = new ReferenceQueue<>();
    protected BaseActivity context;
    protected View rootView;
    /**
     * Set in onDestroy, and earlier in onPause when the activity is finishing, so WeakHandler
     * stops delivering messages as soon as finishing begins.
     */
    private boolean isFinished;

    ////////////////////////////////////////////通用导航栏属性////////////////////////////////////////////////
    protected View toolbar;
    protected SystemBarTintManager tintManager;

    private boolean frontendActivity = false;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view and every init hook run before EventBus registration, so a LoginOutEvent
        // posted during those hooks does not reach this instance.
        onCreate(savedInstanceState, setContentViewId());
        EventBus.getDefault().register(this);
        L.i(getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(LoginOutEvent event) {
        // Sends an explicit broadcast to a fixed receiver component with loginState 0; every
        // registered activity that gets the event sends its own broadcast.
        Intent accountIntent = new Intent("com.talvifen.android.login");
        accountIntent.setComponent(new ComponentName("com.talvifen", "com.talvifen.common.broadcast.AccountBroadcastReceiver"));
        accountIntent.putExtra("loginState", 0);
        sendBroadcast(accountIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getIntentInfo, if it reads getIntent, sees the new intent
        // rather than the one that created the activity.
        setIntent(intent);
        getIntentInfo();
    }

    protected void getIntentInfo(){

    }

    private boolean isFirstVisible = true;

    protected void onFirstVisible() {

    }

    /**
     * Order matters: context and weakHandler exist before any hook, and the content view must be
     * set before ButterKnife.bind so bound views can be found; the init hooks then run in order
     * initToolbar, initView, initData, initListener.
     */
    protected final void onCreate(Bundle savedInstanceState, @LayoutRes int layoutResID) {
        setWindowFeature();
        context = this;
        weakHandler = new WeakHandler(this);
        if (getIntent() != null) {
            getIntentInfo();
        }
        // Toolbar layout: a FrameLayout with the container id holds a vertical LinearLayout, with
        // the toolbar at action-bar height above the inflated layout, which fills the rest;
        // rootView is the inflated layout, not the frame.
        if (needShowToolbar()) {
            View inflateView = View.inflate(this, layoutResID, null);
            FrameLayout mainFrame = new FrameLayout(context);
            mainFrame.setId(R.id.activity_webview_container_id);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            toolbar = setCustomToolbar();
            if (toolbar == null) {
                toolbar = new CommonToolbar(context);
            }
            linearLayout.addView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getActionBarSize(getContext())));
            linearLayout.addView(inflateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView = inflateView;
            mainFrame.addView(linearLayout);
            this.setContentView(mainFrame);
        } else if (layoutResID != -1) {
            setContentView(layoutResID);
            this.rootView = getWindow().getDecorView();
            // The first child of android.R.id.content is the subclass's own layout root; giving it
            // the same id as the toolbar frame lets FragmentUtil.remove in onDestroy target one
            // container id in both branches.
            ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            //必须添加id
            contentView.setId(R.id.activity_webview_container_id);
            contentView.setFitsSystemWindows(true);
            contentView.setClipToPadding(false);
        }
        rootView = decorRootView(rootView);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initView();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 设置窗口特征
     */
    protected void setWindowFeature() {
        tintManager = new SystemBarTintManager(this);
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        getWindow().getDecorView().setPadding(0, 0, config.getPixelInsetRight(), config.getPixelInsetBottom());
        tintManager.setStatusBarTintEnabled(true);//设置StatusBar默认色
        tintManager.setNavigationBarTintEnabled(true);//设置NavigationBar默认色
        tintManager.setStatusBarTintResource(R.color.transparent);
    }


    /**
     * Returns the cached weak referent while it is alive, otherwise wraps the current context
     * field; once releaseContext has set context to null this returns null.
     */
    public BaseActivity getContext() {
        if (weakContext != null && weakContext.get() != null) {
            return weakContext.get();
        }
        weakContext = new WeakReference<>(context);
        return weakContext.get();
    }

    @Override
    protected void onDestroy() {
        // Marked finished first so WeakHandler and isFinished callers stop work while the rest of
        // teardown runs; EventBus unregistering comes last, just before super.
        isFinished = true;
        releaseContext();
        FragmentUtil.remove(getSupportFragmentManager(), R.id.activity_webview_container_id);
        ToastUtil.cancelToast();
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private WeakReference<BaseActivity> weakContext;

    private void releaseContext() {
        if (weakContext != null) {
            weakContext.clear();
            weakContext.enqueue();
            weakContext = null;
        }
        if (weakContextQueue != null) {
            weakContextQueue.poll();
        }
        context = null;
        System.gc();
    }


    /**
     * 判断activity 是否早已执行onActivityDestory， 供异步调用
     */
    public boolean isFinished() {
        return isFinished;
    }


    /**
     * 判断界面是否为前端
     *
     * @return ture为前端
     */
    public final boolean isFrontendActivity() {
        return frontendActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstVisible();
        }
        frontendActivity = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        frontendActivity = false;
        // When isFinishing is true, isFinished is set here ahead of onDestroy, so handler messages
        // arriving after the user leaves are dropped.
        if (isFinishing()) {
            isFinished = true;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 兼容17版本的方法
     */
    public boolean isDestroyedCompat() {
        // From API 17 this is the framework's isDestroyed; below it, true once isFinished is set
        // or the activity is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this.isDestroyedCompatible17();
        } else {
            return this.isFinished || super.isFinishing();
        }
    }



    @TargetApi(17)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * 通用装饰器接口
     *
     * @param view
     * @return 返回被装饰后的View
     */
    protected View decorRootView(View view) {
        return view;
    }

    ///////////////////////////////////////abstract method & overwrite/////////////////////////////////////////////////////////

    protected Activity getActivity() {
        return this;
    }

    @LayoutRes
    protected abstract int setContentViewId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected boolean needShowToolbar() {
        return false;
    }

    protected void initToolbar() {
    }

    protected abstract void initListener();


    protected View setCustomToolbar() {
        return null;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; built in onCreate with
     * the no-argument Handler constructor, so it uses the looper of the thread that ran onCreate.
     */
    protected static class WeakHandler extends Handler {
        WeakReference<BaseActivity> mReference = null;

        WeakHandler(BaseActivity activity) {
            mReference = new WeakReference<BaseActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mReference.get();
            // Drops the message if the activity was collected, is finishing, or has isFinished
            // set; otherwise forwards it to handleMessage.
            if (activity == null || activity.isFinishing() || activity.isFinished()) {
                return;
            }
            activity.handleMessage(msg);
        }
    }

    protected void handleMessage(Message msg) {

    }


}
