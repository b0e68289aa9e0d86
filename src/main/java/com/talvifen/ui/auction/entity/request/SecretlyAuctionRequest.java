/*
 * Holds an auction id and a price, both as longs, with no behavior.
 */
package com.talvifen.ui.auction.entity.request;

public class SecretlyAuctionRequest {
    public long auctionId;
    public long price;
}
