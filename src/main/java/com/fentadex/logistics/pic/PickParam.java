/*
 * Immutable, Serializable settings for one pick session, passed to PicChooseActivity as an intent
 * extra. The constructor is package-private, so outside this package only the nested Builder
 * creates instances. Builder fields left unset keep the Java defaults of zero, false and null.
 * count chooses single or multi selection, fileName names the camera file, and width and height go
 * to the crop screen when isCrop is set.
 */
package com.fentadex.logistics.pic;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class PickParam implements Serializable {
    private int count;
    private int from;
    private String fileName; // 原始照片的文件名称
    private int width; // 裁剪参数
    private int height; // 裁剪参数
    private boolean isCrop;
    private int topSizeInByte;

    PickParam(int count, int from, String fileName, int width, int height, boolean isCrop, int topSizeInByte) {
        this.count = count;
        this.from = from;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.isCrop = isCrop;
        this.topSizeInByte = topSizeInByte;
    }

    public int getCount() {
        return count;
    }

    public int getFrom() {
        return from;
    }

    public String getFileName() {
        return fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public int getTopSizeInByte() {
        return topSizeInByte;
    }

    public static class Builder {
        private int count;
        private int from;
        private String fileName;
        private int width;
        private int height;
        private boolean crop;
        private int topSizeInByte;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setFrom(int from) {
            this.from = from;
            return this;
        }

        public Builder setFileName(@NonNull String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setTopSizeInByte(int topSizeInByte) {
            this.topSizeInByte = topSizeInByte;
            return this;
        }

        /**
         * Each build returns a new PickParam holding the current values; later setter calls do not
         * alter params already built.
         */
        public PickParam build() {
            return new PickParam(count, from, fileName, width, height, crop, topSizeInByte);
        }
    }


}
