/*
 * Unchecked exception for bad hotfix parameters; the no-argument form supplies a default message.
 */
package com.fentadex.common.hotfix.excetion;

public class HotFixConfigException extends RuntimeException {

    public HotFixConfigException() {
        this("pls check params");
    }

    public HotFixConfigException(String message) {
        super(message);
    }
}
