/*
 * Flat Gson-mapped record of one auction entry, filled by reflection from each annotated key, with
 * no methods or nested objects; missing keys leave numbers at 0 and strings null.
 */
package com.talvifen.home.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Same keys as HomeInfo.HallList plus sendTime.
 */
public class HomeTavAuctionInfo {

    @SerializedName("id")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("auctionClass")
    public int auctionClass;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("defaultGoodsImage")
    public String defaultGoodsImage;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("auctionStatus")
    public int auctionStatus;
    @SerializedName("sort")
    public int sort;
    @SerializedName("sendTime")
    public long sendTime;
    /**
     * A double, so a price like 12.5 is kept intact, whereas the int fields reject fractional
     * values and abort the parse.
     */
    @SerializedName("currentPrice")
    public double currentPrice;
    @SerializedName("onlookerCount")
    public int onlookerCount;
    @SerializedName("auctionUserCount")
    public int auctionUserCount;
}
