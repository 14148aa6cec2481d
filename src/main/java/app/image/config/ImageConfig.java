/*
 * Builds the image loader's ImageSetting for a chosen framework and records that framework.
 * ImageTransforms reads the recorded framework to create matching transforms. getCurrentFramework
 * returns null until init has run.
 */
package app.image.config;

import android.content.Context;

import app.image.transform.ImageSettingFactory;

import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.loader.ImageSetting;

/**
 * 图像加载相关配置，切换图像加载框架放在这里
 */
public class ImageConfig {

    /**
     * 图像加载框架枚举，可根据不同框架定制
     */
    public static enum ImageFramework {
        GLIDE,
    }

    // 默认使用framework
    public static final ImageFramework defaultFramework = ImageFramework.GLIDE;
    // 当前使用framework
    private static ImageFramework currentFramework;

    /**
     * 默认配置: 默认图像加载框架 + 硬盘缓存路径PATH
     *
     * @param context
     * @return
     */
    public static ImageSetting init(final Context context) {
        return init(context, defaultFramework);
    }

    /**
     * 设置启动应用程序 绑定图像加载 框架
     *
     * @param context
     * @param imageFramework 使用的图像加载框架
     * @return
     */
    public static ImageSetting init(final Context context, ImageFramework imageFramework) {
        ImageSetting.ImageSettingBuilder builder = null;
        // GLIDE is the only constant, and a null argument makes the switch throw
        // NullPointerException.
        switch (imageFramework) {
            case GLIDE:
                builder = ImageSettingFactory.createBuilder(context);
                break;
            default:
                return null;
        }

        // Recorded only after a builder is obtained, so the default branch leaves any earlier
        // value unchanged.
        currentFramework = imageFramework;

        // The disk cache is placed under the download cache directory.
        String cachePath = FileUtils.getDownloadCacheDirPath(context);
        return builder.diskCachePath(cachePath).build();
    }

    /**
     * 当前使用image框架
     *
     * @return
     */
    public static ImageFramework getCurrentFramework() {
        return currentFramework;
    }

}
