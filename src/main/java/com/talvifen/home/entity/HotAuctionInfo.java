/*
 * Gson-mapped snapshot of one auction as seen by the current viewer: top-level fields hold
 * per-viewer flags and counters, auctionInfo holds the auction record, and depositUserInfo holds a
 * nested DepositUserInfo block. Gson fills the public fields by reflection from the annotated
 * keys, and both nested objects stay null when their keys are missing. Its record class types
 * several keys differently from the HomeInfo records, for example auctionId as long and
 * currentPrice as String, so values moving between the two models need conversion.
 */
package com.talvifen.home.entity;

import com.google.gson.annotations.SerializedName;

public class HotAuctionInfo {
    @SerializedName("winAuctionNum")
    public int winAuctionNum;
    @SerializedName("isViolationUser")
    public boolean isViolationUser;
    @SerializedName("violationGoodsName")
    public String violationGoodsName;
    /**
     * A String here, unlike the long violationTime in HomeInfo; Gson also accepts a JSON number
     * for a String field, so 1500 reads as "1500".
     */
    @SerializedName("violationTime")
    public String violationTime;
    @SerializedName("latestAuctionedUserCount")
    public int latestAuctionedUserCount;
    @SerializedName("settlingSeconds")
    public int settlingSeconds;
    @SerializedName("auctionInfo")
    public AuctionInfo auctionInfo;
    @SerializedName("isAuction")
    public boolean isAuction;
    @SerializedName("isEnroll")
    public boolean isEnroll;
    @SerializedName("bailAmount")
    public int bailAmount;
    @SerializedName("isFirstEnter")
    public boolean isFirstEnter;
    @SerializedName("depositUserInfo")
    public DepositUserInfo depositUserInfo;
    @SerializedName("smallUser")
    public boolean smallUser;
    @SerializedName("auctionUserCount")
    public int auctionUserCount;
    @SerializedName("sendTime")
    public long sendTime;
    @SerializedName("onlookerCount")
    public int onlookerCount;
    @SerializedName("myAuctionPrice")
    public int myAuctionPrice;

    public static class AuctionInfo {
        @SerializedName("chipPiece")
        public int chipPiece;
        /**
         * A long, wider than the int auctionId in the HomeInfo records, so an id above 2147483647
         * parses here but would fail there.
         */
        @SerializedName("auctionId")
        public long auctionId;
        @SerializedName("auctionClass")
        public int auctionClass;
        @SerializedName("goodsId")
        public int goodsId;
        @SerializedName("vipLevel")
        public int vipLevel;
        @SerializedName("goodsName")
        public String goodsName;
        @SerializedName("goodsType")
        public int goodsType;
        @SerializedName("goodsImages")
        public String goodsImages;
        @SerializedName("defaultGoodsImage")
        public String defaultGoodsImage;
        @SerializedName("startPrice")
        public int startPrice;
        /**
         * currentPrice and marketPrice are Strings, so a JSON 12.5 arrives as "12.5" and must be
         * parsed before any arithmetic or comparison.
         */
        @SerializedName("currentPrice")
        public String currentPrice;
        @SerializedName("marketPrice")
        public String marketPrice;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("freeRaisePrice")
        public int freeRaisePrice;
        /**
         * An int here, so a missing or null next id reads as 0, while the HomeInfo records keep it
         * as a nullable Object.
         */
        @SerializedName("nextAuctionId")
        public int nextAuctionId;
        @SerializedName("paymentEndTime")
        public String paymentEndTime;
        @SerializedName("paymentTime")
        public String paymentTime;
        @SerializedName("paymentStatus")
        public int paymentStatus;
        @SerializedName("paymentOrderId")
        public int paymentOrderId;
        @SerializedName("city")
        public String city;
        @SerializedName("freeEntryFee")
        public int freeEntryFee;
        /**
         * An int here but a double in HomeInfo, so a fractional fee such as 1.5 parses there yet
         * fails the whole parse of this object.
         */
        @SerializedName("auctionFeePrice")
        public int auctionFeePrice;
        @SerializedName("auctionFee")
        public int auctionFee;
        @SerializedName("canDeposit")
        public int canDeposit;
        @SerializedName("headImg")
        public String headImg;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("currentUserId")
        public int currentUserId;
        @SerializedName("status")
        public int status;
    }


    /**
     * Nested under the depositUserInfo key; null when that key is absent, and each of its numeric
     * fields defaults to 0.
     */
    public static class DepositUserInfo {
        @SerializedName("isAutoNext")
        public int isAutoNext;
        @SerializedName("channelId")
        public int channelId;
        @SerializedName("city")
        public String city;
        @SerializedName("userId")
        public int userId;
        @SerializedName("auctionPeriod")
        public int auctionPeriod;
        @SerializedName("currentFee")
        public int currentFee;
        @SerializedName("currentAuctionTimes")
        public int currentAuctionTimes;
        @SerializedName("auctionFeeLimit")
        public int auctionFeeLimit;
    }
}
