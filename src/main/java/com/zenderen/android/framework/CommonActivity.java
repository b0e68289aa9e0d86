/*
 * Activity base that fulfils the common view contract. It routes state changes to a StateView
 * bound to the root layout, and loading messages to a single LoadingProgressDialog. Each dialog
 * request goes through showProgressDialog, which refuses to open a second dialog while one is
 * visible and logs instead. State methods do nothing when no StateView was bound.
 */
package com.zenderen.android.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenderen.android.log.L;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.ui.StateView;
import com.zenderen.android.ui.dialog.LoadingProgressDialog;
import com.zenderen.android.util.ToastUtil;

public abstract class CommonActivity extends BaseActivity implements ICommonView {
    /**
     * 支持切换显示布局的 View
     */
    protected StateView stateView;

    /**
     * 支持进度显示的 Dialog
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Binds the StateView before the base class decorates the root, so stateView is set by the
     * time the decorated view is returned.
     */
    @Override
    protected View decorRootView(View rootView) {
        stateView = StateView.bind(rootView);
        return super.decorRootView(rootView);
    }

    @Override
    public void showLoadingDialog() {
        // Default loading text; like the one-argument form, the dialog is cancellable.
        showLoadingDialog("努力加载中...");
    }

    @Override
    public void showLoadingDialog(String message) {
        showProgressDialog(message, true);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancellable) {
        showProgressDialog(message, cancellable);
    }

    @Override
    public void showUnCancelableLoadingDialog(String message) {
        showProgressDialog(message, false);
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers calls made before any dialog was ever requested.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected boolean isDialogShowing() {
        if (mProgressDialog == null) {
            return false;
        }
        return mProgressDialog.isShowing();
    }

    /**
     * A new dialog object replaces the field on each accepted request, so dismissLoadingDialog
     * only reaches the most recent one.
     */
    private void showProgressDialog(String message, boolean cancellable) {
        // A second request while one dialog is visible is dropped, and the first dialog keeps its
        // message and cancel setting.
        if (isDialogShowing()) {
            logBreakInteractRules();
            return;
        }

        // The dialog is built before the finishing check, so mProgressDialog can hold a dialog
        // that was never shown; isDialogShowing then reports false and the next request proceeds.
        mProgressDialog = new LoadingProgressDialog(this, message, cancellable);
        // 做兼容，防止以下情况发生：getWindow().getDecorView()的时候，window已经destory了
        if (isFinishing() && isFinished()) return;
        mProgressDialog.show();
    }

    /**
     * 不允许同一时刻出现两个或以上Dialog和自己的信息
     */
    private void logBreakInteractRules() {
        L.e(TAG, "one dialog is showing, should not display another one");
    }

    @Override
    public void showLoadingView() {
        if (stateView != null) stateView.showLoading();
    }

    @Override
    public void showEmptyView() {
        if (stateView != null) stateView.showEmpty();
    }

    @Override
    public void dismissStateView() {
        if (stateView != null) stateView.showContent();
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showErrorView() {
        if (stateView != null) stateView.showError();
    }

    @Override
    public void showErrorView(String msg, StateView.OnRetryClickListener retryClickListener) {
    }

    @Override
    public void showErrorView(StateView.OnRetryClickListener retryClickListener) {
        if (stateView != null) {
            stateView.setOnRetryClickListener(retryClickListener);
            stateView.showError();
        }
    }

    @Override
    public void showErrorView(String errorMessage, int errorImgResId, StateView.OnRetryClickListener retryClickListener) {
        if (stateView != null) {
            // The style is set before showErrorView so the error page uses this message and image.
            // Without a StateView, the whole call does nothing.
            stateView.setErrorViewStyle(errorMessage, errorImgResId);
        }
        showErrorView(retryClickListener);
    }

    @NonNull
    @Override
    public Context getAttachedContext() {
        // The activity itself serves as the attached context.
        return this;
    }

    /**
     * 设置状态栏的黑白模式
     *
     * @param activity      需要设置的activity
     * @param isDeepColor 是否深色模式，true表示黑色，false表示白色
     */
    protected static void setAndroidNativeLightStatusBar(Activity activity, boolean isDeepColor) {
        // Both branches keep LAYOUT_FULLSCREEN so content draws under the status bar; only the
        // dark-icon flag differs. setSystemUiVisibility replaces the whole flag set, so any other
        // visibility flags are cleared.
        View decor = activity.getWindow().getDecorView();
        if (isDeepColor) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
