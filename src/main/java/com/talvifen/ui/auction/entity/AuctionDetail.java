/*
 * Plain field holder with no behavior: it nests an AuctionInfo and a DepositUserInfo beside
 * counts, flags and the user's own price, and keeps several numeric-looking values such as
 * bailAmount and settlingSeconds as strings.
 */
package com.talvifen.ui.auction.entity;

public class AuctionDetail {
    public AuctionInfo auctionInfo;
    public int auctionUserCount;//参与人
    public DepositUserInfo depositUserInfo;
    public String isFirstEnter;//是否是首次进入
    public boolean isEnroll;//是否是可以报名
    public long myAuctionPrice;//我的报价
    public int onlookerCount;//围观人数
    public String bailAmount;//拍卖保证金额
    public String settlingSeconds;

    public String smallUser;
    public boolean isViolationUser;//用户是否违约
    public String violationGoodsName;//用户违约的商品名称
    public long latestAuctionedUserCount;
    public String winAuctionNum;
    public long sendTime;
    public long violationTime;
    public boolean isAuction;
}
