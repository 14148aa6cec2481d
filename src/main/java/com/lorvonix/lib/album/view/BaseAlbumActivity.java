/*
 * Base activity for the album screens that implements the shared view contract: a progress dialog
 * while the album loads, a grid adapter created on the first data delivery and refreshed on later
 * ones, a back-out confirmation dialog, and forwarding of cell clicks to the presenter.
 */
package com.lorvonix.lib.album.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.presenter.BaseAlbumPresenter;
import com.lorvonix.lib.album.util.Util;
import com.lorvonix.lib.app.framework.view.BaseMvpActivity;

import java.util.List;

public abstract class BaseAlbumActivity<P extends BaseAlbumPresenter> extends BaseMvpActivity<P> implements BaseAlbumView, IAlbumCommonConstants {


    protected RecyclerView photoList;
    protected AlbumGridAdapter albumGridAdapter;
    protected Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {
        // Each call creates and shows a new dialog and replaces the stored one, so hideLoading
        // only dismisses the latest.
        dialog = Util.createSimpleProgressDialog(this, R.string.loading, false);
        dialog.show();
    }

    @Override
    public void setAlbumFileData(List<Selectable<AlbumHelper.AlbumFile>> albumFiles) {
        // The first delivery creates the adapter and attaches the click listener before it is set
        // on the grid, so every holder gets the listener; later deliveries swap the list and
        // redraw all cells. The grid view must already be assigned by then.
        if (albumGridAdapter == null) {
            albumGridAdapter = new AlbumGridAdapter(albumFiles);
            albumGridAdapter.setOnPhotoItemClickListener(new OnPhotoClickListener());
            photoList.setAdapter(albumGridAdapter);
        } else {
            albumGridAdapter.setData(albumFiles);
            albumGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void back() {
        super.onBackPressed();
    }

    @Override
    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_cancel_dialog);
        // Only the positive button reaches the presenter, which then leaves the screen; the
        // negative button just closes the dialog.
        builder.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != presenter) {
                    presenter.onDialogConfirmClicked();
                }
            }
        }).setNegativeButton(R.string.msg_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }


    private class OnPhotoClickListener implements AlbumViewHolder.OnPhotoItemClickListener {

        @Override
        public void onPhotoItemClicked(Selectable<AlbumHelper.AlbumFile> albumFile, int position) {
            if (null != presenter) {
                presenter.onItemClicked(albumFile, position);
            }
        }
    }

}
