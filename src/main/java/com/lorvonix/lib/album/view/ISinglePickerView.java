package com.lorvonix.lib.album.view;

/** The single-pick album screen. */
public interface ISinglePickerView extends BaseAlbumView {
}
