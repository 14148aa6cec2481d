/*
 * Handles the response to one image upload for OpenCardEtcActivity. The index chooses which of
 * four URL fields receives the URL taken from the JSON "body". A "success" state stores the URL
 * and shows a success toast. Any other state, or a transport failure, shows a failure toast. The
 * start, progress and finish hooks only defer to UploadResponseHandler.
 */
package com.garvimex.mobile.activity;

import org.json.JSONException;
import org.json.JSONObject;

import http.UploadResponseHandler;
import app.util.ToastHelper;

class ImageUploadCallback extends UploadResponseHandler {
    final OpenCardEtcActivity activity;
    /**
     * Slot number: 1 is idCardPicUrl, 2 is idCardPicBackUrl, 3 is certificateUrl and 4 is
     * vehicleHeadUrl; any other value stores nothing.
     */
    private final int index;

    ImageUploadCallback(OpenCardEtcActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ToastHelper.getInstance().showCustomToast(activity, "图片上传失败");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoading(long bytesWritten, long totalSize, long start) {
        super.onLoading(bytesWritten, totalSize, start);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(String content) {
        // The base handler runs first, before the response is parsed.
        super.onSuccess(content);
        JSONObject json;
        try {
            json = new JSONObject(content);
            String state = json.getString("state");
            if ("success".equals(state)) {
                //每张图片分别存储URL
                String imageURL;
                switch (index) {
                    case 1:
                        imageURL = json.getString("body");
                        activity.idCardPicUrl = imageURL;
                        break;
                    case 2:
                        imageURL = json.getString("body");
                        activity.idCardPicBackUrl = imageURL;
                        break;
                    case 3:
                        imageURL = json.getString("body");
                        activity.certificateUrl = imageURL;
                        break;
                    case 4:
                        imageURL = json.getString("body");
                        activity.vehicleHeadUrl = imageURL;
                        break;
                    default:
                        break;
                }
                // This toast is shown for any "success" state, even when the index matched no
                // slot.
                ToastHelper.getInstance().showCustomToast(activity, "图片上传成功");
            } else {
                ToastHelper.getInstance().showCustomToast(activity, "图片上传失败");
            }
        } catch (JSONException e) {
        }
    }
}
