/*
 * Decodes an AuctionRealtimeInfoRes protobuf payload into live head counts for one auction. These
 * are the number of users bidding and the number of onlookers.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:拍卖实时人数
 */
public class AuctionInfoEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10019;

    /**
     * 拍卖场次
     */
    public long auctionId;

    /**
     * 拍卖中人数
     */
    public int auctionUserCount;

    /**
     * 围观人数
     */
    public int lookerUserCount;

    public AuctionInfoEvent(ByteString bytes) {
        try {
            ProtocolDataModel.AuctionRealtimeInfoRes auctionRealtimeInfoRes = ProtocolDataModel.AuctionRealtimeInfoRes.parseFrom(bytes.toByteArray());
            if (auctionRealtimeInfoRes != null) {
                auctionId = auctionRealtimeInfoRes.getAuctionId();
                auctionUserCount = auctionRealtimeInfoRes.getAuctionUserCount();
                // The protobuf onlooker count is stored under the name lookerUserCount.
                lookerUserCount = auctionRealtimeInfoRes.getOnlookerCount();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
