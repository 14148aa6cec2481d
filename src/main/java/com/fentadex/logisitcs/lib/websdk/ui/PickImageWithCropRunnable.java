/*
 * Runnable that doSelectPictures posts to the UI thread to open the multi-image picker. It carries
 * the size values, the crop field and the count into a PickParam; the result reaches
 * ImagesResultCallback through the listener set in the UiRequestHandler constructor.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import com.fentadex.logistics.pic.PickParam;

class PickImageWithCropRunnable implements Runnable {
    final WebActivity.UiRequestHandler uiHandler;

    final int maxWidth;

    final int maxHeight;

    final boolean crop;

    /**
     * Passed to the picker's count unchanged; no range check is made here.
     */
    final int count;

    PickImageWithCropRunnable(WebActivity.UiRequestHandler uiHandler, int maxWidth, int maxHeight, boolean crop, int count) {
        this.uiHandler = uiHandler;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.crop = crop;
        this.count = count;
    }

    @Override
    public void run() {
        uiHandler.imagesPicker.pick(uiHandler.activity, new PickParam.Builder().setWidth(maxWidth).
                setHeight(maxWidth).setTopSizeInByte(maxHeight).setCrop(crop).setCount(count).build());
    }
}
