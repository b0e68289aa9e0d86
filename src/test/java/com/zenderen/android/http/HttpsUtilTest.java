/*
 * Runs a local HTTPS server from a self-signed EC certificate and key, both embedded as Base64,
 * and checks that clients built from HttpsUtil trust it only when told to. serveHttps runs before
 * each test and queues one "ok" answer; stopServer shuts the server down after the test. get
 * builds an OkHttp client from an SSLParams and a list of accepted hosts, then fetches the root
 * path. One test expects success when the certificate and the server's host are given. The other
 * expects system trust alone to fail the handshake, and an unlisted host to fail verification
 * after a good handshake.
 */
package com.zenderen.android.http;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A caller's https client, built with HttpsUtil, against the caller's own server and its self-signed certificate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpsUtilTest {

    /** the server's self-signed certificate for localhost (valid 2000-2109), and its EC key */
    private static final String CERT = "MIIBXTCCAQOgAwIBAgIINOmMxupEcvowCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJbG9jYWxob3N0MCAXDTAwMDEwMTEx"
            + "MjU1NVoYDzIxMDkwNzA4MTEyNTU1WjAUMRIwEAYDVQQDEwlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARkTpz/oriAVQIRiEil"
            + "rOqFBv32U9BWJBJjEs9aFV+jDVlDAk0NA/u1GqiHYdrwT0q2eeTLP4mqbO7G+sng2Jznoz0wOzAdBgNVHQ4EFgQUuBygz9QqnC4wlVB8t9z3PV+p"
            + "IngwGgYDVR0RBBMwEYIJbG9jYWxob3N0hwR/AAABMAoGCCqGSM49BAMCA0gAMEUCIAZ1QPY6M945rodYKnN+aW44mecEZXLANhnqbMorgYM+AiEA"
            + "ibl2agYFyVobS068mva3/yxsHk/hKrmVPBQNHmm/YEc=";
    /**
     * Key in PKCS#8 form, as PKCS8EncodedKeySpec in serveHttps requires.
     */
    private static final String KEY = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCAH9qf2EGmk4vUSJZUnfy0cOfgMjW9mIsrOmHhMwEr0mg==";

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveHttps() throws Exception {
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(certificate());
        // load(null) starts an empty in-memory PKCS12 store. The key goes in under alias "server"
        // with an empty password, and the same empty password must reach keys.init, or the key
        // manager cannot recover the key.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null);
        store.setKeyEntry("server", KeyFactory.getInstance("EC").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))), new char[0], new Certificate[]{cert});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its certificate without checking the
        // client's. The null trust managers and random source fall back to the JDK defaults.
        context.init(keys.getKeyManagers(), null, null);
        // false means plain HTTPS on the server's port, not a tunnel through a proxy.
        server.useHttps(context.getSocketFactory(), false);
        // One answer is queued, enough for the single request per test that can get past both the
        // TLS handshake and the host check.
        server.enqueue(new MockResponse().setBody("ok"));
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Returns a fresh stream on each call, because a stream that the certificate factory or
     * HttpsUtil has read cannot be read again.
     */
    private static InputStream certificate() {
        return new ByteArrayInputStream(Base64.getDecoder().decode(CERT));
    }

    private String get(HttpsUtil.SSLParams ssl, String... hosts) throws IOException {
        // The client trusts only what ssl's trust manager accepts and hosts only what HttpsUtil's
        // verifier accepts. A handshake or host failure surfaces from execute as the IOException
        // subclasses the second test catches.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(ssl.sSLSocketFactory, ssl.trustManager)
                .hostnameVerifier(HttpsUtil.getHostnameVerifier(hosts))
                .build();
        return client.newCall(new Request.Builder().url(server.url("/")).build()).execute().body().string();
    }

    @Test
    public void callerReachesItsServerThroughTheCertificateItGives() throws IOException {
        // The host is upper-cased, so this passes only if the verifier compares host names without
        // regard to case.
        assertEquals("ok", get(HttpsUtil.getSslSocketFactory(new InputStream[]{certificate()}, null, null),
                server.getHostName().toUpperCase()));
    }

    @Test
    public void unknownCertificatesAndUnlistedHostsAreRefused() throws IOException {
        try {
            // system trust only
            get(HttpsUtil.getSslSocketFactory(null, null, null), server.getHostName());
            fail();
        } catch (SSLHandshakeException expected) {
        }
        try {
            get(HttpsUtil.getSslSocketFactory(new InputStream[]{certificate()}, null, null), "api.example");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}
