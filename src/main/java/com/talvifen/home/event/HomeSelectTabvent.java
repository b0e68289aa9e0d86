/*
 * Carries no data; its type alone identifies the event.
 */
package com.talvifen.home.event;

/**
 * 首页选择tab事件
 */

public class HomeSelectTabvent {


    public HomeSelectTabvent() {
    }
}
