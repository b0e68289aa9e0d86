package com.zenderen.android.mvp;

import android.arch.lifecycle.LifecycleOwner;

import com.zenderen.android.ui.StateView;

/**
 * 通用的View接口
 *
 */
public interface ICommonView extends LifecycleOwner, IBaseView {

    /**
     * 显示错误View
     */
    void showErrorView();

    /**
     * @param listener 重新予以点击
     */
    void showErrorView(StateView.OnRetryClickListener listener);

    /**
     * @param msg      异常信息
     * @param listener 重新予以点击
     */
    void showErrorView(String msg, StateView.OnRetryClickListener listener);

    /**
     * @param msg      异常信息
     * @param icon     异常图标
     * @param listener 重新予以点击
     */
    void showErrorView(String msg, int icon, StateView.OnRetryClickListener listener);

    /**
     * 显示loading
     */
    void showLoadingView();

    /**
     * 显示空界面
     */
    void showEmptyView();

    /**
     * 消除布局全局展示
     */
    void dismissStateView();

    /**
     * 显示loading
     */
    void showLoadingDialog(String message);

    /**
     * 显示loading
     */
    void showLoadingDialog(String message, boolean canCancel);

    /**
     * 显示loading
     */
    void showLoadingDialog();

    /**
     * 显示不可取消
     *
     * @param message 信息
     */
    void showUnCancelableLoadingDialog(String message);

    /**
     * 取消loading
     */
    void dismissLoadingDialog();

    /**
     * showToast
     *
     * @param msg 提示信息
     */
    void showToastMessage(String msg);

}
