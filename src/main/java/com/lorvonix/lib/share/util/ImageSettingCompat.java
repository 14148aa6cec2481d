/*
 * Builds the ImageSetting used by the image loader library. Glide is the only framework, with its
 * disk cache in the app's internal files directory.
 */
package com.lorvonix.lib.share.util;

import android.content.Context;

import com.lorvonix.lib.loader.ImageSetting;

public class ImageSettingCompat {
    public static final Framework FRAMEWORK_DEFAULT = Framework.GLIDE;

    public static enum Framework {
        GLIDE
    }

    public static ImageSetting createDefault(Context context) {
        return create(context, FRAMEWORK_DEFAULT);
    }

    public static ImageSetting create(Context context, Framework framework) {
        // Stays null for any framework without a case. A null framework makes the enum switch
        // throw NullPointerException.
        ImageSetting result = null;
        switch (framework) {
            case GLIDE:
                result = GlideSetting.createBuilder(context)
                        .diskCachePath(context.getFilesDir().getAbsolutePath())
                        .build();
                break;
        }
        return result;
    }
}
