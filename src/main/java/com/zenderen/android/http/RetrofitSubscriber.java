/*
 * Dispatches each Result by its code. A success code passes the unwrapped value to onSuccess, 401
 * goes to onTokenInvalid, and any other code goes to onFailureCode together with the whole Result.
 * An exception thrown inside onSuccess is printed and turned into onError with a RetrofitException
 * built from the Result's code and msg.
 */
package com.zenderen.android.http;

import com.zenderen.android.constant.C;

import java.net.HttpURLConnection;

public abstract class RetrofitSubscriber<T> extends BaseRetrofitSubscriber<Result<T>> {

    public static final String TAG = "RetrofitResult";

    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Result<T> t) {
        // A null Result is dropped without any callback.
        if (t == null) {
            return;
        }

        if (C.http.HTTP_SUCCESS_STR == t.code) {
            try {
                onSuccess(t.value);
            } catch (Exception e) {
                e.printStackTrace();
                onError(new RetrofitException(t.code, t.msg));
            }
        } else {
            switch (t.code) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    onTokenInvalid();
                    break;
                default:
                    onFailureCode(t.code, t);
                    break;
            }
        }

    }

    public abstract void onSuccess(T t);
}
