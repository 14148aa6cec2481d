/*
 * Adapts the untyped CardResultHandler events into typed callbacks. Both success events become
 * onSuccess(String), a failed read becomes onResult with the code parsed from its JSON, and
 * onError passes through to the subclass. The remaining handler methods are fixed: always ready,
 * no data, and no-op close, reset and setBusy.
 */
package com.soldavan.cardsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card-read callback of the reader screens (AppConfig.startCardOperation): the card's JSON on
 * success, the result code of a failed read, and the reader's prompts (code, message) while it
 * waits. Adapts the CardResultHandler events the readers send.
 */
public abstract class CardReadCallback implements CardResultHandler {
    public abstract void onResult(int result);

    @Override
    public abstract void onError(int code, String message);

    public abstract void onSuccess(String cardInfo);

    /** A successful read: the card's JSON. */
    @Override
    public void onReadSuccess(Object info) {
        // String.valueOf turns a null info into the text null rather than failing.
        onSuccess(String.valueOf(info));
    }

    /** A failed read: its JSON, whose "result" is the code. */
    @Override
    public void onReadFailure(Object result) {
        int code = -1;
        try {
            // For a failure such as {"result":3} this calls onResult(3); a missing result, or text
            // that is not JSON, gives -1.
            code = new JSONObject(String.valueOf(result)).optInt("result", -1);
        } catch (JSONException e) {
            // not JSON: -1
        }
        onResult(code);
    }

    @Override
    public void onSuccess(Object info) {
        onSuccess(String.valueOf(info));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setBusy(boolean busy) {
    }
}
