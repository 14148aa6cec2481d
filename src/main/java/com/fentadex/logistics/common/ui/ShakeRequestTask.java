/*
 * Runs the shake draw for ShakeActivity. The blocking call happens in doBackgroundJob; doPostJob
 * writes the outcome into owner.packetId and then starts the packet animation, whose end
 * RedPacketAnimationListener handles. A refused or empty reply still animates, with packetId 0.
 * dealUnhandledException skips the animation and only shows the middle picture again.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;

/**
 * Draws a red packet for the shake; the packet id it returns (0 when nothing was won) is the one
 * the open button shows. The packet then spins in.
 */
class ShakeRequestTask extends PostGetTask<OldAppApi.ShakeResponse> {
    final ShakeActivity owner;

    ShakeRequestTask(ShakeActivity owner, Activity activity, int loadingTip, int failTip,
                     boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    @Override
    protected OldAppApi.ShakeResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAppApi.class).shake(new PlaceholderModel()).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.ShakeResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // packetId is set before the animation starts, so it is in place when the open button
        // appears at its end.
        owner.packetId = (response != null && response.isSuccess()) ? response.packetId : 0;
        owner.showRedPacketAnimation();
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // No packet: the shake picture comes back for the next try.
        owner.packetId = 0;
        owner.middleImage.setVisibility(View.VISIBLE);
    }
}
