/*
 * Holds a push flag and an auction id kept as a string.
 */
package com.talvifen.ui.auction.entity.request;

public class SubscribeAuctionRequest {
    public boolean push;
    public String auctionId;
}
