/*
 * Holds an auction id and a page number, with no behavior.
 */
package com.talvifen.ui.auction.entity.request;

public class SecretlyAuctionHistoryRequest {
    public long auctionId;
    public int page;
}
