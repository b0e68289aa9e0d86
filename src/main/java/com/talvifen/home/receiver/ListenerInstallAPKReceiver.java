/*
 * Reacts to install broadcasts for a pending download task. It reports the task only when the
 * static loadFileRequest is set and the action is package-added or install-package. When the
 * server responds, it posts an APKInstallEvent carrying the intent's data string on the default
 * EventBus. Any other broadcast, or one that arrives while no request is set, shows a toast
 * instead.
 */
package com.talvifen.home.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.event.APKInstallEvent;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ListenerInstallAPKReceiver extends BroadcastReceiver {

    /**
     * Static, so it outlives any receiver instance; it is set by other code and never reset here,
     * so each later matching broadcast reports the same taskId.
     */
    public static AndroidInterface.LoadFileRequest loadFileRequest;

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(Context context, Intent intent) {
        // 动作(安装成功:android.intent.action.PACKAGE_ADDED)
        final String action = intent.getAction();
        // For package broadcasts this is a package: URI naming the installed app; it becomes the
        // event payload.
        final String data = intent.getData().toString();
        L.d("action:===" + action);
        L.d("package:===" + data);
        if(loadFileRequest!=null && (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_INSTALL_PACKAGE.equals(action))){
           // The report runs on the io scheduler, its result is delivered on the main thread, and
           // failed attempts are retried as RxHttpRetry decides.
           HomeApiManager.getApi().reportTask(loadFileRequest.taskId)
                   .subscribeOn(Schedulers.io())
                   .unsubscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .retryWhen(new RxHttpRetry())
                   .subscribe(new Consumer() {
                       @Override
                       public void accept(Object response) throws Exception {
                           // The Result's contents are not checked; the event follows any response
                           // that arrives.
                           handleReported((Result) response);
                       }

                       public void handleReported(Result result) {
                           postInstallEvent(action,data);
                       }
                   });
        }else {
            ToastUtil.showToast("下载任务异常！");
        }
    }

    private void postInstallEvent(String action,String data){
        // Only the two install actions post an event, so a call with any other action does
        // nothing.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_INSTALL_PACKAGE.equals(action)) {
            EventBus.getDefault().post(new APKInstallEvent(data));
        }
    }
}
