/*
 * Drives multi-image picking: it toggles items through the shared selector, keeps the confirm
 * button's count and enabled state in step, warns when the selector reports it is full, and hands
 * the selector's selection list to the view on confirm.
 */
package com.lorvonix.lib.album.presenter;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.Selector;
import com.lorvonix.lib.album.view.IAlbumView;

import java.util.ArrayList;

public class AlbumChooserPresenter extends BaseAlbumPresenter<IAlbumView> implements Selector.OnSelectionChangeListener {

    public AlbumChooserPresenter() {
        if (null != selector) {
            selector.setOnSelectionChangeListener(this);
        }
    }

    @Override
    public void onSelectionChanged(Selector<?> select, int curIndex) {

    }

    @Override
    public void onSelectionFull(Selector<?> selector, int curIndex) {
        getView().showPicMaxToast();
    }

    public void onConfirm() {
        final ArrayList<AlbumHelper.AlbumFile> list = selector.getSelectionInOrderList();
        getView().onFileSelected(list);
    }

    @Override
    public void onItemClicked(Selectable<AlbumHelper.AlbumFile> albumFile, int position) {
        // The selector decides first; only if it accepts the change is the item's flag flipped,
        // otherwise nothing is redrawn. Example: with 3 of 9 chosen the button text gets "(3/9)";
        // at 0 the suffix is empty and confirm is disabled.
        final boolean toSelectOrNor = selector.setSelection(albumFile.getData(), !albumFile.isSelected());
        if (toSelectOrNor) {
            albumFile.setSelected(!albumFile.isSelected());
        } else {
            return;
        }

        int count = selector.getSelectionInOrderList().size();
        String msg;
        if (count == 0) {
            msg = "";
        } else {
            msg = "(" + count + "/" + selectionMax + ")";
        }
        getView().appendConfirmBtn(msg);
        getView().setConfirmEnable(count > 0);

        getView().notifyItemChange(position);
    }
}
