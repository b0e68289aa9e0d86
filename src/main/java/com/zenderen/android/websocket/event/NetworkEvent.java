/*
 * Wraps one NetWorkStates value for posting on EventBus. WebSocketStatesData reads it back with
 * getNetWorkStates.
 */
package com.zenderen.android.websocket.event;

/**
 * Description:网络状态事件
 */
public class NetworkEvent {
    private NetWorkStates netWorkStates;

    public NetworkEvent(NetWorkStates netWorkStates) {
        this.netWorkStates = netWorkStates;
    }

    public NetWorkStates getNetWorkStates() {
        return netWorkStates;
    }

    public String getNetworkStatusStr() {
        // Gives the enum constant name, such as "CONNECTED", not its Chinese label.
        return netWorkStates.toString();
    }
}
