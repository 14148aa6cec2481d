/*
 * Handles the choice list response. On success it marks the owning ComplainBlock as loaded and
 * hands selectionList to that block's adapter, then redraws it. Failures are ignored, so
 * choicesLoaded stays false and the activities then accept text without a choice.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class ComplainChoicesCallback extends YMMCallBack {
    final ComplainBlock block;

    ComplainChoicesCallback(ComplainBlock block, Context context) {
        super(context);
        this.block = block;
    }

    @Override
    protected void onSuccessResponse(Object object) {
        // The base class is used as a raw type, so the payload arrives as Object and is cast here.
        applyResponse((ComplainChoicesResponse) object);

    }

    protected void applyResponse(ComplainChoicesResponse response) {
        // The flag is set before the items arrive, and from then on the activities require a pick
        // or valid text.
        block.choicesLoaded = true;
        block.choiceAdapter.assignItems(response.selectionList);
        block.choiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // do nothing
    }
}
