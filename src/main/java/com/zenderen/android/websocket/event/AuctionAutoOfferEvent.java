/*
 * Decodes a DepositAuctionRes protobuf payload into public fields describing an automatic bid: the
 * auction, its fee limit, the bidding period and how many bids have been made so far. toString
 * joins these into one labelled line for logs.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:自动出价事件实体
 */
public class AuctionAutoOfferEvent {

    /**
     * 拍卖ID
     */
    public long auctionId;

    /**
     * 限额
     */
    public long auctionFeeLimit;

    /**
     * 出价周期
     */
    public int auctionPeriod;

    /**
     * 当前出价次数
     */
    public int currentAuctionTimes;


    public AuctionAutoOfferEvent(ByteString bytes) {
        try {
            // The frame bytes are copied into an array because the generated parser takes byte[].
            ProtocolDataModel.DepositAuctionRes depositAuctionRes = ProtocolDataModel.DepositAuctionRes.parseFrom(bytes.toByteArray());
            if (depositAuctionRes != null) {
                auctionId = depositAuctionRes.getAuctionId();
                auctionFeeLimit = depositAuctionRes.getAuctionFeeLimit();
                auctionPeriod = depositAuctionRes.getAuctionPeriod();
                currentAuctionTimes = depositAuctionRes.getCurrentAuctionTimes();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The bid count comes before the period here, unlike the field order.
        return "拍卖ID：" + auctionId + "," +
                "自动出价次数：" + currentAuctionTimes + ", " +
                "间隔：" + auctionPeriod + "," +
                "限额: " + auctionFeeLimit;
    }
}
