package image;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Upload client of the ETC SDK (BaseApplication.imageLoader): keeps the request headers and the
 * TLS socket factory that HttpHelper.initParams sets for the upload requests.
 */
public class ImageFetcher {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private SSLSocketFactory sslSocketFactory;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setSslSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
