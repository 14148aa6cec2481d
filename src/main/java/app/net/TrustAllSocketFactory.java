/*
 * Builds an Apache HTTP SSL socket factory that creates sockets from its own TLS context instead
 * of the parent's. That context uses TrustAllManager, which hands every certificate check to the
 * platform's default trust manager. Layered sockets still pass the parent's hostname verifier.
 * createInstance is the usual entry point and gives the parent an empty keystore.
 */
package app.net;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	private static final String TAG = "SSLTrustAllSocketFactory";
	private SSLContext sslContext;

	public TrustAllSocketFactory(KeyStore keyStore) throws Throwable {
		super(keyStore);

		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new TrustAllManager() },
					null);
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e));
		}
	}

	// Checks certificates against the system's trusted authorities
	public class TrustAllManager implements X509TrustManager {
		private final X509TrustManager systemManager;

		public TrustAllManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
			// Construction fails when the platform offers no X.509 manager; otherwise the first
			// one found is used.
			if (found == null) {
				throw new KeyStoreException("No X509TrustManager available");
			}
			systemManager = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			systemManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			systemManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return systemManager.getAcceptedIssuers();
		}

	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Wraps an already connected socket in TLS, then checks the host name before returning it;
		// verify throws on a mismatch.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public static SSLSocketFactory createInstance() {
		SSLSocketFactory result = null;
		try {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty keystore. Any failure is logged and null
			// is returned, so callers must check the result.
			ks.load(null, null);
			result = new TrustAllSocketFactory(ks);
		} catch (KeyStoreException e) {
			Log.e(TAG, "" + e);
		} catch (Throwable e) {
			Log.e(TAG, "" + e);
		}
		return result;
	}
}
