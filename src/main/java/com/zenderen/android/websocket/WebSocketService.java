/*
 * Connects to the auction server over RxWebSocket, keeps the link alive with a heartbeat, and
 * turns incoming protobuf frames into EventBus events. initWebSocket installs the OkHttp and TLS
 * config, subscribes to the socket and starts the heartbeat when it opens or reconnects. Each
 * binary frame is parsed as ProtocolData and routed by protocol id. Every state change is also
 * posted as a NetworkEvent. The heartbeat counter and timer are shared between the subscriber
 * callbacks and the timer thread, and close stops the timer before closing sockets.
 */
package com.zenderen.android.websocket;

import android.support.annotation.NonNull;

import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.log.L;
import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.zenderen.android.websocket.event.AuctionAutoOfferEvent;
import com.zenderen.android.websocket.event.AuctionDKCoinEvent;
import com.zenderen.android.websocket.event.AuctionInfoEvent;
import com.zenderen.android.websocket.event.AuctionOfferEvent;
import com.zenderen.android.websocket.event.AuctionStartEvent;
import com.zenderen.android.websocket.event.HeartbeatEvent;
import com.zenderen.android.websocket.event.LoginEvent;
import com.zenderen.android.websocket.event.MarQueeEvent;
import com.zenderen.android.websocket.event.NetWorkStates;
import com.zenderen.android.websocket.event.NetworkEvent;
import com.zenderen.android.websocket.event.ResEvent;
import com.zenderen.android.websocket.event.UserAccountEvent;
import com.zenderen.android.websocket.event.UserPBAccountEvent;
import com.dhh.websocket.Config;
import com.dhh.websocket.InitParameter;
import com.dhh.websocket.RxWebSocket;
import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketInfo;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * 解 决 方 案: 拍卖module
 * 项目描述: 拍卖module
 * ================================================
 */

public class WebSocketService {
    /**
     * Counts heartbeat ticks since the last text message; it is reset by a text message or a
     * forced reconnect.
     */
    private int heartTag = 0;
    private static final int HEART_RECONNECT_COUNT = 5;
    private Disposable mDisposable;//心跳定时任务
    public InitParameter mInitParameter;

    public WebSocketService(InitParameter initParameter){
        this.mInitParameter = initParameter;
    }

    /**
     * 停止心跳
     */
    private void stopHeartbeat() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 开启心跳
     */
    private void startHeartbeat() {
        stopHeartbeat();
        // The first tick fires at once and then one every 2 s, so with no text reply ticks 1 to 4
        // send heartbeats at 0, 2, 4 and 6 s and tick 5 at 8 s reconnects.
        mDisposable = Flowable.interval(0, 2000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        L.d("开始循环请求" + aLong);
                        heartTag ++;
                        // Only a String message clears the count; binary frames, including
                        // heartbeat replies, do not.
                        if (heartTag >= HEART_RECONNECT_COUNT){
                            L.e("心跳无响应");
                            //心跳无响应
                            mDisposable.dispose();
                            // The counter is cleared before reconnecting so the new link starts
                            // with a full count; initWebSocket reinstalls config and subscribes
                            // again with the stored parameter.
                            close();
                            heartTag = 0;
                            //重新开启
                            initWebSocket(mInitParameter);
                        }else {
                            // Protocol id 1 with no body is the outgoing heartbeat; getProtocol
                            // also posts a TRANSMISSION state on each send.
                            RxWebSocket.send(mInitParameter.url,
                                    getProtocol(1, null));
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Config must be set before RxWebSocket.get so the new client, interceptor and TLS settings
     * apply to this connection. The same observable is returned so callers can also subscribe.
     */
    Observable<WebSocketInfo> initWebSocket(InitParameter initParameter) {
        //config ok3http
        setWebSocketConfig();
        //连接
        Observable<WebSocketInfo> observable = RxWebSocket.get(initParameter);
        observable.subscribe(new WebSocketSubscriber() {
            @Override
            protected void onMessage(@NonNull String msg) {
                L.d(msg);
                heartTag = 0;
            }

            @Override
            protected void onMessage(ByteString msg) {
                super.onMessage(msg);
                // States are posted in order TRANSMISSION, a base64 debug copy, the typed event,
                // then CONNECTED, so listeners see the link return to connected after each frame.
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.TRANSMISSION));
                //调试日志
                EventBus.getDefault().post(new ResEvent(msg.base64()));
                handlerMsg(msg);
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.CONNECTED));
            }

            @Override
            protected void onOpen(WebSocket webSocket) {
                super.onOpen(webSocket);
                //开启心跳
                startHeartbeat();
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.CONNECTED));
            }

