/*
 * Each entry provides its own image URL and caption as strings.
 */
package com.fentadex.commonbusiness.usercenter;

/**
 * Supplies the image URL and caption for each entry in PictureDisplayBlock.
 */
public interface PictureDisplayItem {
    String getPicUrl();

    String getPicName();
}
