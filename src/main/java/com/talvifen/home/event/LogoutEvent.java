/*
 * Marker event with no data; its type alone is the message.
 */
package com.talvifen.home.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
