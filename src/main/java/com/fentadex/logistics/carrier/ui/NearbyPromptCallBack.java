/*
 * Handles the nearby-cargo prompt response for ViewGoodsNearByActivity. It writes the returned
 * count into the right segment's label and sets that segment's red dot from the tips flag;
 * failures are ignored.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.R;
import com.fentadex.logistics.network.response.NearbyCargoPromptResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class NearbyPromptCallBack extends YMMCallBack {
    final ViewGoodsNearByActivity activity;

    NearbyPromptCallBack(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handlePrompt((NearbyCargoPromptResponse) response);
    }

    protected void handlePrompt(NearbyCargoPromptResponse response) {
        // Skipped once the activity is no longer active, since the response can arrive after the
        // screen has gone.
        if (activity.isActive()) {
            activity.segmentTitle.getRightPart().setText(activity.getString(
                    R.string.format_tab_nearby_with_count,
                    response.getCount()));
            activity.segmentTitle.setRedDotVisible(response.isShowTips());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
