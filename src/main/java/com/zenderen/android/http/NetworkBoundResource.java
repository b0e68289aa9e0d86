/*
 * Builds one Flowable that serves data either from a network call or from local storage, always
 * delivered on the Android main thread. The constructor picks the source once: it uses the network
 * path when shouldFetch() is true and the network is available, and the local path otherwise. The
 * network path unwraps each Result, saves successful values through saveCallResult, and on any
 * error reports through one of three hooks before falling back to loadFromDb. Because the
 * constructor calls shouldFetch() directly, subclasses must answer it before their own field
 * initialisers have run.
 */
package com.zenderen.android.http;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.zenderen.android.constant.C;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.NetworkUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

public abstract class NetworkBoundResource<T> {
    private Flowable<T> result;

    protected NetworkBoundResource() {

        // defer postpones calling loadFromDb until subscription, so constructing the object reads
        // nothing.
        Flowable<T> dbSource = Flowable.defer(new Callable<Flowable<T>>() {
            @Override
            public Flowable<T> call() throws Exception {
                return loadFromDb().subscribeOn(Schedulers.computation());
            }
        });

        //取网络数据
        Flowable<T> networkSource = Flowable.defer(new Callable<Flowable<T>>() {
            @Override
            public Flowable<T> call() throws Exception {
                Flowable<Result<T>> flowable = createCall()
                        .subscribeOn(Schedulers.io())//此处io
                        .observeOn(Schedulers.computation());
                //在computation相应
                return flowable.map(new Function<Result<T>, T>() {
                    @Override
                    public T apply(Result<T> t) throws Exception {
                        // RxJava 2 rejects null from map with a NullPointerException, so a null
                        // Result ends up in the error fallback below as a non-Retrofit failure.
                        if (t == null) {
                            return null;
                        }
                        // Only the success code yields the value; any other code becomes a
                        // RetrofitException with the Result's code and msg, which is then handled
                        // by onErrorResumeNext.
                        if (C.http.HTTP_SUCCESS_STR == t.code) {
                            return t.value;
                        } else {
                            throw new RetrofitException(t.code, t.msg);
                        }
                    }
                }).doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (t != null) {
                            // Saving runs on the computation scheduler, and only for non-null
                            // values from a successful response.
                            saveCallResult(t);
                        }
                    }
                }).onErrorResumeNext(new Function<Throwable, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(Throwable throwable) throws Exception {
                        L.d("networkObservable onErrorResumeNext ---" + throwable);
                        // A 401 goes to onTokenInvalid, other Retrofit codes go to onFailureCode,
                        // and any other error goes to onFetchFailed; the stored data is then
                        // emitted instead, or the original error is emitted if loadFromDb returned
                        // null.
                        Flowable<T> dbFlow = loadFromDb();
                        if (throwable instanceof RetrofitException) {
                            RetrofitException error = (RetrofitException) throwable;
                            if (error.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
                                onFailureCode(error.code);
                            } else {
                                onTokenInvalid();
                            }
                        } else {
                            onFetchFailed(throwable);
                        }
                        if (dbFlow == null) {
                            return Flowable.error(throwable);
                        } else {
                            return dbFlow;
                        }
                    }
                }).flatMap(new Function<T, Flowable<T>>() {
                    // Re-emits each value unchanged.
                    @Override
                    public Flowable<T> apply(T t) throws Exception {
                        return Flowable.just(t);
                    }
                });
            }
        });

        // The source is chosen only here, so a later change in connectivity does not switch an
        // existing instance.
        if (shouldFetch()) {
            if (NetworkUtil.netIsAvailable(ApplicationContext.getApplicationContext())) {
                result = networkSource.observeOn(AndroidSchedulers.mainThread());
            } else {
                result = dbSource.observeOn(AndroidSchedulers.mainThread());
            }
        } else {
            result = dbSource.observeOn(AndroidSchedulers.mainThread());
        }
    }

    protected void onFailureCode(int code) {
    }

    protected void onTokenInvalid() {
    }

    protected void onFetchFailed(Throwable cause) {
    }

    /**
     * The same Flowable is returned each time; every subscription re-runs the deferred load or
     * call.
     */
    public Flowable<T> asFlowable() {
        return result;
    }

    public Observable<T> asObservable() {
        return result.toObservable();
    }

    @WorkerThread
    protected void saveCallResult(@NonNull T item) {
    }

    @MainThread
    protected abstract boolean shouldFetch();

    @MainThread
    @NonNull
    protected abstract Flowable<T> loadFromDb();

    @MainThread
    @NonNull
    protected abstract Flowable<Result<T>> createCall();
}
