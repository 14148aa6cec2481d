/*
 * Encrypts request bodies through SecurityCenter and decrypts the matching responses. On the way
 * out, a non-empty body not marked Is-Encrypt "0" is encrypted with the URL path and user id as
 * extra inputs. It is then wrapped as a JSON object with "tmp" and "var" fields, labelled with the
 * policy number in a Thread header, and tagged with the encryption result map. On the way back,
 * only successful responses whose request carries that Map tag are decrypted with the tagged
 * number, and the decrypted JSON replaces the body. Failures ask SecurityCenter to refresh the
 * algorithm and surface as IOException.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据加密、解密
 * 使用到的header:
 * 0.数据加密的key Is-Encrypt:0,1
 * 1.使用到数据加密的key Thread
 */

public class EncryptInterceptor extends BaseInterceptor {
    @Override
    public Request manipulateRequestOrThrow(Request request) throws IOException {

        String url = getUrl(request);
        String userId = "" + SecurityCenter.getInstance().getUserId();
        // mCharset is not declared here, so it comes from BaseInterceptor; it is also used to
        // decode the decrypted response.
        String bodyString = getRequestBody(request, mCharset);

        if (!TextUtils.isEmpty(bodyString) && !"0".equals(request.header("Is-Encrypt"))) {
            Map<String, String> number = new HashMap<>();
            // A malformed URL is only logged; the map then lacks "path" and encryption goes ahead
            // with the user id alone.
            try {
                URL u = new URL(url);
                number.put("path", u.getPath());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            number.put("userid", userId);
            //请求加密
            Map<String, Object> encryptMap = SecurityCenter.getInstance().encrypt(url, bodyString.getBytes(), number);

            JSONObject encryptObj = new JSONObject();
            // A null result means no usable algorithm for this URL: a refresh is requested with
            // old policy number 0, and the request fails rather than going out unencrypted.
            if (encryptMap == null) {
                //获取新数据加密算法
                SecurityCenter.getInstance().requestRefreshAlgorithm(new RefreshParam.Builder()
                        .setKey(url)
                        .setOldPolicyNumber(0)
                        .build());
                throw new IOException("encrypt failed");
            } else {
                int encryptNumber = (int) encryptMap.get("number");
                // Number 0 also counts as a failed encryption, but it does not trigger a refresh.
                if (encryptNumber != 0) {
                    try {
                        byte[] encryptByte = (byte[]) encryptMap.get("encrypt");
                        String encrypt = new String(encryptByte, "UTF-8");
                        // The new body looks like {"tmp": <random>, "var": <encrypted text>} and
                        // keeps the original content type.
                        encryptObj.put("tmp", encryptMap.get("random"));
                        encryptObj.put("var", encrypt);

                        RequestBody newBody = RequestBody.create(request.body().contentType(), encryptObj.toString());

                        // header() replaces any existing Thread value; the tag carries the map,
                        // including "number", to manipulateResponseOrThrow, which needs it to
                        // decrypt.
                        request = request.newBuilder()
                                .header("Thread", encryptMap.get("number").toString())
                                .removeHeader("Is-Encrypt")
                                .method(request.method(), newBody)
                                .tag(encryptMap)
                                .build();

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException("encrypt failed", e);
                    }
                } else {
                    throw new IOException("encrypt failed");
                }
            }
        } else {
            // Unencrypted requests go out unchanged except that the Is-Encrypt marker is stripped.
            request = request.newBuilder()
                    .removeHeader("Is-Encrypt")
                    .build();
        }
        return request;
    }

    @Override
    public Response manipulateResponseOrThrow(Response response) throws IOException {
        // The Map tag is the only sign that a request was encrypted; unsuccessful responses pass
        // through without decryption.
        if (response.request().tag() != null
                && (response.request().tag() instanceof Map)
                && response.isSuccessful()) {//加密过的请求，解密返回数据

            Map tag = (Map) response.request().tag();
            String bodyString = getResponseBody(response);
            JSONObject body = null;
            try {
                body = new JSONObject(bodyString);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON is returned as is, without decryption.
                return response;
            }

            Integer number = (Integer) tag.get("number");
            String tmp = body.optString("tmp");
            String var = body.optString("var");
            String overload = body.optString("overload");
            String path = body.optString("path");
            int aim = body.optInt("aim");

            URL u = new URL(response.request().url().toString());

            // A refresh is requested whenever needRefresh says so, whether or not this response
            // can still be decrypted below.
            if (SecurityCenter.getInstance().needRefresh(overload, tmp, var)) {
                SecurityCenter.getInstance().requestRefreshAlgorithm(new RefreshParam.Builder()
                        .setKey(u.toString())
                        .setOldPolicyNumber(number)
                        .setPath(path)
                        .setOverload(overload)
                        .setAim(aim)
                        .build());
            }

            boolean needDecrypt = SecurityCenter.getInstance().needDecrypt(tmp, var);

            // When SecurityCenter reports nothing to decrypt, the call fails with the server's
            // overload value in the message.
            if (!needDecrypt) {
                throw new IOException("overload=" + overload);
            }

            {
                //获取加解密信息
                Map<String, String> decodeNumber = new HashMap<>();
                decodeNumber.put("path", u.getPath());
                decodeNumber.put("userid", "" + SecurityCenter.getInstance().getUserId());
                byte[] original = SecurityCenter.getInstance().decrypt(u.toString(), number, var, decodeNumber, tmp);

                // A null or empty result counts as failure: the algorithm is refreshed with the
                // old policy number and the call fails.
                if (original != null && original.length > 0) {
                    try {
                        body = new JSONObject(new String(original, mCharset.name()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        throw new IOException(e.getMessage());
                    }
                } else {
                    SecurityCenter.getInstance().requestRefreshAlgorithm(new RefreshParam.Builder()
                            .setKey(u.toString())
                            .setOldPolicyNumber(number)
                            .setPath(path)
                            .setOverload(overload)
                            .setAim(aim)
                            .build());
                    throw new IOException("decrypt failed");
                }
            }
            // Re-serializing the decrypted JSONObject replaces the encrypted body while keeping
            // the original content type.
            ResponseBody contentType = ResponseBody.create(response.body().contentType(), body.toString());
            response = response.newBuilder()
                    .body(contentType)
                    .build();
        }
        return response;
    }

    @Override
    protected boolean isResponseThrow() {
        return true;
    }

    @Override
    protected boolean isRequestThrow() {
        return true;
    }
}
