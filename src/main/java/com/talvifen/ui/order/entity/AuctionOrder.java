/*
 * Auction order row returned by getMineAuction. It is Serializable, so it can be placed in an
 * Intent or Bundle.
 */
package com.talvifen.ui.order.entity;

import com.talvifen.ui.auction.entity.AuctionInfo;

import java.io.Serializable;

public class AuctionOrder implements Serializable {

    public  AuctionInfo auctionInfo;
    public  String auctionTimes;
    public  long lastAuctionTime;
    public  long myAuctionPrice;
    public  long sendTime;
}
