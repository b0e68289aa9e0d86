/*
 * Base for presenters: it keeps the view it was built with and collects added request disposables,
 * which onDestroy disposes before it drops the view.
 */
package com.zenderen.android.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类：持有view，统一管理请求，onDestroy 时取消全部请求并释放view
 */
public abstract class BasePresenter<V extends IBaseView> {

    protected V view;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * 加入的请求在 onDestroy 时取消
     */
    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void onDestroy() {
        // A disposed CompositeDisposable also disposes anything added to it later, so a request
        // added after onDestroy is cancelled at once.
        compositeDisposable.dispose();
        view = null;
    }
}
