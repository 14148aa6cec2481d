/*
 * Returns the result of a multi-picture request to the page. The image strings are serialized with
 * WebActivity's shared Gson, logged, parsed back into a JSONArray and sent under "images" with the
 * callback id that doSelectPictures stored.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import jsbridge.Base64ImagePicker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ImagesResultCallback implements Base64ImagePicker.ResultListener {

    final WebActivity.UiRequestHandler uiHandler;

    final WebActivity activity;

    ImagesResultCallback(WebActivity.UiRequestHandler uiHandler, WebActivity activity) {
        this.uiHandler = uiHandler;
        this.activity = activity;
    }

    @Override public void onImagesCompressed(List<String> images) {
        if (CollectionUtil.isNotEmpty(images) && uiHandler.imagesCallback != null) {
            String content = WebActivity.gson.toJson(images);
            LogUtils.i("WebActivity===" + content);
            JsResponse response = JsResponse.getFromResultCode(uiHandler.imagesCallbackId, com.lorvonix.lib.web.framework.ResultCode.SUCCESS);
            // If the round-trip parse fails, the error is only printed and the response is still
            // sent, without an images field.
            try {
                response.appendData("images", new JSONArray(content));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uiHandler.imagesCallback.call(response);
        }
    }
}
