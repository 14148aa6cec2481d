/*
 * Maps integer error codes to message providers, falling back to a default provider for codes with
 * none registered. Both the per-code providers and the default can be replaced at runtime.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.support.annotation.NonNull;

import android.support.v4.util.SparseArrayCompat;

public final class ErrorMessages {
    private ErrorMessages() {

    }

    public interface MessageInterface {
        String getMessage(int errorCode);
    }

    /**
     * Returns the same fixed text whatever the code.
     */
    private static final MessageInterface DEFAULT_MESSAGE_INTERFACE = new MessageInterface() {
        @Override
        public String getMessage(int errorCode) {
            return "服务器错误！请稍后再试！";
        }
    };
    private static MessageInterface sDefaultMessageInterface = DEFAULT_MESSAGE_INTERFACE;

    public static synchronized void setDefaultMessageInterface(MessageInterface defaultMessageInterface) {
        sDefaultMessageInterface = defaultMessageInterface;
    }

    /**
     * Keyed by error code; adding a provider for a code that already has one replaces it.
     */
    private static SparseArrayCompat<MessageInterface> sMessageInterfaces = new SparseArrayCompat<>();

    public static synchronized void addMessageInterface(int errorCode, MessageInterface messageInterface) {
        sMessageInterfaces.put(errorCode, messageInterface);
    }

    @NonNull
    public static MessageInterface getMessageInterface(int errorCode) {
        MessageInterface messageInterface = sMessageInterfaces.get(errorCode);

        if (messageInterface == null) {
            return sDefaultMessageInterface;
        } else {
            return messageInterface;
        }
    }

}
