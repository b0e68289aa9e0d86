/*
 * Builds tracking events and uploads them to the log endpoint on an IO thread. report wraps an
 * event id, a uid and optional extra JSON into the shared default JddEventParam and hands it to
 * execute. execute serializes the param, subscribes to the upload and keeps the Disposable in a
 * helper until release disposes it.
 */
package com.zenderen.android.buriedpoint;

import android.text.TextUtils;

import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.RxDisposableHelper;
import com.zenderen.android.util.Singleton;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 日志上报工具
 */
public class ReportLogManager {

    private final static Singleton<ReportLogManager> instance = new Singleton<ReportLogManager>() {
        @Override
        protected ReportLogManager create() {
            return new ReportLogManager();
        }
    };

    public static ReportLogManager getInstance() {
        return instance.get();
    }

    RxDisposableHelper disposableHelper = new RxDisposableHelper();

    public interface Action {
        void buildAdditional(final JsonObject eventcontent);
    }

    private ReportLogManager() {
    }

    /**
     * 上报日志
     */
    public final synchronized void report(String eventid, String uid) {
        report(eventid, uid, null);
    }

    /**
     * 上报日志
     */
    public final synchronized void report(String eventid, String uid, Action action) {
        // An empty or null event id is dropped without any upload.
        if (TextUtils.isEmpty(eventid)) return;

        try {
            JddEventParam param = JddEventParam.buildDefault();

            JsonObject eventcontent = new JsonObject();
            // Action lets callers add extra keys; without an Action the event content is the
            // string {}.
            if (action != null) {
                action.buildAdditional(eventcontent);
            }
            JddEvent event = JddEvent.build(uid, eventid, eventcontent.toString());
            param.logs.add(event);

            // Calls back into this same instance, so the synchronized lock is simply re-entered.
            ReportLogManager.getInstance().execute(param);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 上报日志
     * 一次可上报多个事件
     */
    public final synchronized void execute(JddEventParam param) {
        // The JSON string is built on the calling thread when updateLogs is invoked, before the
        // request runs, so clearing the shared logs afterwards does not change what is sent.
        Disposable disposable= JddEventApi.Factory.getInstance().
                updateLogs(JddEventApi.URL_UPDATE_LOG, GsonUtil.toJsonDisableHtml(param), JddEventApi.LOG_APP_NAME)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSubscriber<JddEventHttpResult>() {
            @Override
            public void onNext(JddEventHttpResult jddEventHttpResult) {

            }

            @Override
            public void onError(Throwable t) {
                // Upload failures are only printed, and the event is not retried.
                t.printStackTrace();

            }

            @Override
            public void onComplete() {

            }
        });
        disposableHelper.addDisposable(disposable);
    }


    public void release() {
        if(disposableHelper!=null){
            disposableHelper.dispose();
            disposableHelper=null;
        }
    }
}
