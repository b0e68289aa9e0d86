/*
 * Heartbeat send event tagged with protocol id 2; its constructor ignores the payload.
 */
package com.zenderen.android.websocket.event;

import okio.ByteString;

/**
 * Description:发送心跳事件实体
 */
public class HeartbeatEvent {

    /**
     * 协议ID
     */
    public static final int PROTOCOL_ID = 2;

    public HeartbeatEvent(ByteString bytes) {
    }

}
