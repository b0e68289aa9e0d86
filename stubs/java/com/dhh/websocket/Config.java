// Stand-in for the RxWebSocket library (com.dhh.websocket), which no registry serves: the settings
// RxWebSocket connects with (OkHttp client, TLS, log, reconnect interval).
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Holds the settings that Builder collects (defaults: a new OkHttpClient, logging off, one-second
 * reconnect interval). When a socket factory was set, build derives a new client from the chosen
 * one with that factory and trust manager.
 */
public class Config {
    final OkHttpClient client;
    final boolean showLog;
    final String logTag;
    final long reconnectInterval;
    final TimeUnit reconnectIntervalTimeUnit;

    private Config(Builder builder) {
        OkHttpClient client = builder.client;
        if (builder.sslSocketFactory != null) {
            client = client.newBuilder().sslSocketFactory(builder.sslSocketFactory, builder.trustManager).build();
        }
        this.client = client;
        this.showLog = builder.showLog;
        this.logTag = builder.logTag;
        this.reconnectInterval = builder.reconnectInterval;
        this.reconnectIntervalTimeUnit = builder.reconnectIntervalTimeUnit;
    }

    public static class Builder {
        private OkHttpClient client = new OkHttpClient();
        private boolean showLog;
        private String logTag = "RxWebSocket";
        private long reconnectInterval = 1;
        private TimeUnit reconnectIntervalTimeUnit = TimeUnit.SECONDS;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setShowLog(boolean showLog, String logTag) {
            this.showLog = showLog;
            this.logTag = logTag;
            return this;
        }

        public Builder setReconnectInterval(long reconnectInterval, TimeUnit timeUnit) {
            this.reconnectInterval = reconnectInterval;
            this.reconnectIntervalTimeUnit = timeUnit;
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
