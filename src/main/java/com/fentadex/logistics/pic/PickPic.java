/*
 * Starts a pick session and relays its outcome to a PickCallback. startPick registers this object
 * on the shared EventBus before launching PicChooseActivity. Each of the three event handlers
 * unregisters it before calling the callback, so one registration serves one result. If the
 * activity ends without posting an event, this object stays registered until unregister is called.
 */
package com.fentadex.logistics.pic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;

/**
 * 图片拍摄或从相册选择.
 *
 */

public class PickPic {

    private PickCallback callback;

    public PickPic(PickCallback callback) {
        this.callback = callback;
    }

    public void startPick(Context context, PickParam param) {
        EventBus.getInstance().register(this);
        context.startActivity(PicChooseActivity.newIntent(context, param));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    @EventSubscribe
    @Keep
    public void afterPickFromAlbum(PickEvents.PickAlbumEvent event) {
        unregister();
        if (callback != null) {
            callback.onPicked(PickCallback.FROM_ALBUM, event.getFiles());
        }
    }

    @EventSubscribe
    @Keep
    public void afterPickFromCamera(PickEvents.PickCameraEvent event) {
        unregister();
        if (callback != null) {
            callback.onPicked(PickCallback.FROM_CAMERA, event.getFiles());
        }
    }

    @EventSubscribe
    @Keep
    public void cancel(PickEvents.PickCancelEvent event) {
        unregister();
        if (callback != null) {
            callback.onCancelled();
        }
    }


}