            @Override
            protected void onClose() {
                super.onClose();
                // Stops the timer so no heartbeat is sent or forced reconnect runs against a
                // closed socket.
                stopHeartbeat();
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.UNCONNECTED));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.EXCEPTION_INTERRUPT));
            }

            @Override
            protected void onReconnect() {
                super.onReconnect();
                startHeartbeat();
                // Reconnects are reported as EXCEPTION_INTERRUPT, and the heartbeat restarts from
                // a cleared timer.
                EventBus.getDefault().post(new NetworkEvent(NetWorkStates.EXCEPTION_INTERRUPT));
            }
        });
        return observable;
    }


    /**
     * Builds a fresh OkHttpClient that retries failed connections and passes through
     * LocalServerInterceptor, and sets RxWebSocket to reconnect every 2 s with logging on.
     */
    private void setWebSocketConfig() {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new LocalServerInterceptor())
                .build();
        Config config
                = new Config.Builder()
                .setShowLog(true)
                .setClient(client)
                .setShowLog(true, "WebSocket")
                .setReconnectInterval(2, TimeUnit.SECONDS)//设置自动重连
                .setSSLSocketFactory(getSSLFactory(), (X509TrustManager) getTrustManager()[0])
                .build();

        RxWebSocket.setConfig(config);
    }

    /**
     * Returns null if the SSL context cannot be created or initialised, after printing the stack
     * trace.
     */
    private SSLSocketFactory getSSLFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用系统默认的证书校验
     */
    private static TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * 这里做接收的消息的判断和处理
     */
    private void handlerMsg(ByteString msg) {
        try {
            // The body is copied out as raw bytes, so each event carries only the payload and its
            // receiver must parse it by the matching message type.
            ProtocolDataModel.ProtocolData protocolData = ProtocolDataModel.ProtocolData.parseFrom(msg.toByteArray());
            switch (protocolData.getProtocolId()) {
                case 2://心跳
                    EventBus.getDefault().post(new HeartbeatEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10001://登录
                    EventBus.getDefault().post(new LoginEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10003:
                    EventBus.getDefault().post(new AuctionStartEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10005:
                    EventBus.getDefault().post(new AuctionOfferEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10006:
                    EventBus.getDefault().post(new AuctionAutoOfferEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10018:
                    EventBus.getDefault().post(new UserAccountEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10020:
                    EventBus.getDefault().post(new AuctionInfoEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10021:
                    EventBus.getDefault().post(new MarQueeEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10024:
                    EventBus.getDefault().post(new AuctionDKCoinEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                case 10025:
                    EventBus.getDefault().post(new UserPBAccountEvent(ByteString.of(protocolData.getBody().toByteArray())));
                    break;
                // Ids not listed, such as 10019 or 10022, are dropped with no event.
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把请求转成protocol的对象
     *
     * @param protocolId 协议id
     * @param message 消息体，可为null
     * @return 序列化后的协议数据
     */
    public ByteString getProtocol(int protocolId, GeneratedMessageV3 message) {
        EventBus.getDefault().post(new NetworkEvent(NetWorkStates.TRANSMISSION));
        ProtocolDataModel.ProtocolData.Builder builder = ProtocolDataModel.ProtocolData.newBuilder();
        builder.setProtocolId(protocolId);
        // With a null message the body field is left unset.
        if (message != null) {
            builder.setBody(message.toByteString());
        }
        // Every frame is stamped with the device clock in milliseconds.
        builder.setSendTime(System.currentTimeMillis());
        ProtocolDataModel.ProtocolData protocolData = builder.build();
        if (protocolData != null) {
            return ByteString.of(protocolData.toByteArray());
        }
        return ByteString.of();
    }

    public void close(){
        stopHeartbeat();
        // Closes each URL RxWebSocket currently holds; with none, only the heartbeat is stopped.
        for (String url : RxWebSocket.get().keySet()) {
            close(url);
        }
    }

    /**
     * Stops the heartbeat and asks RxWebSocketUtil to close the socket for the given URL.
     */
    public void close(String url){
        stopHeartbeat();
        Observable<WebSocketInfo> observable = RxWebSocket.get(mInitParameter);
        if (observable != null){
            observable.unsubscribeOn(Schedulers.io());
        }
        RxWebSocketUtil.getInstance().close(url);

    }


    /**
     * Maps protocol ids to short Chinese labels for logging; any other id keeps the initial value.
     */
    private String getProtocolTips(int protocolId){
        String tips = "";
        switch (protocolId) {
            case 2:
                //心跳
                tips = "心跳响应";
                break;
            case 10003:
                tips = "开始拍卖响应";
                break;
            case 10005:
                tips = "出价请求";
                break;
            case 10006:
                tips = "托管出价响应";
                break;
            case 10018:
                tips = "用户账户余额响应";
                break;
            case 10019:
                tips = "客户端订阅或取消订阅拍卖信息变化请求";
                break;
            case 10020:
                tips = "拍卖实时信息响应";
                break;
            case 10021:
                tips = "跑马灯响应";
                break;
            case 10022:
                tips = "暗拍场用户出价响应";
                break;
            case 10023:
                tips = "活动响应";
                break;
            case 10024:
                tips = "抵扣币响应";
                break;
            case 10025:
                tips = "用户拍币余额响应";
                break;
        }
        return tips;
    }
}
