package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;

import bt.m_2;
import bt.n_2;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageSetting;

import cp.a_2;

/**
 * Glide全局配置
 */
public class GlideConfiguration implements a_2 {

    /**
     * Only logs the configured disk cache path. The builder is never touched, so no options change
     * here.
     */
    @Override
    public void applyOptions(Context context, n_2 builder) {
        ImageSetting imageSetting = ImageLoader.getInstance().getSetting();
        System.out.println("downloadDirectoryPath:" + imageSetting.getDiskCachePath());
    }

    @Override
    public void registerComponents(Context context, m_2 registry) {
    }
}
