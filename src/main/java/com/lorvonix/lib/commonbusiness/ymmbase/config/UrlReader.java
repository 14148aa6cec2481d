/*
 * Turns an image key or URL into the URL used for loading.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.config;

/**
 * 图片加载URL封装
 */

public interface UrlReader {

    String getImageUrl(String keyOrUrl);
}
