// Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry serves: the connection
// parameters of one WebSocket, with the user's id and token sent on the opening handshake.
package com.dhh.websocket;

public class InitParameter {
    final Long userId;
    final String token;
    public final String url;

    public InitParameter(Long userId, String token, String url) {
        this.userId = userId;
        this.token = token;
        this.url = url;
    }
}
