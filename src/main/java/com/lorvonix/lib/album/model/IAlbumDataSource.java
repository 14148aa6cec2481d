/*
 * Supplies the album's files, each wrapped with a selected flag for the picker screens.
 */
package com.lorvonix.lib.album.model;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

/** Where the album's pictures come from. */
public interface IAlbumDataSource {
    List<Selectable<AlbumHelper.AlbumFile>> getAlbumFiles();
}
