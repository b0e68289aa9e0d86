/*
 * A RetrofitSubscriber with an empty onSuccess for callers to override. Its failure filter skips
 * the parent's code handling when errorCode equals C.http.HTTP_SUCCESS_STR.
 */
package com.zenderen.android.network.callback;

import com.zenderen.android.constant.C;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitSubscriber;

public class CommonRetrofitSubscriber<T> extends RetrofitSubscriber<T> {

    @Override
    public void onSuccess(T t) {
    }

    /**
     * 重写 onFailureCode 方法，只处理非200错误码
     *
     * @param errorCode
     * @param errorResult
     */
    @Override
    protected void onFailureCode(int errorCode, Result errorResult) {
        if (errorCode!=C.http.HTTP_SUCCESS_STR) {
            super.onFailureCode(errorCode, errorResult);
        }
    }
}
