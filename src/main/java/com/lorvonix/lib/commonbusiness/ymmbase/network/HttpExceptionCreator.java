/*
 * Maps an unsuccessful HTTP response either to a Throwable or to a SecurityCenter call for auth,
 * session and encryption failures. create returns null for successful responses. It also returns
 * null whenever the status is handed to SecurityCenter instead of becoming an exception, so
 * callers must treat null as nothing to raise.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.network.exceptions.HttpCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;
import com.lorvonix.lib.network.core.Response;

import okhttp3.Request;

public class HttpExceptionCreator implements IExceptionCreator {


    /**
     * Single instance, created eagerly.
     */
    private static HttpExceptionCreator sInstance = new HttpExceptionCreator();
    public static HttpExceptionCreator getInstance() {
        return sInstance;
    }
    @Override
    public Throwable create(Response<?> response) {
        Throwable throwable = null;
        if (!response.isSuccessful()) {
            int httpCode = response.code();
            Request request = getRequest(response);

            // An auth error goes to SecurityCenter only if the request carried an Authorization
            // header. Without that header it becomes an HttpCodeException the caller can show.
            if (httpCode == com.lorvonix.lib.commonbusiness.network.Constants.HttpCode.AUTH_ERROR.getCode()) {
                if (request != null && !TextUtils.isEmpty(request.header("Authorization"))) {
                    SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.AUTH_ERROR);
                } else {
                    throwable = new HttpCodeException(com.lorvonix.lib.commonbusiness.network.Constants.HttpCode.AUTH_ERROR);
                }
            } else if (httpCode == com.lorvonix.lib.commonbusiness.network.Constants.HttpCode.SESSION_INVALIDATE.getCode()) {
                // Session errors follow the same rule, keyed on the YSession header.
                if (request != null && !TextUtils.isEmpty(request.header("YSession"))) {
                    SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.SESSION_INVALIDATE);
                } else {
                    throwable = new HttpCodeException(com.lorvonix.lib.commonbusiness.network.Constants.HttpCode.SESSION_INVALIDATE);
                }
            } else if (httpCode == com.lorvonix.lib.commonbusiness.network.Constants.HttpCode.ENCRYPT_ALGORITHM_INVALID.getCode()) {
                // Encryption-algorithm errors always go to SecurityCenter, whatever the request
                // headers, and yield null.
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.ENCRYPT_ALGORITHM_INVALID);
            } else {
                // Any other failing status, for example 500, becomes an HttpStatusCodeException
                // holding that code.
                throwable = new HttpStatusCodeException(httpCode);
            }
        }

        return throwable;
    }

    /**
     * Reads the request from the underlying OkHttp response; create null-checks the result before
     * reading its headers.
     */
    public Request getRequest(Response response){
        return response.getRawResponse().raw().request();
    }
}
