/*
 * Acts as a retryWhen handler: for each upstream error it either resubscribes after a delay or
 * passes the error on. Only errors that look like connectivity failures are retried, and only
 * while the device reports an available network. retryCount is instance state that grows with each
 * retried error and is never reset, so it spans every error this instance handles. The delay
 * before each retry grows linearly with that count.
 */
package com.zenderen.android.http;

import com.zenderen.android.log.L;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.NetworkUtil;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.reactivestreams.Publisher;

public class RxHttpRetry implements Function<Flowable<? extends Throwable>, Flowable<?>> {

    private static final String TAG = RxHttpRetry.class.getSimpleName();

    private int maxRetryCount = 1; // 需要重试的总次数
    private int retryDelay = 3; // 每次重试间隔(单位:秒)
    /**
     * This count is shared by all errors passed to this instance.
     */
    private int retryCount = 0; // 已经重试次数

    public RxHttpRetry(int maxRetryCount, int retryDelay) {
        this.maxRetryCount = maxRetryCount;
        this.retryDelay = retryDelay;
    }

    public RxHttpRetry() {
        this(1, 3);
    }

    @Override
    public Flowable<?> apply(Flowable<? extends Throwable> flowable) throws Exception {
        return flowable.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final Throwable throwable) throws Exception {
                L.d(TAG, "start retry");

                //超时需要重试，异常需要进行处理一下
                if (throwable instanceof UnknownHostException
                        || throwable instanceof InterruptedIOException
                        || throwable instanceof ConnectException
                        || throwable instanceof SSLException
                        || String.valueOf(throwable.getMessage()).toLowerCase().contains("timeout")
                        || String.valueOf(throwable.getMessage()).toLowerCase().contains("hostname")
                        || throwable instanceof RuntimeException) {

                    // 如果超出重试次数也抛出错误，否则默认是会进入onCompleted
                    return Flowable.just(throwable)
                            .zipWith(Flowable.range(1, maxRetryCount), new BiFunction<Throwable, Integer, Integer>() {
                                @Override
                                public Integer apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                                    retryCount = retryCount + 1;
                                    return integer;
                                }
                            }).concatMap(new Function<Integer, Publisher<?>>() {
                                @Override
                                public Publisher<?> apply(Integer integer) throws Exception {
                                    // With maxRetryCount 3 and retryDelay 3, the first error sets
                                    // retryCount to 1 and waits 3 s, the second sets it to 2 and
                                    // waits 6 s, and the third reaches 3 and is passed on; with
                                    // the defaults (1, 3), the first error already reaches the
                                    // limit.
                                    if (retryCount >= maxRetryCount) {
                                        return Flowable.error(throwable);
                                    }
                                    if (!NetworkUtil.netIsAvailable(ApplicationContext.getApplicationContext())) {
                                        return Flowable.error(throwable);
                                    }

                                    // 只发0事件继续重试，可以任意修改是否闭环
                                    // 延时的间隔为retryCount*retryDelay 秒
                                    return Flowable.timer((long) retryCount * retryDelay, TimeUnit.SECONDS, Schedulers.computation());
                                }
                            });
                }

                return Flowable.error(throwable);
            }
        });
    }
}
