/*
 * An immutable pair of framework and disk cache path. Outside this package it can be built only
 * through ImageSettingBuilder, because the constructor is package-private.
 */
package com.lorvonix.lib.loader;

/** Which image library {@link ImageLoader} uses, and where it keeps its disk cache. */
public class ImageSetting {

    private final IImageFramework framework;
    private final String diskCachePath;

    ImageSetting(ImageSettingBuilder builder) {
        this.framework = builder.framework;
        this.diskCachePath = builder.diskCachePath;
    }

    public IImageFramework getFramework() {
        return framework;
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public static class ImageSettingBuilder {
        private final IImageFramework framework;
        /**
         * Optional; it stays null when diskCachePath is never called, as in ImageLoader's default.
         */
        private String diskCachePath;

        /**
         * The framework is required here but not checked; ImageLoader throws later if it is null.
         */
        public ImageSettingBuilder(IImageFramework framework) {
            this.framework = framework;
        }

        public ImageSettingBuilder diskCachePath(String diskCachePath) {
            this.diskCachePath = diskCachePath;
            return this;
        }

        public ImageSetting build() {
            return new ImageSetting(this);
        }
    }
}
