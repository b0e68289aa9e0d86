/*
 * Login event with protocol id 10001. The constructor ignores its payload, so userId and auctionId
 * stay 0 unless assigned directly, which toString then shows.
 */
package com.zenderen.android.websocket.event;

import okio.ByteString;

/**
 * Description:登录事件实体
 */
public class LoginEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10001;

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 拍卖ID
     */
    public long auctionId;


    public LoginEvent(ByteString bytes) {
    }

    @Override
    public String toString() {
        return "用户ID：" + userId + "," + "参与场次：" + auctionId ;
    }
}
