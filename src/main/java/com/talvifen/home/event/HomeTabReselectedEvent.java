package com.talvifen.home.event;

/**
 * Home tab再次点击
 */

public class HomeTabReselectedEvent {

    public int pos;

    /**
     * pos is stored exactly as the sender passes it, without range checks.
     */
    public HomeTabReselectedEvent(int pos) {
        this.pos = pos;
    }
}
