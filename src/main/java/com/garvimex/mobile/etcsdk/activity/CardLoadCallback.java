/*
 * Receives the card write from the SDK: onStatus puts non-empty texts on progressText when that
 * view exists. Success shows the result with totalPrice and uploads a record marked true with an
 * empty message, and failure shows a failed result and passes the result text to
 * handleWriteResponse. totalPrice must already be set by the balance query.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.soldavan.cardsdk.StringResultHandler;

/**
 * Progress and result of the card load the write screen starts: progress texts go to the progress
 * line; a loaded card shows the written amount and is reported to the server; a failure shows its
 * message (and is reported by handleWriteResponse).
 */
class CardLoadCallback extends StringResultHandler {
    final EtcTranferInfoActivity owner;

    CardLoadCallback(EtcTranferInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(int statusCode, String text) {
        if (text != null && text.length() > 0 && owner.progressText != null) {
            owner.progressText.setText(text);
        }
    }

    @Override
    public void onSuccessResult(Object result) {
        owner.showWriteResult(true, owner.totalPrice);
        owner.uploadRecord(true, "");
    }

    @Override
    public void onFailure(Object result) {
        owner.showWriteResult(false, "");
        // String.valueOf turns a null result into "null".
        owner.handleWriteResponse(String.valueOf(result));
    }
}
