/*
 * Wraps RxJava2CallAdapterFactory so that failing Rx-typed Retrofit calls report their errors as
 * RetrofitException. get() asks the stock factory for an adapter and wraps whatever it returns.
 * The wrapper's adapt() logs each error with its request when the app is debuggable, then maps the
 * error through exceptionReport. The mapped exception is stored in a field of the wrapper, which
 * the onExceptionResumeNext fallback reads back.
 */
package com.zenderen.android.http;

import android.text.TextUtils;

import com.zenderen.android.http.api.AppApi;
import com.zenderen.android.log.L;
import com.zenderen.android.util.AppUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory original;

    private RxErrorHandlingCallAdapterFactory() {
        original = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // null when the type is no Rx type, so Retrofit asks the next factory
        CallAdapter<?, ?> adapter = original.get(type, annotations, retrofit);
        return adapter == null ? null : new RxCallAdapterWrapper((CallAdapter) adapter);
    }

    private static class RxCallAdapterWrapper implements CallAdapter<Flowable, Flowable> {

        private final CallAdapter<Flowable, Flowable> wrapped;
        /**
         * Shared by every call adapted through this wrapper, this field holds the most recently
         * mapped error.
         */
        RetrofitException exception = null;

        public RxCallAdapterWrapper(CallAdapter<Flowable, Flowable> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Flowable adapt(final Call<Flowable> call) {
            Flowable flowable = wrapped.adapt(call);
            // Every upstream error is replaced by the mapped RetrofitException, which is also
            // stored for the fallback below.
            return flowable.onErrorResumeNext(new Function<Throwable, Publisher>() {
                @Override
                public Publisher apply(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (AppUtil.isDebuggable() && call.request() != null) {
                        L.e("Http onErrorResumeNext--->" + call.request().toString() + "\n" + throwable.getMessage());
                    }
                    exception = exceptionReport(call, throwable);
                    return Flowable.error(exception);
                }
            }).onExceptionResumeNext(new Flowable() {
                @Override
                protected void subscribeActual(Subscriber subscriber) {
                    subscriber.onError(exception == null ? new RetrofitException(999) : exception);
                }
            });
        }

        /**
         * Only URLs containing AppApi.BASE_URL are classified in detail; an error from any other
         * host maps to code 1000.
         */
        private RetrofitException exceptionReport(Call<Flowable> call, Throwable throwable) {
            RetrofitException exception;

            String url = call.request().url().toString();

            if (!TextUtils.isEmpty(url) && url.contains(AppApi.BASE_URL)) {

                // An HttpException keeps its HTTP code and message; for example, a 404 from the
                // base URL becomes RetrofitException(404, message).
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    exception = new RetrofitException(httpException.code(), httpException.message());
                } else if (throwable instanceof UnknownHostException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof IOException
                        || String.valueOf(throwable.getMessage()).toLowerCase().contains("timeout")
                        || String.valueOf(throwable.getMessage()).toLowerCase().contains("hostname")
                        || throwable instanceof RuntimeException) {

                    // Unknown host, socket timeout, any IOException, a message containing
                    // "timeout" or "hostname", and any RuntimeException all map to 999; everything
                    // else maps to 1000.
                    exception = new RetrofitException(999);
                } else {
                    exception = new RetrofitException(1000);
                }
            } else {
                exception = new RetrofitException(1000);
            }

            return exception;
        }

    }
}
