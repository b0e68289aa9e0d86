/*
 * Plain field holder; fees, counts and period are strings, while open is a boolean and isAutoNext
 * an int.
 */
package com.talvifen.ui.auction.entity;

public class DepositUserInfo {
    public String auctionFeeLimit;
    public String auctionPeriod;
    public String channelId;
    public String city;
    public String currentFee;
    public boolean open;
    public String userId;
    public String currentAuctionTimes;
    public int isAutoNext;
}
