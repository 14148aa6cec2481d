package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The HTTPS side of the server stand-in, as a debugging proxy on a developer's machine: it accepts
 * CONNECT on its own localhost port (the device's https proxy), answers 200, ends TLS with a
 * certificate made at run time for the host asked (by the JDK's keytool, signed by this proxy's
 * own CA) and hands the decrypted HTTP on to the stand-in's plain port. The device trusts the CA
 * through {@link #trustStore()} (no run reaches any other host).
 */
public final class TlsProxy {
    private static final String PASSWORD = "changeit";
    private final File dir;
    private final int plainPort;
    private final ServerSocket socket;
    private final Map<String, SSLContext> hosts = new HashMap<>();

    private TlsProxy(int plainPort) throws Exception {
        this.plainPort = plainPort;
        dir = Files.createTempDirectory("tls-proxy").toFile();
        keytool("-genkeypair", "-keystore", "ca.p12", "-alias", "ca", "-dname", "CN=Stand-in proxy CA", "-ext", "bc:c",
                "-keyalg", "RSA", "-validity", "30");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in-proxy-ca", load("ca.p12").getCertificate("ca"));
        try (OutputStream out = new FileOutputStream(trustStore())) {
            trust.store(out, PASSWORD.toCharArray());
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> tunnel(client), "tls-proxy");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tls-proxy-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the proxy on a free localhost port, handing requests on to the stand-in's plainPort. */
    public static TlsProxy start(int plainPort) {
        try {
            return new TlsProxy(plainPort);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** A trust store (PKCS12, password "changeit") holding this proxy's CA. */
    public File trustStore() {
        return new File(dir, "trust.p12");
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            String[] line = head.toString("ISO-8859-1").split("\r\n")[0].split(" ");
            if (!"CONNECT".equals(line[0])) {
                client.close();
                return;
            }
            String host = line[1].substring(0, line[1].lastIndexOf(':'));
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort);
            Thread back = new Thread(() -> pipe(plain, tls), "tls-proxy-reply");
            back.setDaemon(true);
            back.start();
            pipe(tls, plain);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
        }
    }

    /** The server side TLS for host: a key and a certificate for it, signed by the CA (made at first use). */
    private synchronized SSLContext context(String host) throws Exception {
        SSLContext context = hosts.get(host);
        if (context == null) {
            keytool("-genkeypair", "-keystore", "ca.p12", "-alias", host, "-dname", "CN=" + host, "-signer", "ca",
                    "-ext", "san=dns:" + host, "-ext", "eku=serverAuth", "-keyalg", "RSA", "-validity", "30");
            KeyStore ca = load("ca.p12");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry(host, ca.getKey(host, PASSWORD.toCharArray()), PASSWORD.toCharArray(), ca.getCertificateChain(host));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            context = SSLContext.getInstance("TLS"); // the first provider (Conscrypt under Robolectric, where SunJSSE fails)
            context.init(kmf.getKeyManagers(), null, null);
            hosts.put(host, context);
        }
        return context;
    }

    private KeyStore load(String file) throws Exception {
        return KeyStore.getInstance(new File(dir, file), PASSWORD.toCharArray());
    }

    private void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 5];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        System.arraycopy(new String[] {"-storepass", PASSWORD, "-storetype", "PKCS12"}, 0, command, args.length + 1, 4);
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + ": " + output);
        }
    }
}
