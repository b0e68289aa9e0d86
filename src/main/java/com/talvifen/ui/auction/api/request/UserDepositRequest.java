/*
 * Public-field holder for deposit settings, with auto-next as an int.
 */
package com.talvifen.ui.auction.api.request;

public class UserDepositRequest {

    public long auctionId;
    public long auctionLimit;
    public long auctionPeriod;
    public boolean cancel;
    public String city;
    public int isAutoNext;
}
