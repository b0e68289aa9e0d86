// Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry serves: an Observer of
// RxWebSocket.get(..) that hands each WebSocketInfo to the callback for it; completion is onClose.
package com.dhh.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(WebSocketInfo info) {
        if (info.onOpen) {
            onOpen(info.webSocket);
        } else if (info.stringMsg != null) {
            onMessage(info.stringMsg);
        } else if (info.byteStringMsg != null) {
            onMessage(info.byteStringMsg);
        } else if (info.onReconnect) {
            onReconnect();
        }
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onMessage(ByteString bytes) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        onClose();
    }
}
