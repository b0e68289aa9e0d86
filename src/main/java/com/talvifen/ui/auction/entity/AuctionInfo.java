/*
 * Serializable holder of one auction's data, with no behavior beyond its constructor. Prices use
 * mixed types: startPrice and bailAmount are strings, currentPrice and marketPrice are doubles,
 * and auctionFee and freeEntryFee are longs. Nested GoodsImg entries travel inside
 * goodsDetailList.
 */
package com.talvifen.ui.auction.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionInfo implements Serializable {
    public long id;
    public long startTime;
    public long endTime;
    public String startPrice;
    public String freeRaisePrice;
    public String goodsAvePrice;
    public String goodsImages;
    public String goodsName;
    public String goodsId;
    public String defaultGoodsImage;

    public String city;

    public int status;
    public double currentPrice;
    public String currentUserId;
    public String nickname;
    public String headImg;
    public String vipLevel;
    public String bailAmount;
    public double marketPrice;
    public int onlookerCount;
    public long auctionUserCount;

    public int auctionClass;
    public long auctionFee;
    public String auctionFeePrice;
    public long rollAuctionId;
    public long nextAuctionId;
    public long auctionId;
    public int canDeposit;
    public int auctionStatus;

    public long paymentEndTime;
    public int paymentStatus;
    public String paymentTime;

    public ArrayList<GoodsImg> goodsDetailList;
    public long freeEntryFee;

    public AuctionInfo() {
        // Starts the list empty, so a newly constructed instance begins with a non-null
        // goodsDetailList that callers can add to at once.
        goodsDetailList = new ArrayList<>();
    }

    /**
     * One entry of goodsDetailList; serializable with its AuctionInfo.
     */
    public static class GoodsImg implements Serializable {
        public String content;
        public int type;
    }
}
