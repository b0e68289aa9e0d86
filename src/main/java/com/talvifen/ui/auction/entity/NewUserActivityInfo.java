/*
 * Gson maps the JSON key hallList onto auctionInfos, and the constructor starts that list empty.
 */
package com.talvifen.ui.auction.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewUserActivityInfo {
    public long tempTime;
    public int newUserWithinOneDayRemainTime;
    @SerializedName("hallList")
    public ArrayList<AuctionInfo> auctionInfos;

    public NewUserActivityInfo(){
        auctionInfos = new ArrayList<>();
    }
}
