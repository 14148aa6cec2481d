package image;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Upload client of the ETC SDK (BaseApplication.imageLoader): the android-async-http client that
 * sends the upload requests with the headers HttpHelper.initParams sets; also keeps the TLS socket
 * factory HttpHelper.initParams hands it.
 */
public class ImageFetcher extends AsyncHttpClient {
    private SSLSocketFactory sslSocketFactory;

    public void setSslSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
