/*
 * Fetches the share texts the server offers for a share scene and turns them into ShareInfo
 * objects for the sharing library. A caller gets the service from getShareDocsService and posts a
 * ShareDocsRequest that carries the scene number. It then calls getShareInfoList on the
 * ShareDocsResponse, which converts each non-null channel document through toShareInfo. The
 * channel numbers 1, 2 and 3 used there are the same ones that ShareResultApi.channelName maps
 * back to names.
 */
package com.fentadex.logistics.restful.share;

import android.support.annotation.NonNull;

import app.model2.ApiRequest;
import app.model2.ApiResponse;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class ShareDocs {

    @NonNull
    public static ShareDocsService getShareDocsService() {
        return ServiceManager.getService(ShareDocsService.class);
    }

    /**
     * Reads the document's private fields directly, which the enclosing class allows; a null
     * shareDoc throws NullPointerException. The scene number passes through unchanged as the
     * ShareInfo's last argument.
     */
    public static ShareInfo toShareInfo(ShareDoc shareDoc, int shareScene) {
        return new ShareInfo(shareDoc.shareTitle, shareDoc.shareContent, shareDoc.shareImageUrl,
                shareDoc.sharePageUrl, shareScene);
    }

    public interface ShareDocsService {

        @POST("/ymm-uc-app/share/getShareDocs")
        Call<ShareDocsResponse> getShareDocs(@Body ShareDocsRequest request);

    }

    public static class ShareDocsRequest implements ShareScene, ApiRequest {

        private int shareScene;

        public ShareDocsRequest(int shareScene) {
            this.shareScene = shareScene;
        }

    }

    public static class ShareDocsResponse extends ApiResponse {

        private ShareDoc wechat;
        private ShareDoc wechatFriend;
        private ShareDoc sms;

        /**
         * Builds a new list in the fixed order wechat, wechatFriend, sms and skips any channel the
         * response left null. For example, a reply with only sms set yields one ShareInfo with
         * scene 3, and a reply with none yields an empty list, never null.
         */
        public List<ShareInfo> getShareInfoList() {
            List<ShareInfo> shareInfoList = new ArrayList<>();
            if (wechat != null) {
                shareInfoList.add(toShareInfo(wechat, 1));
            }
            if (wechatFriend != null) {
                shareInfoList.add(toShareInfo(wechatFriend, 2));
            }
            if (sms != null) {
                shareInfoList.add(toShareInfo(sms, 3));
            }
            return shareInfoList;
        }

        public ShareDoc getWechat() {
            return wechat;
        }

        public ShareDoc getWechatFriend() {
            return wechatFriend;
        }

        public ShareDoc getSms() {
            return sms;
        }
    }

    public static class ShareDoc implements ApiRequest {

        private String shareTitle;
        private String shareContent;
        private String shareImageUrl;
        private String sharePageUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getSharePageUrl() {
            return sharePageUrl;
        }

    }

}
