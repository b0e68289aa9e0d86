/*
 * Holds a heartbeat reply: a long body value and its protocol id.
 */
package com.zenderen.android.websocket.bean;

/**
 * Description:心跳测试返回实体
 */
public class HeartResponse {

    public long body;
    public int protocolId;
}
