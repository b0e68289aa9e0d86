/*
 * Each instance owns one CompositeDisposable, so its owner adds each subscription as it starts and
 * cancels all of them with one call.
 */
package com.zenderen.android.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 统一管理订阅，dispose()时取消所有已添加的订阅
 */
public class RxDisposableHelper {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * 取消并移除所有订阅，之后仍可继续添加新的订阅
     */
    public void dispose() {
        compositeDisposable.clear();
    }
}
