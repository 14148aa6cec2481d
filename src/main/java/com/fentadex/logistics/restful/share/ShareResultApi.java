/*
 * Reports to the server whether a share on a given channel succeeded; the request is queued
 * asynchronously and the reply is discarded.
 */
package com.fentadex.logistics.restful.share;

import app.model2.ApiRequest;
import app.model2.ApiResponse;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class ShareResultApi {

    /**
     * One shared callback serves every report, since it holds no state and ignores the outcome.
     */
    private static final Callback<ApiResponse> noopCallback = new ShareResultCallback();

    /**
     * Maps the channel numbers used by ShareDocsResponse.getShareInfoList back to channel names;
     * any other number gives null, which is then sent as the channel.
     */
    public static String channelName(int shareScene) {
        switch (shareScene) {
            case 1:
                return "wechat";
            case 2:
                return "wechatFriend";
            case 3:
                return "sms";
            default:
                return null;
        }
    }

    public static void reportShareResult(int shareScene, int shareChannel, boolean isSuccess) {
        ShareResultRequest request = new ShareResultRequest(shareScene,
                channelName(shareChannel), isSuccess ? 1 : 0);
        ServiceManager.getService(ShareResultService.class).postShareResult(request)
                .enqueue(noopCallback);
    }

    public interface ShareResultService {

        @POST("/ymm-uc-app/share/addShareResult")
        Call<ApiResponse> postShareResult(@Body ShareResultRequest request);

    }

    public static class ShareResultRequest implements ApiRequest {

        private int shareScene;
        private String channel;
        private int resultCode;

        public ShareResultRequest(int shareScene, String channel, int resultCode) {
            this.shareScene = shareScene;
            this.channel = channel;
            this.resultCode = resultCode;
        }

    }

}
