/*
 * Gives the thumbnail and full-size image locations of one album image.
 */
package com.lorvonix.lib.album;

/** An image in the album: where its thumbnail and full image are. */
public interface IImageData {
    String getThumbUrl();

    String getImageUrl();
}
