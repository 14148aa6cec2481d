/*
 * Intent extra keys the album screens share, for the maximum, result, package and next page.
 */
package com.lorvonix.lib.album.view;

/** Intent keys of the album screens. */
public interface IAlbumCommonConstants {
    String KEY_ALBUM_MAX = "KEY_ALBUM_MAX";
    String KEY_RESULT_DATA = "result_data";
    String KEY_PACKAGE = "package";
    String KEY_NEXT_PAGE_CLASS = "next_page_class";
    String KEY_NEXT_PAGE_BUNDLE = "key_next_page_bundle";
}
