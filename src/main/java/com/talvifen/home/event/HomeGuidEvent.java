/*
 * Marker event with no data; its type alone is the message.
 */
package com.talvifen.home.event;

/**
 * 首页导航页显示完毕
 */

public class HomeGuidEvent {


    public HomeGuidEvent() {
    }
}
