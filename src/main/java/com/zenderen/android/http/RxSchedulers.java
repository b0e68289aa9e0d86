/*
 * RxJava helpers. Two transformers subscribe on the io scheduler and deliver on the Android main
 * thread; they differ only in generic shape. Two runners execute an action once after a delay and
 * return a Disposable. Disposing it before the delay ends cancels the action.
 */
package com.zenderen.android.http;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * @desc 线程切换
 */
public class RxSchedulers {

    /**
     * 请求在 io 线程，结果回到主线程；T 为 Result 里的数据类型，配合 RetrofitSubscriber
     */
    public static <T> FlowableTransformer<Result<T>, Result<T>> applyFlowableIo() {
        return new FlowableTransformer<Result<T>, Result<T>>() {
            @Override
            public Publisher<Result<T>> apply(Flowable<Result<T>> upstream) {
                // subscribeOn sets where the upstream request runs. observeOn moves items,
                // completion and errors to the main thread, so subscribers can touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 同 applyFlowableIo，T 为整个返回类型，配合 RetrofitSubscriber2
     */
    public static <T> FlowableTransformer<T, T> applyFlowableIo2() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 延时后在 io 线程执行
     */
    public static Disposable scheduleWorkerIo(Action action, long delay, TimeUnit unit) {
        // The timer fires once on the io scheduler and the action runs there. subscribe(action)
        // has no error consumer, so an exception from the action goes to RxJava's global error
        // handler.
        return Completable.timer(delay, unit, Schedulers.io()).subscribe(action);
    }

    /**
     * 延时后在主线程执行
     */
    public static Disposable scheduleMainThread(Action action, long delay, TimeUnit unit) {
        // Same one-shot timer, but it fires and runs the action on the main thread.
        return Completable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe(action);
    }
}
