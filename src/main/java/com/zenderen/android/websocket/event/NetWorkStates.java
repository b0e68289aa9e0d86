/*
 * Lists the WebSocket connection states. Each one pairs a Chinese display label with a numeric
 * code, running from 0 for unconnected to 4 for an active interrupt.
 */
package com.zenderen.android.websocket.event;

public enum NetWorkStates {
    /**
     * 未连接
     */
    UNCONNECTED("未连接", 0),

    /**
     * 已连接
     */
    CONNECTED("已连接", 1),

    /**
     * 传输中
     */
    TRANSMISSION("传输中", 2),

    /**
     * 异常中断
     */
    EXCEPTION_INTERRUPT("异常中断", 3),

    /**
     * 主动中断
     */
    ACTIVE_INTERRUPT("主动中断", 4);

    String statesStr;
    int code;

    /**
     * Codes are set by hand, so they need not match ordinal() if constants are reordered.
     */
    NetWorkStates(String statesStr, int code) {
        this.statesStr = statesStr;
        this.code = code;
    }

    public String getStatesStr() {
        return statesStr;
    }

    public int getCode() {
        return code;
    }
}
