/*
 * Extra view calls for multi-select: the maximum toast, confirm button text and state, and
 * single-item refresh.
 */
package com.lorvonix.lib.album.view;

/** The multi-select album screen. */
public interface IAlbumView extends BaseAlbumView {
    void showPicMaxToast();

    void appendConfirmBtn(String append);

    void setConfirmEnable(boolean enable);

    void notifyItemChange(int position);
}
