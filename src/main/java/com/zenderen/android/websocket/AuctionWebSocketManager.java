/*
 * Keeps one process-wide entry point for the auction socket: a holder class builds the single
 * instance on first access, and that instance owns at most one WebSocketService at a time.
 * initWebSocket creates the service if needed and connects, closeWebSocket and destroyWebSocket
 * both close every connection and drop the service, and sendMsg sends text by URL.
 */
package com.zenderen.android.websocket;

import android.text.TextUtils;

import com.dhh.websocket.InitParameter;
import com.dhh.websocket.RxWebSocket;
import com.dhh.websocket.WebSocketInfo;

import io.reactivex.Observable;

import okio.ByteString;

/**
 * ================================================
 * 解 决 方 案: Rxjava + okhttp3实现WebSocket连接
 * 项目描述: 拍卖module
 * ================================================
 */

public class AuctionWebSocketManager {


    private static final class AuctionWebSocketManagerHolder {
        private static final AuctionWebSocketManager auctionWebSocketManager =
                new AuctionWebSocketManager();
    }

    public static AuctionWebSocketManager getInstance() {
        return AuctionWebSocketManagerHolder.auctionWebSocketManager;
    }

    private WebSocketService mWebSocketService;

    public Observable<WebSocketInfo> initWebSocket(InitParameter initParameter){
        // The service keeps the parameter from the call that created it, so heartbeat and
        // reconnect use that first parameter until the service is dropped.
        if (mWebSocketService == null){
            mWebSocketService = new WebSocketService(initParameter);
        }
        return mWebSocketService.initWebSocket(initParameter);
    }

    public void destroyWebSocket(){
        if (mWebSocketService != null){
            mWebSocketService.close();
            mWebSocketService = null;
        }
    }

    public void closeWebSocket(){
        if (mWebSocketService != null){
            mWebSocketService.close();
            mWebSocketService = null;
        }
    }

    public void sendMsg(String url,String msg){
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(msg)){
            // A null or empty url or message sends nothing; text goes as bytes in the platform
            // default charset.
            RxWebSocket.asyncSend(url, ByteString.of(msg.getBytes()));
        }
    }
}
