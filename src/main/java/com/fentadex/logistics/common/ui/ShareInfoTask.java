/*
 * Fetches share texts in the background. On a usable reply it copies the four fields of the
 * WeChat-friend document into a map for TellFriendActivity.deliverShareData.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.fentadex.logistics.restful.share.ShareDocs;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import java.util.HashMap;

/**
 * Loads the share texts for the WeChat timeline invite (share-docs scene 5, the app share of the
 * settings screen) and hands them to TellFriendActivity as icon/url/title/description.
 */
class ShareInfoTask extends PostGetTask<ShareDocs.ShareDocsResponse> {
    /**
     * Sent as the request's scene; of the reply, only the wechatFriend document is used.
     */
    private static final int SCENE_SHARE_APP = 5;
    final TellFriendActivity owner;

    ShareInfoTask(TellFriendActivity owner, Activity activity, int loadingTip, int failTip,
                  boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    @Override
    protected ShareDocs.ShareDocsResponse doBackgroundJob() throws Exception {
        return ShareDocs.getShareDocsService()
                .getShareDocs(new ShareDocs.ShareDocsRequest(SCENE_SHARE_APP)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, ShareDocs.ShareDocsResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A null body, a refused reply or a missing WeChat-friend document each end the task
        // quietly, without calling deliverShareData.
        if (response == null || !response.isSuccess() || response.getWechatFriend() == null) {
            return;
        }
        ShareDocs.ShareDoc doc = response.getWechatFriend();
        // The keys icon, url, title and description are what deliverShareData receives; values
        // pass through as the server sent them, null included.
        HashMap<String, String> map = new HashMap<>();
        map.put("icon", doc.getShareImageUrl());
        map.put("url", doc.getSharePageUrl());
        map.put("title", doc.getShareTitle());
        map.put("description", doc.getShareContent());
        // Static call with the owner passed in, made from the post step.
        TellFriendActivity.deliverShareData(owner, map);
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // No share texts: nothing is shared (the task shows no fail toast).
    }
}
