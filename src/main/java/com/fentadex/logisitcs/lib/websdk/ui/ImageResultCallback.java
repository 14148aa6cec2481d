/*
 * Returns the result of a single-picture request to the page. It takes the first compressed image
 * key, reads that entry's data from the disk cache and sends it under "image" with the callback id
 * that doGetPicture saved. Nothing is sent if the list is empty, no callback is pending, the key
 * has no cache entry or the entry's data is empty.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;
import jsbridge.Base64ImagePicker;

import java.util.List;

class ImageResultCallback implements Base64ImagePicker.ResultListener {

    final WebActivity.UiRequestHandler uiHandler;

    final WebActivity activity;

    ImageResultCallback(WebActivity.UiRequestHandler uiHandler, WebActivity activity) {
        this.uiHandler = uiHandler;
        this.activity = activity;
    }

    @Override
    public void onImagesCompressed(List<String> images) {
        if (CollectionUtil.isNotEmpty(images) && uiHandler.imageCallback != null) {
            // Only the first key is used; any further images in the list are ignored.
            final CacheEntry entry = CacheManager.getInstance().get(images.get(0));
            if (entry != null) {
                if (!TextUtils.isEmpty(entry.data)) {
                    JsResponse response = JsResponse.getFromResultCode(uiHandler.imageCallbackId, com.lorvonix.lib.web.framework.ResultCode.SUCCESS);
                    response.appendData("image", entry.data);
                    uiHandler.imageCallback.call(response);
                }
            }
        }
    }
}
