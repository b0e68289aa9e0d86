/*
 * Lazy holder: get locks the holder, so create runs once, unless it returns null and is retried.
 */
package com.zenderen.android.util;

/**
 * 单例持有者，第一次调用get()时才通过create()创建实例，之后一直返回同一个实例
 */
public abstract class Singleton<T> {

    private T mInstance;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (mInstance == null) {
                mInstance = create();
            }
            return mInstance;
        }
    }
}
