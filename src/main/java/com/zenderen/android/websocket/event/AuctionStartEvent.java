/*
 * Decodes a StartAuctionRes protobuf payload into the id of the auction being started and its end
 * time; no protocol id constant is declared here.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:开始拍卖事件实体
 */
public class AuctionStartEvent {

    /**
     * 拍卖ID
     */
    public long auctionId;

    /**
     * 结束时间
     */
    public long endTime;

    public AuctionStartEvent(ByteString bytes) {
        try {
            ProtocolDataModel.StartAuctionRes startAuctionRes = ProtocolDataModel.StartAuctionRes.parseFrom(bytes.toByteArray());
            if (startAuctionRes != null) {
                auctionId = startAuctionRes.getAuctionId();
                endTime = startAuctionRes.getEndTime();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
