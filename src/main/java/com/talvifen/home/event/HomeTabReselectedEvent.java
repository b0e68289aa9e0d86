package com.talvifen.home.event;

/**
 * Home tab再次点击
 */

public class HomeTabReselectedEvent {

    public int auctionType;

    /**
     * auctionType is stored exactly as the sender passes it, without range checks.
     */
    public HomeTabReselectedEvent(int auctionType) {
        this.auctionType = auctionType;
    }
}
