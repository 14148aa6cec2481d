/*
 * Robolectric tests for HttpMgr's HTTPS setup. The first test opens raw sockets through the https
 * proxy whose port is read from the https.proxyPort system property after
 * ProgramStart.applyDeviceSettings. It layers HttpMgr.SSLSocketFactoryEx over them with the
 * browser-compatible hostname verifier, then expects the handshake to succeed for the tunnelled
 * host and to throw SSLException for another name. The second test calls the private
 * getHttpsClient by reflection and checks that a config with timeouts off leaves the socket
 * timeout of the client from an earlier call unchanged.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentadex.logistics.ProgramStart;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

/** HttpMgr's HTTPS sockets through a proxy tunnel (the layered socket path). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpMgrTest {

    @Test(timeout = 60000)
    public void tunnelledSocketTakesOnlyTheCertificateOfItsHost() throws Exception {
        ProgramStart.applyDeviceSettings(RuntimeEnvironment.getApplication());
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty key store, so the factory starts with no entries of
        // its own.
        keyStore.load(null, null);
        SSLSocketFactory factory = new HttpMgr.SSLSocketFactoryEx(keyStore);
        factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        SSLSocket same = (SSLSocket) factory.createSocket(tunnel("pay.example"), "pay.example", 443, true);
        assertTrue(same.getSession().isValid());
        try {
            // The tunnel still reaches pay.example, but the socket is told the host is
            // api.example, so the certificate's name cannot match and the handshake must fail.
            factory.createSocket(tunnel("pay.example"), "api.example", 443, true).close();
            fail("the certificate of pay.example was taken for api.example");
        } catch (SSLException expected) {
        }
    }

    @Test
    public void requestWithTimeoutsOffLeavesTheSharedClientItsTimeouts() throws Exception {
        Method getClient = HttpMgr.class.getDeclaredMethod("getHttpsClient", HttpConfig.class);
        getClient.setAccessible(true);
        HttpClient shared = (HttpClient) getClient.invoke(null, new HttpConfig());
        HttpConfig upload = new HttpConfig();
        upload.setNeedTimeOut(false);
        getClient.invoke(null, upload);
        // 10000 ms is the read timeout that the default config gives the shared client; the upload
        // config must not overwrite it.
        assertEquals(10000, HttpConnectionParams.getSoTimeout(shared.getParams()));
    }

    /** A socket tunnelled to host:443 through the device's https proxy. */
    private static Socket tunnel(String host) throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(System.getProperty("https.proxyPort")));
        // A bare CONNECT request asks the proxy to open a raw TCP tunnel to host:443.
        socket.getOutputStream().write(("CONNECT " + host + ":443 HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        InputStream in = socket.getInputStream();
        StringBuilder head = new StringBuilder();
        // The proxy's reply head is read byte by byte up to the blank line, so no TLS bytes are
        // taken from the stream before the socket is returned.
        while (!head.toString().endsWith("\r\n\r\n")) {
            head.append((char) in.read());
        }
        return socket;
    }
}
