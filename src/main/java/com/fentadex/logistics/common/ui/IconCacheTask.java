/*
 * Runs TellFriendActivity.cacheShareIcon with the icon URL in the background. Afterwards it calls
 * shareWebPage with the share map passed in.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import java.util.HashMap;

/**
 * Downloads and saves the share icon off the main thread, then shares the web page with it.
 */
class IconCacheTask extends PostGetTask<Boolean> {
    final TellFriendActivity owner;
    private final String iconUrl;
    /**
     * Passed through untouched to shareWebPage.
     */
    private final HashMap<String, String> shareInfo;

    IconCacheTask(TellFriendActivity owner, Activity activity, String iconUrl, HashMap<String, String> shareInfo) {
        super(activity);
        this.owner = owner;
        this.iconUrl = iconUrl;
        this.shareInfo = shareInfo;
    }

    @Override
    protected Boolean doBackgroundJob() throws Exception {
        return TellFriendActivity.cacheShareIcon(owner, iconUrl);
    }

    /**
     * Runs whether the download succeeded, failed or threw, since neither e nor cached is checked.
     */
    @Override
    protected void doPostJob(Exception e, Boolean cached) throws Exception {
        // Without the icon the page is still shared; shareWebPage falls back to the app icon.
        owner.shareWebPage(shareInfo);
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // shareWebPage failed (no WeChat): nothing more to do.
    }
}
