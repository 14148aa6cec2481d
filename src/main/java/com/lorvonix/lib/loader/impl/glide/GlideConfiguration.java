/*
 * Glide module hook that reads the shared ImageLoader setting and prints its disk cache path when
 * Glide applies options. It leaves the builder unchanged and registers no components.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageSetting;


/**
 * Glide全局配置
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ImageSetting imageSetting = ImageLoader.getInstance().getSetting();
        System.out.println("downloadDirectoryPath:" + imageSetting.getDiskCachePath());
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }
}
