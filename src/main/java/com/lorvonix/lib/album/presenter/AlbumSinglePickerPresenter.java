/*
 * Handles taps on the single-pick screen by passing the tapped file straight to the view; no
 * selection state is kept.
 */
package com.lorvonix.lib.album.presenter;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.view.ISinglePickerView;

import java.util.Collections;

/** Picking one picture: the tap itself is the choice. */
public class AlbumSinglePickerPresenter extends BaseAlbumPresenter<ISinglePickerView> {

    @Override
    public void onItemClicked(Selectable<AlbumHelper.AlbumFile> model, int position) {
        // singletonList gives a fixed one-element list.
        getView().onFileSelected(Collections.singletonList(model.getData()));
    }
}
