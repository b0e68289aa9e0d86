/*
 * Pairs a goods identifier string with an auction class that may be null.
 */
package com.talvifen.ui.auction.api.request;

public class GoodsRequest {
    public String goodsId;
    public Integer auctionClass;
}
