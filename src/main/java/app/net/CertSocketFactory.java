/*
 * Creates Apache HTTP SSL socket factories whose trust store is a keystore read from a bundled raw
 * resource, so connections accept servers whose certificates chain to it.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

import res.AppResources;

public class CertSocketFactory extends SSLSocketFactory {
	private static final String TAG = "SSLCustomSocketFactory";

	// Builds a factory that trusts the certificate bundled as a raw resource; null on failure
	public static SSLSocketFactory fromCertificate(Context mContext) {
		SSLSocketFactory instance = null;

		try {
			InputStream ins = mContext.getResources().openRawResource(
					AppResources.raw.cer);
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			try {
				// A null password loads the keystore without checking its integrity, and the
				// stream is closed even when loading fails.
				keystore.load(ins, null);
			} finally {
				ins.close();
			}
			instance = new CertSocketFactory(keystore);
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e));
		}

		return instance;
	}

	public CertSocketFactory(KeyStore keyStore) throws Throwable {
		super(keyStore);
	}

}
