/*
 * Creates loader transformations for the framework that ImageConfig.init recorded, so callers do
 * not depend on the loader library directly. For GLIDE, each factory returns a Glide-backed
 * transform.
 */
package app.image.config;

import android.content.Context;

import app.image.config.ImageConfig.ImageFramework;
import app.image.transform.Transforms.FitCenterTransform;
import app.image.transform.Transforms.RoundTransform;

import com.lorvonix.lib.loader.Transformation;

/**
 * 图像处理 标准化工具类
 */
public class ImageTransforms {

    /**
     * 创建一个从中间开始适应的最大缩放transform
     *
     * @param context
     * @param maxScale 最大缩放比例，<=0时不限制
     * @return
     */
    public static Transformation createFitCenterTransform(Context context, float maxScale) {
        ImageFramework curFrame = ImageConfig.getCurrentFramework();
        Transformation transform = null;
        // Throws NullPointerException if ImageConfig.init has not run, since the recorded
        // framework is then null. A framework without a case yields null.
        switch (curFrame) {
            case GLIDE:
                transform = new FitCenterTransform(context, maxScale);
                break;
        }
        return transform;
    }

    /**
     * 创建圆形 Transformation
     *
     * @param context
     * @param radiusPixel 头像圆形半径
     * @return
     */
    public static Transformation createRoundTransform(Context context, int radiusPixel) {
        ImageFramework curFrame = ImageConfig.getCurrentFramework();
        Transformation transform = null;
        // Uses the same dispatch as above and passes radiusPixel unchanged to the round transform.
        switch (curFrame) {
            case GLIDE:
                transform = new RoundTransform(context, radiusPixel);
                break;
        }
        return transform;
    }
}
