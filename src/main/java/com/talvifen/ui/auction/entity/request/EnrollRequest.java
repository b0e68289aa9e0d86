/*
 * Single-field holder carrying an auction id, kept as a string.
 */
package com.talvifen.ui.auction.entity.request;

public class EnrollRequest {
    public String auctionId;
}
