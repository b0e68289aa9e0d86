/*
 * Subscriber base that turns every stream error into a RetrofitException with a code and hands it
 * to onFailure. onFailure shows the message as a toast unless needInterceptFailureMsg filters the
 * code. HTTP errors keep their status code, network problems map to 999, JSON parse problems to
 * 1001, and anything else to 1000, after a check for an authorization failure. onNext and
 * onComplete are empty, so subclasses override what they need.
 */
package com.zenderen.android.http;

import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.zenderen.android.event.LoginOutEvent;
import com.zenderen.android.log.L;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.UnknownFormatConversionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @desc 接口异常处理收口类
 */
public abstract class BaseRetrofitSubscriber<T> extends DisposableSubscriber<T> {
    private static final String TAG = "BaseRetrofitSubscriber";

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        L.e(TAG, "Retrofit onError:" + e.toString());
        // HttpException is tested first, so a status such as 404 keeps its code instead of falling
        // into the generic groups below.
        if (e instanceof HttpException) {
            RetrofitException error = new RetrofitException(((HttpException) e).code());

            L.e(TAG, "Retrofit Http Error" + e.toString());
            onFailure(error);

        } else if (e instanceof UnknownHostException ||
                e instanceof SocketTimeoutException ||
                e instanceof IOException ||
                String.valueOf(e.getMessage()).toLowerCase().contains("timeout") ||
                String.valueOf(e.getMessage()).toLowerCase().contains("hostname")
                || isRxFlowRetrofitNetworkException(e)) {

            // Network failures cover any IOException, messages containing "timeout" or "hostname",
            // and RetrofitExceptions that already carry 999. String.valueOf turns a null message
            // into the text "null", so the contains checks never throw.
            RetrofitException error = new RetrofitException(999);
            L.e(TAG, "Retrofit Network Error" + e.toString());
            onFailure(error);

        } else if (e instanceof UnknownFormatConversionException
                || e instanceof JsonIOException
                || e instanceof JSONException
                || e instanceof JsonParseException) {
            // Parse failures get 1001, a code that needInterceptFailureMsg does not filter.
            RetrofitException error = new RetrofitException(1001);
            L.e(TAG, "Retrofit Parse Error" + e.toString());
            onFailure(error);

        } else {
            returnUnknown(e);
        }
    }

    /**
     * Lets a 999 error raised earlier in the stream pass through as a network error instead of
     * reaching the unknown branch.
     */
    private boolean isRxFlowRetrofitNetworkException(Throwable e) {
        if (e instanceof RetrofitException) {
            RetrofitException ex = (RetrofitException) e;
            if (ex.code == 999) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onComplete() {

    }

    /**
     * 未知错误的归口处理
     */
    private void returnUnknown(Throwable error) {
        // Matches on the exception text: an "Unauthorized" error also posts a logout event, and
        // onFailure is still called with 1000.
        if (error.toString().contains("Unauthorized")) {
            onTokenInvalid();
        }
        RetrofitException ex = new RetrofitException(1000);
        error.printStackTrace();
        L.e(TAG, "Retrofit unknown Error," + error.getClass() + "msg:" + error.getMessage());
        onFailure(ex);
    }

    /**
     * Posts LoginOutEvent on the default EventBus; subclasses may override to react to token
     * expiry differently.
     */
    public void onTokenInvalid() {
        EventBus.getDefault().post(new LoginOutEvent());
    }

    private void showToastSafely(@StringRes final int resId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            ToastUtil.showToast(resId);
            Looper.loop();
        } else {
            ToastUtil.showToast(resId);
        }
    }

    protected void onFailureCode(int code, Result response) {
        // Builds the exception from the response's own code and message, so business errors reach
        // the same toast path.
        RetrofitException error = new RetrofitException(response.code, response.msg);
        onFailure(error);
    }

    /**
     * 判断错误码是否不需要展示错误信息
     *
     * @return true 是否拦截 {@link BaseRetrofitSubscriber#onFailure}，不做 Toast 展示
     */
    protected boolean needInterceptFailureMsg(int errorCode) {
        // Release builds hide only 1000, while debug builds hide both 999 and 1000. For example, a
        // network error (999) shows a toast in release but not in debug.
        if (!AppUtil.isDebuggable()) {
            return errorCode == 1000;
        }
        switch (errorCode) {
            case 999:
            case 1000:
                return true;
        }
        return false;
    }

    private void showFailureMsg(String errorMsg) {
        // A null or empty message produces no toast.
        if (!TextUtils.isEmpty(errorMsg))
            ToastUtil.showToast(errorMsg);
    }

    public void onFailure(RetrofitException e) {
        if (!needInterceptFailureMsg(e.code)) {
            showFailureMsg(e.msg);
        }

        // Logging happens whether or not the toast was shown.
        e.printStackTrace();
        L.e(TAG, "onError: " + e.toString());
    }
}
