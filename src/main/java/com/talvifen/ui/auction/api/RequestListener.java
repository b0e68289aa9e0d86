/*
 * Callback base for AuctionManager. Subclasses implement success; error, onStart and onComplete by
 * default show or dismiss the loading dialog of an optional ICommonView. With no view they do
 * nothing.
 */
package com.talvifen.ui.auction.api;

import com.zenderen.android.mvp.ICommonView;

public abstract class RequestListener<T> {
    private ICommonView commonView;
    public RequestListener(ICommonView commonView) {
        this.commonView = commonView;
    }

    public RequestListener() {
    }

    public abstract void success(T t);
    /**
     * Subclasses that override error should call super so the loading dialog still closes.
     */
    public void error(String msg) {
        if (commonView != null) {
            commonView.dismissLoadingDialog();
        }
    }
    public void onStart() {
        if (commonView != null) {
            commonView.showLoadingDialog();
        }

    }
    public void onComplete() {
        if (commonView != null) {
            commonView.dismissLoadingDialog();
        }
    }
}
