/*
 * Holds an auction id as a long and a push flag, with no behavior.
 */
package com.talvifen.ui.auction.entity.request;

public class IntoAuctionRequest {
    public long auctionId;
    public boolean push;
}
