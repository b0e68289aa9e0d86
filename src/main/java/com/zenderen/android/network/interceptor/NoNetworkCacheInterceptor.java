/*
 * Applies per-request cache rules read from the cacheConfig header. GET requests go through
 * OkHttp's own HTTP cache with Cache-Control chosen by connectivity. POST requests, which OkHttp's
 * cache does not store, use a separate DiskLruCache in a "post" subdirectory of the client's cache
 * directory, keyed by an MD5 of the URL plus the body. updateResponse writes a line-based entry
 * after a successful network call. getResponse reads the same lines back in the same order and
 * rebuilds a Response. checkRequestInvalid ages the entry from its received time. Both disk
 * methods open the cache with identical arguments and close it before returning, so the two must
 * stay in step on directory, parameters and layout.
 */
package com.zenderen.android.network.interceptor;

import android.text.TextUtils;
import android.util.JsonReader;

import com.zenderen.android.log.L;
import com.zenderen.android.network.parameter.CacheConfig;
import com.zenderen.android.network.util.OkHttpClientHelper;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.http.StatusLine;
import okhttp3.internal.io.FileSystem;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class NoNetworkCacheInterceptor implements Interceptor {

    private static final String TAG = "NetWorkService";

    /**
     * These names label the two timestamp lines in a POST entry, built from OkHttp's platform
     * prefix.
     */
    private static final String SENT_MILLIS = Platform.get().getPrefix() + "-Sent-Millis";
    private static final String RECEIVED_MILLIS = Platform.get().getPrefix() + "-Received-Millis";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Per call, so concurrent calls and a later call without the header keep their own.
        Request request = chain.request();
        CacheConfig cacheConfig = null;
        if (!TextUtils.isEmpty(request.header("cacheConfig"))) {
            cacheConfig = GsonUtil.fromJson(request.header("cacheConfig"), CacheConfig.class);
            request = request.newBuilder().removeHeader("cacheConfig").build();
        }
        // The method is upper-cased before comparing, so only POST and GET get special handling.
        if (request.method().toUpperCase().equals("POST")) {
            return handlePostRequest(chain, request, cacheConfig);
        } else if (request.method().toUpperCase().equals("GET")) {
            //全部走get请求缓存
            return handleGetRequest(chain, request, cacheConfig);
        }
        // Other methods go out with only the cacheConfig header removed.
        return chain.proceed(request);
    }

    private Response handleGetRequest(Chain chain, Request request, CacheConfig cacheConfig) throws IOException {
        CacheControl cacheControl = null;
        // Caching applies only when a config exists with networkCache set. A null application
        // context counts as offline.
        if (cacheConfig != null && cacheConfig.networkCache) {
            // When online, a cached response is accepted only up to networkCacheTime seconds of
            // age, with the same allowance for staleness.
            if (ApplicationContext.getApplicationContext() != null && NetworkUtil.netIsAvailable(ApplicationContext.getApplicationContext())) {
                //有网络
                cacheControl = new CacheControl.Builder().
                        maxAge(cacheConfig.networkCacheTime, TimeUnit.SECONDS)
                        .maxStale(cacheConfig.networkCacheTime, TimeUnit.SECONDS)
                        .build();
            } else {
                // When offline, onlyIfCached keeps the request off the network, and OkHttp answers
                // with a 504 when nothing usable is cached. With noNetworkCacheTime 86400, a
                // response up to one day old is accepted.
                cacheControl = new CacheControl.Builder().onlyIfCached().
                        maxAge(cacheConfig.noNetworkCacheTime, TimeUnit.SECONDS)
                        .maxStale(cacheConfig.noNetworkCacheTime, TimeUnit.SECONDS)
                        .build();
            }
        } else {
            // Without caching, noCache forces a network fetch and noStore keeps the response out
            // of OkHttp's cache.
            cacheControl = new CacheControl.Builder().noCache().noStore().build();
        }
        // The chosen directive replaces the request's Cache-Control before it continues down the
        // chain.
        request = request.newBuilder().cacheControl(cacheControl).build();
        return chain.proceed(request);

    }

    /**
     * 处理post缓存
     *
     * @param chain
     * @param request
     * @return
     * @throws IOException
     */

    private Response handlePostRequest(Chain chain, Request request, CacheConfig cacheConfig) throws IOException {
        Response response;
        // With no config, or with networkCache false, a POST goes straight to the network and the
        // disk cache is neither read nor written.
        if (cacheConfig == null || !cacheConfig.networkCache) {
            response = chain.proceed(request);
        } else {
            L.d(TAG, "当前请求生成Key" + requestKey(request));
            //获取缓存Response
            response = getResponse(request, cacheConfig);

            // A miss or an expired entry goes to the network, and the fresh response is stored
            // only when it succeeded.
            if (response == null) {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    updateResponse(request, response);
                }
            }
        }
        return response;
    }

    private void updateResponse(Request request, Response response) throws IOException {
        // The POST cache lives beside OkHttp's own cache files, in a "post" subdirectory of the
        // client's cache directory, so it depends on that client having a cache.
        Cache cache = OkHttpClientHelper.getInstance(null).getOkHttpClient().cache();
        File file = new File(cache.directory().getAbsolutePath() + "/post");
        if (!file.exists()) {
            if (file.mkdir()) {
                L.d(TAG, "创建post缓存目录");
            }
        }
        // Arguments must match getResponse: one value per entry, a 20 MiB cap (1024 * 1024 * 20 =
        // 20,971,520 bytes), and the same app version, since DiskLruCache discards entries when it
        // differs. 201106 since the body is stored after its length.
        DiskLruCache mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, file, 201106, 1, 1024 * 1024 * 20);

        String key = requestKey(request);
        // edit returns null while another edit of the same key is open; in that case nothing is
        // written and the cache is just closed.
        DiskLruCache.Editor edit = mDiskLruCache.edit(key);
        if (edit != null) {
            // Entry layout, one item per line ending in byte 10: URL, method, request header count
            // and headers, status line, response header count and headers, content type, body
            // length in bytes, body, sent time, received time, optional handshake; getResponse
            // reads it in this order.
            BufferedSink sink = Okio.buffer(edit.newSink(0));

            //存request url
            sink.writeUtf8(response.request().url().toString()).writeByte(10);
            //存request method
            sink.writeUtf8(response.request().method()).writeByte(10);

            // These are the headers of the request after intercept removed cacheConfig, so that
            // header is never stored.
            Headers headers = request.headers();
            //存request header的长度
            sink.writeDecimalLong(headers.size()).writeByte(10);
            //存request header
            for (int i = 0, size = headers.size(); i < size; i++) {
                sink.writeUtf8(headers.name(i))
                        .writeUtf8(": ")
                        .writeUtf8(headers.value(i))
                        .writeByte(10);
            }
            //存response statusLine
            sink.writeUtf8(new StatusLine(response.protocol(), response.code(), response.message()).toString()).writeByte(10);

            //存responseHeader的长度
            Headers responseHeaders = response.headers();

            // Each header block starts with its count. For example, three headers give a line "3"
            // followed by three "Name: value" lines.
            sink.writeDecimalLong(responseHeaders.size()).writeByte(10);
            //存responseHeader
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                sink.writeUtf8(responseHeaders.name(i))
                        .writeUtf8(": ")
                        .writeUtf8(responseHeaders.value(i))
                        .writeByte(10);
            }

            if (response.body() != null) {
                // Buffers the whole body and clones it, leaving the body unconsumed for the caller.
                response.body().source().request(Long.MAX_VALUE);
                String responseStr = response.body().source().buffer().clone().readUtf8();
                // The request body's content type is written only when the body and its type both
                // exist.
                if (request.body() != null && request.body().contentType() != null) {
                    sink.writeUtf8(request.body().contentType().toString()).writeByte(10);
                }
                // The length lets a body with line breaks be read back whole.
                sink.writeDecimalLong(ByteString.encodeUtf8(responseStr).size()).writeByte(10);
                // The body is written as exactly as many bytes as the length line states, followed
                // by a newline.
                sink.writeUtf8(responseStr).writeByte(10);
            }
            //存SendTime
            sink.writeUtf8(SENT_MILLIS)
                    .writeUtf8(": ")
                    .writeDecimalLong(response.sentRequestAtMillis())
                    .writeByte(10);
            //存RECEIVED_MILLIS
            sink.writeUtf8(RECEIVED_MILLIS)
                    .writeUtf8(": ")
                    .writeDecimalLong(response.receivedResponseAtMillis())
                    .writeByte(10);

            String originUrl = response.request().url().toString();
            // 检测是否https
            if (originUrl.startsWith("https://")) {
                sink.writeByte(10);
                sink.writeUtf8(response.handshake().cipherSuite().javaName())
                        .writeByte(10);
                writeCertList(sink, response.handshake().peerCertificates());
                writeCertList(sink, response.handshake().localCertificates());
                sink.writeUtf8(response.handshake().tlsVersion().javaName()).writeByte(10);
            }

            // Flush and close finish the entry file before commit publishes it. Until commit, get
            // does not see the entry.
            synchronized (sink) {
                sink.flush();
                sink.close();
                edit.commit();
            }
        }
        // Each call opens its own DiskLruCache on the directory and closes it here, including when
        // no edit was obtained.
        mDiskLruCache.close();

    }

    private void writeCertList(BufferedSink sink, List<Certificate> certificates)
            throws IOException {
        try {
            // Writes a count line, then one base64 line per certificate encoding.
            sink.writeDecimalLong(certificates.size()).writeByte(10);
            for (int i = 0, size = certificates.size(); i < size; i++) {
                byte[] bytes = certificates.get(i).getEncoded();
                String line = ByteString.of(bytes).base64();
                sink.writeUtf8(line).writeByte(10);
            }
        } catch (CertificateEncodingException e) {
            // Encoding errors become IOException, so updateResponse's throws clause covers them.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * 根据请求生成key
     *
     * @param request
     * @return
     */
    private String requestKey(Request request) {
        // If writing the body fails, this stays empty and the key depends on the URL alone.
        String requestStr = "";
        try {
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            requestStr = buffer.clone().readUtf8();
            L.d(TAG, "缓存body" + requestStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key is "post-" plus 32 lowercase hex digits of the MD5 of URL text u followed by
        // body text b. That makes it 37 characters of letters, digits and one hyphen. Requests
        // with the same URL and body share one entry.
        return "post-" + ByteString.encodeUtf8(new StringBuilder(request.url().toString()).append(requestStr).toString()).md5().hex();
    }

    /**
     * 根据请求获取缓存Response
     *
     * @param request
     * @return
     * @throws IOException
     */
    private Response getResponse(final Request request, CacheConfig cacheConfig) throws IOException {
        // Same directory and DiskLruCache arguments as updateResponse; otherwise entries written
        // there would not be found here.
        Cache cache = OkHttpClientHelper.getInstance(null).getOkHttpClient().cache();
        File file = new File(cache.directory().getAbsolutePath() + "/post");
        //创建post缓存目录
        if (!file.exists()) {
            if (file.mkdir()) {
                L.d(TAG, "创建post 缓存目录");
            }
        }
        DiskLruCache mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, file, 201106, 1, 1024 * 1024 * 20);
        // A null snapshot means no committed entry exists for this key, and the method falls
        // through to return null.
        DiskLruCache.Snapshot mSnapshot = mDiskLruCache.get(requestKey(request));

        if (mSnapshot != null) {
            Source source = mSnapshot.getSource(0);
            if (source != null) {
                BufferedSource bufferedSource = Okio.buffer(source);
                //组装Response
                String urlStr = bufferedSource.readUtf8Line();
                L.d(TAG, "缓存url：" + urlStr);
                String method = bufferedSource.readUtf8Line();
                L.d(TAG, "缓存method：" + method);
                long requestHeadSize = bufferedSource.readDecimalLong();
                L.d(TAG, "缓存headSize：" + requestHeadSize);
                Headers.Builder builder = new Headers.Builder();
                String headStr;
                // readDecimalLong stops before the newline, so this read consumes the rest of the
                // count line before the header lines start.
                bufferedSource.readUtf8Line();
                for (long i = 0; i < requestHeadSize; i++) {
                    headStr = bufferedSource.readUtf8Line();
                    L.d(TAG, "缓存headStr：" + headStr);
                    // Empty lines and lines without ": " are skipped but still count toward the
                    // header total. Only the text before and after the first ": " separator is
                    // kept.
                    if (!TextUtils.isEmpty(headStr) && headStr.contains(": ")) {
                        builder.add(headStr.split(": ")[0], headStr.split(": ")[1]);
                    }
                }
                String statusLineStr = bufferedSource.readUtf8Line();
                L.d(TAG, "缓存statusLineStr：" + statusLineStr);

                long responseHeadSize = bufferedSource.readDecimalLong();
                L.d(TAG, "缓存responseHeadSize：" + responseHeadSize);
                bufferedSource.readUtf8Line();
                String responseHeadStr;
                Headers.Builder responseBuilder = new Headers.Builder();
                for (long i = 0; i < responseHeadSize; i++) {
                    responseHeadStr = bufferedSource.readUtf8Line();
                    L.d(TAG, "缓存responseHeadStr：" + responseHeadStr);
                    if (!TextUtils.isEmpty(responseHeadStr) && responseHeadStr.contains(": ")) {
                        responseBuilder.add(responseHeadStr.split(": ")[0], responseHeadStr.split(": ")[1]);
                    }
                }
                final Headers responseHeaders = responseBuilder.build();

                // Read as the line that follows the response headers.
                String responseBodyType = bufferedSource.readUtf8Line();
                L.d(TAG, "缓存responseBodyType：" + responseBodyType);
                long responseBodyLength = bufferedSource.readDecimalLong();
                bufferedSource.readUtf8Line();
                // readUtf8(n) reads exactly n bytes. A body "é" is one character but two UTF-8
                // bytes, so a length of 2 reads it whole, even when the body contains line breaks.
                String responseBodyStr = bufferedSource.readUtf8(responseBodyLength);
                // Consumes the newline written after the body.
                bufferedSource.readUtf8Line();
                final byte[] responseBodyBytes = responseBodyStr.getBytes();

                L.d(TAG, "缓存responseBodyStr：" + new String(responseBodyBytes));

                //获取sendTime，读取失败时为0
                long responseSendTime = 0;
                try {
                    // Parses the value after ": ". A missing or malformed line leaves 0, and a
                    // received time of 0 then makes checkRequestInvalid treat the entry as
                    // expired.
                    responseSendTime = Long.parseLong(bufferedSource.readUtf8Line().split(": ")[1]);
                    L.d(TAG, "缓存responseSendTime：" + responseSendTime);
                } catch (Exception e) {
                }
                //获取responseReceivedTime
                long responseReceivedTime = 0;
                try {
                    responseReceivedTime = Long.parseLong(bufferedSource.readUtf8Line().split(": ")[1]);
                    L.d(TAG, "缓存responseReceivedTime：" + responseReceivedTime);
                } catch (Exception e) {
                }
                // Everything is read, so the snapshot's file is closed here.
                mSnapshot.close();

                //检测缓存是否失效，失效则删除
                if (checkRequestInvalid(responseReceivedTime, cacheConfig)) {
                    // An expired entry is deleted under the same key. Returning null sends
                    // handlePostRequest to the network.
                    mDiskLruCache.remove(requestKey(request));
                    mDiskLruCache.close();
                    return null;
                }
                mDiskLruCache.close();

                // The rebuilt response carries the live request, the cached response headers and
                // the status from the stored line.
                Response.Builder mResponseBuilder = new Response.Builder();
                mResponseBuilder.request(request);
                mResponseBuilder.headers(responseHeaders);
                // StatusLine.parse of "HTTP/1.1 200 OK" yields code 200, message "OK" and protocol
                // HTTP_1_1.
                if (!TextUtils.isEmpty(statusLineStr)) {
                    StatusLine mStatusLine = StatusLine.parse(statusLineStr);
                    mResponseBuilder.code(mStatusLine.code);
                    mResponseBuilder.message(mStatusLine.message);
                    mResponseBuilder.protocol(mStatusLine.protocol);
                }
                L.d(TAG, "缓存responseBodyBytes：" + new String(responseBodyBytes));
                // One stream over the cached bytes backs the body.
                final Source responseBodySource = Okio.source(new ByteArrayInputStream(responseBodyBytes));


                ResponseBody mResponseBody = new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        // The stored type line is used when present; otherwise MediaType.parse is
                        // given "".
                        if (!TextUtils.isEmpty(responseBodyType)) {
                            return MediaType.parse(responseBodyType);
                        } else {
                            return MediaType.parse("");

                        }
                    }

                    @Override
                    public long contentLength() {
                        // The length comes from the cached Content-Length header; -1 means
                        // unknown.
                        String contentLengthString = responseHeaders.get("Content-Length");
                        if (contentLengthString != null) {
                            return Long.parseLong(responseHeaders.get("Content-Length"));
                        } else {
                            return -1;
                        }
                    }

                    @Override
                    public BufferedSource source() {
                        // Every call wraps the same underlying stream, so the body's bytes can be
                        // consumed only once in total.
                        return Okio.buffer(new ForwardingSource(responseBodySource) {
                            @Override
                            public void close() throws IOException {
                                responseBodySource.close();
                                super.close();

                            }
                        });
                    }
                };
                JsonReader jsonReader = new JsonReader(mResponseBody.charStream());
                L.d(TAG, "缓存验证：" + jsonReader.toString());

                mResponseBuilder.body(mResponseBody);
                // The restored timestamps are the stored ones, or 0 where parsing failed.
                mResponseBuilder.sentRequestAtMillis(responseSendTime);
                mResponseBuilder.receivedResponseAtMillis(responseReceivedTime);
                Response mResponse = mResponseBuilder.build();
                if (mResponse != null) {
                    return mResponse;
                }
            }
        }
        mDiskLruCache.close();
        return null;
    }

    /**
     * 检测缓存是否失效
     *
     * @param responseReceivedTime
     * @return true:失效了   false:有效
     */
    private boolean checkRequestInvalid(long responseReceivedTime, CacheConfig cacheConfig) {
        // Starts as valid, so a null config never expires an entry.
        boolean isInvalid = false;
        if (cacheConfig != null) {
            // Connectivity picks the window. A null application context counts as offline.
            if (ApplicationContext.getApplicationContext() != null && NetworkUtil.netIsAvailable(ApplicationContext.getApplicationContext())) {
                // Times are in milliseconds. With a received time of 5,000,000 and
                // networkCacheTime 30, the entry stays valid while the current time is below
                // 5,030,000.
                if (responseReceivedTime + cacheConfig.networkCacheTime * 1000 > System.currentTimeMillis()) {
                    isInvalid = false;
                } else {
                    isInvalid = true;
                }
            } else {
                // The offline window uses noNetworkCacheTime. For example, 3600 seconds allows
                // 3,600,000 ms after receipt.
                if (responseReceivedTime + cacheConfig.noNetworkCacheTime * 1000 > System.currentTimeMillis()) {
                    isInvalid = false;
                } else {
                    isInvalid = true;
                }
            }
        }
        return isInvalid;
    }
}
