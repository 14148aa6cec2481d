/*
 * Receives the success response or the error message of an ETC authorization.
 */
package com.fentadex.logistics;

public interface AuthListener {
    void onSuccess(String s);

    void onFailure(String errorMsg);
}
