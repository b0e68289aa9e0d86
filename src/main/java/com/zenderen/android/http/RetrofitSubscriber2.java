/*
 * Applies the same code dispatch as RetrofitSubscriber, but onSuccess receives the whole item
 * rather than its value, and the item must be a Result at runtime. An optional Context is held
 * through a WeakReference, so the subscriber does not keep it alive.
 */
package com.zenderen.android.http;

import android.content.Context;

import com.zenderen.android.constant.C;
import com.zenderen.android.log.L;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public abstract class RetrofitSubscriber2<T> extends BaseRetrofitSubscriber<T> {

    public static final String TAG = "RetrofitResult";
    /**
     * Null when the no-argument constructor is used; getContext() then returns null, as it also
     * does once the Context has been collected.
     */
    private WeakReference<Context> contextRef;

    public RetrofitSubscriber2() {

    }

    public RetrofitSubscriber2(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        // Items that are null or not a Result are only logged and dropped, so no callback runs for
        // them.
        if (t == null || !(t instanceof Result)) {
            L.d(TAG, "t == null || !(t instanceof Result) ");
            return;
        }

        Result result = (Result) t;
        if (C.http.HTTP_SUCCESS_STR == result.code) {
            try {
                onSuccess(t);
            } catch (Exception e) {
                e.printStackTrace();
                // The RetrofitException built here carries the success code, because the failure
                // came from onSuccess and not from the server.
                onError(new RetrofitException(result.code, result.msg));
            }
        } else {
            switch (result.code) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    onTokenInvalid();
                    break;
                default:
                    onFailureCode(result.code, result);
                    break;
            }
        }

    }

    public abstract void onSuccess(T t);
}
