/*
 * Decodes an AuctionRes protobuf payload into a bid snapshot: who bid, at what price, the
 * auction's status and end time, and the next auction's id. toString renders this for logs,
 * turning the numeric status into a Chinese label through getStatusStr.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.util.C;
import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:拍卖出价事件实体
 */
public class AuctionOfferEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10019;

    /**
     * 状态 1-拍卖中 2-已成交 3-流拍
     */
    public int status;

    /**
     * Vip等级
     */
    public int vipLevel;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 拍卖ID
     */
    public long auctionId;

    /**
     * 下次拍卖ID
     */
    public long nextAuctionId;

    /**
     * 当前价格
     */
    public double currentPrice;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 出价用户头像
     */
    public String headImg;

    public AuctionOfferEvent(ByteString bytes) {
        try {
            ProtocolDataModel.AuctionRes auctionRes = ProtocolDataModel.AuctionRes.parseFrom(bytes.toByteArray());
            if (auctionRes != null) {
                // The field comment gives status 1 as in auction, 2 as sold and 3 as unsold;
                // getStatusStr relies on the matching constants.
                status = auctionRes.getStatus();
                vipLevel = auctionRes.getVipLevel();
                nickName = auctionRes.getNickname();
                userId = auctionRes.getCurrentUserId();
                auctionId = auctionRes.getAuctionId();
                nextAuctionId = auctionRes.getNextAuctionId();
                // The price is kept as a double, as the protobuf field supplies it.
                currentPrice = auctionRes.getCurrentPrice();
                endTime = auctionRes.getEndTime();
                headImg = auctionRes.getHeadImg();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // No separator is placed between the status number and the end-time label, so they run
        // together in the output.
        return "拍卖ID：" + auctionId + "," +
                "价格：" + currentPrice + "," +
                "昵称：" + nickName + "出价" + ", Lv：" + vipLevel + "," + getStatusStr() + "状态" + status +
                "结束时间：" + endTime;
    }

    /**
     * Matches status against three constants and returns the label for the one that matches. A
     * status matching none of them gives an empty string, so toString shows only "状态" followed by
     * the raw number.
     */
    private String getStatusStr() {
        String str = "";
        switch (status) {
            case C.auctionStatus_playing:
                str = "拍卖中";
                break;
            case C.auctionStatus_done:
                str = "已成交";
                break;
            case C.auctionStatus_dismissed:
                str = "流拍";
                break;
        }
        return str;
    }

}
