/*
 * Calls an album presenter makes on its screen: going back, context for loading, loading
 * indicator, cancel prompt, chosen-file delivery and grid data.
 */
package com.lorvonix.lib.album.view;

import android.content.Context;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.app.framework.view.MvpView;

import java.util.List;

public interface BaseAlbumView extends MvpView {

    void back();

    Context getContext();

    void showLoading();

    void hideLoading();

    void showCancelDialog();

    void onFileSelected(List<AlbumHelper.AlbumFile> files);

    void setAlbumFileData(List<Selectable<AlbumHelper.AlbumFile>> albumFiles);
}
