/*
 * Creates image-setting builders backed by the Glide framework instance, for the share utilities
 * in this package.
 */
package com.lorvonix.lib.share.util;

import android.content.Context;

import com.lorvonix.lib.loader.ImageSetting;
import com.lorvonix.lib.loader.impl.glide.ImageFrameworkGlide;

final class GlideSetting {

    private GlideSetting() {
    }

    static ImageSetting.ImageSettingBuilder createBuilder(Context context) {
        return new ImageSetting.ImageSettingBuilder(ImageFrameworkGlide.getInstance());
    }
}
