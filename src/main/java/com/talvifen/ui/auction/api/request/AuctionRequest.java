/*
 * Holds one auction identifier as a string in a public mutable field.
 */
package com.talvifen.ui.auction.api.request;

public class AuctionRequest {
    public String auctionId;
}
