/*
 * Sends an HTTP POST through Apache HttpClient and returns the whole response body as one string.
 * A second method DES-encrypts the request and decrypts the reply through DesHelper. One shared
 * instance is reached through getInstance, and postSignedRequest encrypts, calls postRequest, then
 * decrypts. Both methods log every failure and then rethrow it. Each postRequest call builds a new
 * client and stores it in the instance field, so the field only refers to the client of the most
 * recent call.
 */
package app.etc.http;

import com.soldavan.cardsdk.CardSdkLogger;
import app.crypto2.DesHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpPostClient {

    private static int TIMEOUT_MS = 20000;
    private static CardSdkLogger LOG = CardSdkLogger.getLogger(HttpPostClient.class);
    private static HttpPostClient INSTANCE = new HttpPostClient();
    private DefaultHttpClient httpClient = null;

    private HttpPostClient() {
    }

    public static HttpPostClient getInstance() {
        return INSTANCE;
    }

    public String postRequest(String url) throws IOException, Exception {
        httpClient = new DefaultHttpClient();
        // Connection setup and waiting for data are each limited to 20000 ms.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
        HttpResponse response;
        HttpPost httpPost = new HttpPost(url);
        InputStream in = null;
        BufferedReader reader = null;
        String responseStr = "";

        try {
            response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                in = response.getEntity().getContent();
            } else {
                // Any status other than 200 aborts the request and throws. The IOException thrown
                // here lands in the catch below, where it is logged again and rethrown, and
                // setting httpPost to null keeps that catch from aborting the request a second
                // time.
                httpPost.abort();
                httpPost = null;
                LOG.error("连接异常 code=" + response.getStatusLine().getStatusCode());
                throw new IOException();
            }
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without separators, so a multi-line body comes back as a single
            // line.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            responseStr = builder.toString();

        } catch (IOException e) {
            if (httpPost != null) {
                httpPost.abort();
            }
            LOG.error("连接异常0");
            throw e;
        } catch (Exception e) {
            if (httpPost != null) {
                httpPost.abort();
            }
            LOG.error("连接异常1");
            throw e;
        } finally {
            LOG.info("http post 连接结束，回收端口");
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseStr;
    }

    public String postSignedRequest(String url, String reqValue) throws IOException, Exception {
        String signUrl;
        try {
            reqValue = DesHelper.encrypt(reqValue);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // The encrypted request travels only in the msg query parameter, and the POST body stays
        // empty.
        signUrl = url + "?msg=" + reqValue;
        LOG.info("httpclient req sign_url:%s", signUrl);
        String respValue = postRequest(signUrl);
        try {
            respValue = DesHelper.decrypt(respValue);
        } catch (Exception e) {
            e.printStackTrace();
            // This error text is only logged. The original exception is rethrown, so callers never
            // receive this string.
            respValue = "解析Post返回值异常:" + e.getMessage();
            LOG.error("%s", respValue);
            throw e;
        }
        return respValue;
    }
}
