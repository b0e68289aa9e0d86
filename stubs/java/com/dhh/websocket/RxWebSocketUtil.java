// Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry serves: opens an OkHttp
// WebSocket per URL, emits what happens on it to its subscribers on the Android main thread, as the
// library does, reconnects after a failure at the configured interval, and closes by URL.
package com.dhh.websocket;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One shared Observable per URL is created lazily and kept in observables. Its first subscriber
 * opens an OkHttp socket through connect, and each listener callback becomes a WebSocketInfo on
 * the serialized emitter. A failure emits a reconnect marker and tries again on the io scheduler
 * after config.reconnectInterval; disposal or close(url) ends the connection. The webSockets map
 * holds a URL only while its socket is open, and send and asyncSend reach the socket through it.
 */
public class RxWebSocketUtil {
    private static final RxWebSocketUtil INSTANCE = new RxWebSocketUtil();

    private Config config = new Config.Builder().build();
    final Map<String, Observable<WebSocketInfo>> observables = new ConcurrentHashMap<>();
    private final Map<String, ObservableEmitter<WebSocketInfo>> emitters = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> webSockets = new ConcurrentHashMap<>();

    public static RxWebSocketUtil getInstance() {
        return INSTANCE;
    }

    void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The observable is keyed only by url, so a later call for the same url with another userId or
     * token gets the first observable and its handshake headers.
     */
    synchronized Observable<WebSocketInfo> getWebSocketInfo(final InitParameter initParameter) {
        Observable<WebSocketInfo> observable = observables.get(initParameter.url);
        if (observable == null) {
            observable = Observable.create(new ObservableOnSubscribe<WebSocketInfo>() {
                @Override
                public void subscribe(ObservableEmitter<WebSocketInfo> emitter) {
                    ObservableEmitter<WebSocketInfo> serialized = emitter.serialize();
                    emitters.put(initParameter.url, serialized);
                    connect(initParameter, serialized);
                }
            }).share().observeOn(AndroidSchedulers.mainThread());
            observables.put(initParameter.url, observable);
        }
        return observable;
    }

    private void connect(final InitParameter initParameter, final ObservableEmitter<WebSocketInfo> emitter) {
        final String url = initParameter.url;
        final Config config = this.config;
        Request.Builder request = new Request.Builder().url(url);
        // The user is named on the handshake with the same headers the app's HTTP requests carry.
        if (initParameter.userId != null) {
            request.header("userId", String.valueOf(initParameter.userId));
        }
        if (initParameter.token != null) {
            request.header("Authorization", initParameter.token);
        }
        final WebSocket socket = config.client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                log(config, "onOpen " + url);
                webSockets.put(url, webSocket);
                emitter.onNext(WebSocketInfo.open(webSocket));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                log(config, "onMessage " + text);
                emitter.onNext(WebSocketInfo.message(webSocket, text));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                log(config, "onMessage " + bytes.size() + " bytes");
                emitter.onNext(WebSocketInfo.message(webSocket, bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                log(config, "onClosed " + url + " " + code);
                webSockets.remove(url, webSocket);
                emitters.remove(url, emitter);
                emitter.onComplete();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                log(config, "onFailure " + url + " " + t);
                webSockets.remove(url, webSocket);
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(WebSocketInfo.reconnect());
                Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (!emitter.isDisposed()) {
                            connect(initParameter, emitter);
                        }
                    }
                }, config.reconnectInterval, config.reconnectIntervalTimeUnit);
            }
        });
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                webSockets.remove(url, socket);
                socket.close(1000, null);
            }
        });
    }

    void send(String url, ByteString msg) {
        WebSocket webSocket = webSockets.get(url);
        if (webSocket != null) {
            webSocket.send(msg);
        }
    }

    void asyncSend(String url, final ByteString msg) {
        WebSocket webSocket = webSockets.get(url);
        Observable<WebSocketInfo> observable = observables.get(url);
        if (webSocket != null) {
            webSocket.send(msg);
        } else if (observable != null) {
            observable.filter(new Predicate<WebSocketInfo>() {
                @Override
                public boolean test(WebSocketInfo info) {
                    return info.onOpen;
                }
            }).take(1).subscribe(new Consumer<WebSocketInfo>() {
                @Override
                public void accept(WebSocketInfo info) {
                    info.webSocket.send(msg);
                }
            });
        }
    }

    /**
     * Closes the connection of url: its subscribers get onClose, no reconnect follows, and the next
     * RxWebSocket.get for url opens a new one.
     */
    public void close(String url) {
        observables.remove(url);
        ObservableEmitter<WebSocketInfo> emitter = emitters.remove(url);
        if (emitter != null) {
            emitter.onComplete();
        }
    }

    private static void log(Config config, String msg) {
        if (config.showLog) {
            Log.d(config.logTag, msg);
        }
    }
}
