// Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry serves: static entry
// points that hand on to RxWebSocketUtil, which keeps one OkHttp WebSocket per URL.
package com.dhh.websocket;

import java.util.Map;

import io.reactivex.Observable;
import okio.ByteString;

public final class RxWebSocket {

    private RxWebSocket() {
    }

    public static void setConfig(Config config) {
        RxWebSocketUtil.getInstance().setConfig(config);
    }

    /**
     * The connection to initParameter.url, shared by all its subscribers; it opens with the first
     * subscriber and lasts until RxWebSocketUtil.close(url), the server's close, or the last
     * subscriber leaving.
     */
    public static Observable<WebSocketInfo> get(InitParameter initParameter) {
        return RxWebSocketUtil.getInstance().getWebSocketInfo(initParameter);
    }

    /**
     * The connections held, by URL.
     */
    public static Map<String, Observable<WebSocketInfo>> get() {
        return RxWebSocketUtil.getInstance().observables;
    }

    /**
     * Sends on the open socket of url; nothing is sent while it is not open.
     */
    public static void send(String url, ByteString msg) {
        RxWebSocketUtil.getInstance().send(url, msg);
    }

    /**
     * Sends on the socket of url now if it is open, otherwise as soon as it opens.
     */
    public static void asyncSend(String url, ByteString msg) {
        RxWebSocketUtil.getInstance().asyncSend(url, msg);
    }
}
