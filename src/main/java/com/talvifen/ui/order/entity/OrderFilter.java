/*
 * Tab label plus the type value that AuctionActivity copies onto its fragment.
 */
package com.talvifen.ui.order.entity;

public class OrderFilter {

    public String filterName;
    public int type;

    public OrderFilter(String name, int type) {
        this.filterName = name;
        this.type = type;
    }
}
