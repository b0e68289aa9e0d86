package com.zenderen.android.websocket.event;

/**
 * Mutable holder for a response body string; the setter lets one instance be reused with a new
 * body.
 */
public class ResEvent {
    private String resBody;

    public ResEvent(String resBody) {
        this.resBody = resBody;
    }

    public String getResBody() {
        return resBody;
    }

    public void setResBody(String resBody) {
        this.resBody = resBody;
    }
}
