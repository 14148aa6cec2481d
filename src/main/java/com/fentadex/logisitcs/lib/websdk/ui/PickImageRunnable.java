/*
 * Runnable that doGetPicture posts to the UI thread so that the single-image picker is opened
 * there. It builds a PickParam from the two stored sizes and starts the picker on the handler's
 * activity; the picker's result goes to ImageResultCallback.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import com.fentadex.logistics.pic.PickParam;

class PickImageRunnable implements Runnable {

    final WebActivity.UiRequestHandler uiHandler;

    final int maxWidth;

    final int maxHeight;

    PickImageRunnable(WebActivity.UiRequestHandler uiHandler, int maxWidth, int maxHeight) {
        this.uiHandler = uiHandler;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void run() {
        uiHandler.imagePicker.pick(uiHandler.activity,
                new PickParam.Builder().setWidth(maxWidth).setHeight(maxWidth).setTopSizeInByte(maxHeight).build());
    }
}
