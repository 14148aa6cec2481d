/*
 * Sends POST requests through HttpURLConnection and returns the response body as a single string,
 * or hands the request to the native card SDK instead. getInstance returns one shared instance.
 * postSignedRequest DES-encrypts the value into the msg query parameter, calls postRequest and
 * decrypts the reply. postNative passes an interface number, a service name and a value to
 * CardSdk.netRequest. When their input is null or empty, both wrappers skip the request, log the
 * case instead of throwing, and return an empty string.
 */
package app.etc.http;

import com.soldavan.cardsdk.CardSdk;
import com.soldavan.cardsdk.MyException;
import com.soldavan.cardsdk.CardSdkLogger;
import app.crypto2.DesHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlClient {

    private static int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static int READ_TIMEOUT_MS = 20 * 1000;
    private static CardSdkLogger LOG = CardSdkLogger.getLogger(HttpUrlClient.class);

    private static HttpUrlClient INSTANCE = new HttpUrlClient();

    private HttpURLConnection connection = null;

    private HttpUrlClient() {
    }

    public static HttpUrlClient getInstance() {
        return INSTANCE;
    }

    public String postRequest(String url) throws IOException, Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // Connecting may take up to 10 s, and each read may take up to 20 s.
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);

        // getResponseCode sends the request with an empty body. Any status other than 200
        // disconnects and throws an IOException with no message.
        int code = connection.getResponseCode();
        if (code != 200) {
            LOG.error("连接异常 code=" + code);
            connection.disconnect();
            throw new IOException();
        }

        InputStream in = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();

        try {
            String line;
            // Lines are concatenated without separators, and that joined text is what
            // postSignedRequest then decrypts.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            in.close();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    public String postSignedRequest(String url, String reqValue) throws IOException, Exception {
        String respValue = "";
        // A null or empty value returns an empty string without contacting the server, so callers
        // must tell this case apart from a real empty reply.
        if (reqValue != null && !reqValue.equals("")) {
            try {
                reqValue = DesHelper.encrypt(reqValue);
                url = url + "?msg=" + reqValue;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            respValue = postRequest(url);

            try {
                respValue = DesHelper.decrypt(respValue);
            } catch (Exception e) {
                e.printStackTrace();
                // This text is only logged, and the original exception is what reaches the caller.
                respValue = "解析Post返回值异常:" + e.getMessage();
                LOG.error("%s", respValue);
                throw e;
            }
        } else {
            LOG.error("Http网络请求参数为空");
        }
        return respValue;
    }

    public String postNative(int interNo, String serviceName, String reqValue) throws IOException, MyException, Exception {
        String respValue = "";
        if (reqValue != null && !reqValue.equals("")) {
            // reqValue is checked before serviceName, so when both are empty only the parameter
            // log line is written. Either empty case returns an empty string.
            if (serviceName != null && !serviceName.equals("")) {
                respValue = CardSdk.getInstance().netRequest(interNo, serviceName, reqValue);
                // A null or empty native result is treated as a failure and raised as MyException.
                if (respValue == null || respValue.equals("")) {
                    throw new MyException("Jni执行网络请求失败");
                }
            } else {
                LOG.error("业务空间为空");
            }
        } else {
            LOG.error("Http网络请求参数为空");
        }
        return respValue;
    }
}
