/*
 * Exposes the WebSocket network state as one shared LiveData. get() creates the instance lazily.
 * When observers become active, it registers with the default EventBus, and each NetworkEvent
 * posted there is pushed to observers on the main thread.
 */
package com.zenderen.android.websocket.data;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.zenderen.android.websocket.event.NetWorkStates;
import com.zenderen.android.websocket.event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:用于记录WebSocket状态
 */
public class WebSocketStatesData extends MutableLiveData<NetWorkStates> {
    private static WebSocketStatesData sInstance;

    @MainThread
    public static WebSocketStatesData get() {
        // The lazy creation has no lock, so callers are limited to the main thread by the
        // annotation.
        if (sInstance == null) {
            sInstance = new WebSocketStatesData();
        }
        return sInstance;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // onActive runs each time observers go from none to some, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onInactive() {
        // The subscription is not removed here, so the value keeps tracking events after observers
        // leave.
        super.onInactive();
    }

    /**
     * 订阅EventBus消息，更新网络状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStatus(NetworkEvent networkEvent) {
        // A null event leaves the last state unchanged.
        if (networkEvent != null) {
            setValue(networkEvent.getNetWorkStates());
        }
    }
}
