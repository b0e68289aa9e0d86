/*
 * Entry-into-auction event; the constructor ignores its payload and stores nothing.
 */
package com.zenderen.android.websocket.event;

import okio.ByteString;

/**
 * Description:进入拍卖会事件实体
 */
public class AuctionIntoEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10019;

    public AuctionIntoEvent(ByteString bytes) {
    }

}
