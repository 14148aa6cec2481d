/*
 * Supplies the album grid with every image found by the helper, each wrapped as a selectable item,
 * using the context given at construction for the store query.
 */
package com.lorvonix.lib.album.model;

import android.content.Context;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

public class LocalAlbumDataSource implements IAlbumDataSource {

    private Context context;

    public LocalAlbumDataSource(Context context) {
        this.context = context;
    }

    @Override
    public List<Selectable<AlbumHelper.AlbumFile>> getAlbumFiles() {
        final List<AlbumHelper.AlbumFile> albumFiles = AlbumHelper.getAlbumFiles(context);
        return Selectable.selectableList(albumFiles);
    }
}
