/*
 * Holds one price entry: a string price, user details and a long time.
 */
package com.talvifen.ui.auction.entity;

public class SecretlyAuctionPriceUserInfo {
    public String price;
    public String headImg;
    public String nickname;
    public long userId;
    public long auctionTime;
}
