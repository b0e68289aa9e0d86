/*
 * Single-field holder carrying the rollAuctionId value as a long.
 */
package com.talvifen.ui.auction.entity.request;

public class GetNextAuctionIdRequest {
    public long rollAuctionId;
}
