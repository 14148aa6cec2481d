/*
 * Starts an ImageSetting builder bound to the shared Glide framework instance, to which
 * ImageConfig then adds the disk cache path before building it.
 */
package app.image.transform;

import android.content.Context;

import com.lorvonix.lib.loader.ImageSetting;
import com.lorvonix.lib.loader.impl.glide.ImageFrameworkGlide;

/**
 * 加载框架配置
 */
public class ImageSettingFactory {

    /**
     * 获取具体的配置builder
     *
     * @param context
     * @return
     */
    public static ImageSetting.ImageSettingBuilder createBuilder(Context context) {
        return new ImageSetting.ImageSettingBuilder(ImageFrameworkGlide.getInstance());
    }

}
