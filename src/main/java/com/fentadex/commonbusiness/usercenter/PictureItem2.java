package com.fentadex.commonbusiness.usercenter;

/**
 * Supplies the image URL and caption for each entry in PictureDisplayBlock.
 */
public interface PictureItem2 {
    String getPicUrl();

    String getPicName();
}
