/*
 * Checks NetWorkService and its two cache interceptors against a local server whose dispatcher
 * answers every path with a JSON envelope. The envelope's data name is the request method followed
 * by the server's running request count. That lets each assertion on a name tell whether an answer
 * came from the network or from a cache, and which request produced it. send runs one sendRequest
 * call and polls until the listener fires. The dispatcher reads answerCode, noStore and status
 * anew at each request, so a test changes them between calls to shape later answers. goOffline
 * lasts for the rest of a test, so it always comes after that test's online calls.
 */
package com.zenderen.android.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RxErrorHandlingCallAdapterFactory;
import com.zenderen.android.network.callback.IRequestListener;
import com.zenderen.android.network.interceptor.NetworkCacheInterceptor;
import com.zenderen.android.network.interceptor.NoNetworkCacheInterceptor;
import com.zenderen.android.network.parameter.CacheConfig;
import com.zenderen.android.network.parameter.IParameter;
import com.zenderen.android.network.parameter.RequestParameters;
import com.zenderen.android.network.util.OkHttpClientHelper;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetWorkService as a caller of the library uses it, against the caller's own server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkServiceTest {

    /**
     * Type the answer's data object is read into; only name is read.
     */
    static class Goods {
        String name;
    }

    /**
     * Request body. The assertions show its id sent as a query parameter for get and as a JSON
     * body for post.
     */
    static class Query {
        String id;

        Query(String id) {
            this.id = id;
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Built anew in startServer, pointed at this server's root.
     */
    private INetWorkServices service;
    /** what the server puts in the answer's code and message */
    private String answerCode = "200";
    /** whether the server forbids caching its answers */
    private boolean noStore;
    /** the answer's HTTP status */
    private int status = 200;

    @Before
    public void startServer() {
        // what the caller's Application sets up
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        AppUtil.channelName = "test";
        // System properties outlive a single test, so a value left by an earlier test is cleared
        // here.
        System.clearProperty(LocalServerInterceptor.SERVER);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = noStore ? new MockResponse().setHeader("Cache-Control", "no-store")
                        .setHeader("Pragma", "no-cache") : new MockResponse();
                // the answer spans two lines, as a pretty-printing server's does
                return response.setResponseCode(status).setBody("{\"code\":" + answerCode + ",\"message\":\"busy\",\n\"data\":{\"name\":\""
                        + request.getMethod() + server.getRequestCount() + "\"}}");
            }
        });
        NetWorkConfig config = new NetWorkConfig();
        config.mBaseUrl = server.url("/").toString();
        // Because the base URL is the server's root, the path "goods" resolves to /goods.
        service = new NetWorkService(config);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** the goods' name on success, the error's code on failure */
    private Object send(final String type, final CacheConfig cacheConfig, Object body) {
        // One-slot array, because the anonymous listener can only write to an effectively final
        // local.
        final Object[] answer = new Object[1];
        IParameter parameter = new IParameter() {
            public String getRequestType() {
                return type;
            }

            public String getRequestPath() {
                return "goods";
            }

            public String getMediaType() {
                return "application/json";
            }

            public CacheConfig getRequestCacheConfig() {
                return cacheConfig;
            }
        };
        service.sendRequest(new RequestParameters(parameter, body), new IRequestListener<Goods>() {
            public void onSuccess(Goods result) {
                answer[0] = result.name;
            }

            public void onError(Result result) {
                // On error the code is kept, which tests compare against an int, such as 500 or
                // 1000.
                answer[0] = result.code;
            }
        });
        // Up to 500 rounds, each idling the paused main looper for 10 ms of clock time and
        // sleeping 10 ms of real time, about ten seconds in all. The sleep lets other threads
        // finish the call, and idling runs what they posted to the main looper. A null return
        // means neither callback ran in that time.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait with a null answer.
                throw new AssertionError(e);
            }
        }
        return answer[0];
    }

    /**
     * networkCacheTime limits how old a kept answer may be while online; with 0, every kept entry
     * counts as too old. noNetworkCacheTime is fixed at 3600, so the offline reads here never find
     * an entry too old.
     */
    private static CacheConfig cache(boolean on, int networkCacheTime) {
        CacheConfig config = new CacheConfig();
        config.networkCache = on;
        config.networkCacheTime = networkCacheTime;
        config.noNetworkCacheTime = 3600;
        return config;
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on, the ConnectivityManager reports no active network for the rest of the
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void getIsAnsweredByTheServerThenFromTheCacheAndOfflineFromTheCache() throws Exception {
        // Trace: the first call reaches the server as request 1, and the second online call and
        // the offline call both return "GET1" from the cache. The single recorded request then
        // shows the body's id sent as a query parameter.
        assertEquals("GET1", send("get", cache(true, 60), new Query("7")));
        assertEquals("GET1", send("get", cache(true, 60), new Query("7")));
        goOffline();
        assertEquals("GET1", send("get", cache(true, 60), new Query("7")));

        assertEquals(1, server.getRequestCount());
        assertEquals("/goods?id=7", server.takeRequest().getPath());
    }

    @Test
    public void postAnswersAreKeptInTheirOwnDiskCache() throws Exception {
        // Trace: id 7 gives POST1, a repeat is read from the cache, and id 8 gives POST2. Id 7
        // with time 0 goes back to the server as POST3. Offline, id 8 still returns POST2.
        assertEquals("POST1", send("post", cache(true, 60), new Query("7")));
        assertEquals("POST1", send("post", cache(true, 60), new Query("7")));
        // another body is another entry
        assertEquals("POST2", send("post", cache(true, 60), new Query("8")));
        // an entry older than networkCacheTime goes back to the server
        assertEquals("POST3", send("post", cache(true, 0), new Query("7")));
        goOffline();
        assertEquals("POST2", send("post", cache(true, 0), new Query("8")));

        // takeRequest returns the first recorded request, whose body is the id-7 query written as
        // JSON.
        assertEquals("{\"id\":\"7\"}", server.takeRequest().getBody().readUtf8());
        // More than one file in the client cache's "post" directory shows that post answers were
        // written there.
        File post = new File(OkHttpClientHelper.getInstance(null).getOkHttpClient().cache().directory(), "post");
        assertTrue(post.list().length > 1);
    }

    @Test
    public void aPostServerErrorIsNotKept() {
        // The body's code stays 200 while the HTTP status is 500, so the HTTP status alone must
        // cause the failure.
        status = 500;
        // an HTTP error, reported as the library's unknown error
        assertEquals(1000, send("post", cache(true, 60), new Query("3")));
        status = 200;
        // POST2 shows this call reached the server as request 2, so the failed answer was not
        // kept.
        assertEquals("POST2", send("post", cache(true, 60), new Query("3")));
    }

    @Test
    public void noNetworkCacheInterceptorKeepsTheWholePostAnswerAndAppliesAConfigToItsOwnCallOnly() throws Exception {
        // This call through the service makes the server's request count 1 before the caller's own
        // client runs. The count of 2 checked below therefore means the repeated post never
        // reached the server.
        send("post", null, new Query("0"));
        // a caller's client without a logging interceptor, which would read the answer first
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "caller"), 1 << 20))
                .addInterceptor(new NoNetworkCacheInterceptor()).build();
        // The cache rules travel as a JSON request header named cacheConfig, which the interceptor
        // reads.
        Request post = new Request.Builder().url(server.url("/goods")).header("cacheConfig", GsonUtil.toJson(cache(true, 60)))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"id\":\"9\"}")).build();
        String body = client.newCall(post).execute().body().string();
        // The first body is read in full before the repeat, and the repeat must equal it, so what
        // was kept is the whole answer.
        assertEquals(body, client.newCall(post).execute().body().string());
        assertEquals(2, server.getRequestCount());

        Request get = new Request.Builder().url(server.url("/goods?id=9")).header("cacheConfig", GsonUtil.toJson(cache(true, 60))).build();
        // Nothing for this GET is kept yet, so it reaches the server as request 3. The call
        // without the header is request 4.
        client.newCall(get).execute().body().string();
        // without a config the next call goes to the server
        client.newCall(get.newBuilder().removeHeader("cacheConfig").build()).execute().body().string();
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void withoutAUsableCacheEntryTheServerAnswersAndItsErrorsReachTheCaller() {
        assertEquals("GET1", send("get", cache(false, 60), new Query("1")));
        assertEquals("GET2", send("get", cache(false, 60), new Query("1")));
        // kept, but older than networkCacheTime
        assertEquals("GET3", send("get", cache(true, 0), new Query("1")));
        assertEquals("GET4", send("get", cache(true, 0), new Query("1")));
        assertEquals("POST5", send("post", null, new Query("1")));
        assertEquals("POST6", send("post", null, new Query("1")));

        // The HTTP status is 200 but the body's code is 500, and onError receives that 500. So the
        // envelope's code, not only the HTTP status, decides failure.
        answerCode = "500";
        assertEquals(500, send("get", null, new Query("1")));
        goOffline();
        // offline with nothing cached: OkHttp's 504, reported as the library's unknown error
        assertEquals(1000, send("get", cache(true, 60), new Query("2")));
        // Seven server hits: six successes and the 500 envelope. The offline call never reached
        // the server.
        assertEquals(7, server.getRequestCount());
    }

    /**
     * A method that returns Retrofit's Call rather than an Rx type.
     */
    interface PlainApi {
        @GET("goods")
        Call<ResponseBody> goods();
    }

    @Test
    public void aPlainCallMethodGetsRetrofitsOwnAdapter() throws Exception {
        // No converter factory is added, which Retrofit allows for a ResponseBody result. The call
        // must still work with RxErrorHandlingCallAdapterFactory installed.
        PlainApi api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create()).build().create(PlainApi.class);
        assertTrue(api.goods().execute().body().string().contains("GET1"));
    }

    @Test
    public void networkCacheInterceptorLetsTheCallersCacheKeepWhatTheServerForbids() throws Exception {
        // The server now forbids storage, so any cache hit below comes from the interceptor's
        // rewrite.
        noStore = true;
        // Added as a network interceptor, so it sees the server's response before OkHttp's cache
        // decides whether to store it.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "caller"), 1 << 20))
                .addNetworkInterceptor(new NetworkCacheInterceptor())
                .build();
        Request request = new Request.Builder().url(server.url("/goods"))
                .header("cacheConfig", GsonUtil.toJson(cache(true, 60))).build();
        Response first = client.newCall(request).execute();
        assertEquals("public, max-age=60", first.header("Cache-Control"));
        assertNull(first.header("Pragma"));
        String body = first.body().string();

        assertEquals(body, client.newCall(request).execute().body().string());
        assertEquals(1, server.getRequestCount());
        // The interceptor removes the cacheConfig header before the request goes out, so the
        // server never receives it.
        assertNull(server.takeRequest().getHeader("cacheConfig"));
        // a later call without the header keeps the server's own rule
        Response other = client.newCall(new Request.Builder().url(server.url("/other")).build()).execute();
        assertEquals("no-store", other.header("Cache-Control"));
        // Closing the unread body releases the connection.
        other.body().close();
    }
}
