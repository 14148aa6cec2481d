/*
 * Multi-select album screen: it wires the confirm button to the presenter and implements the view
 * callbacks the presenter uses to refresh one cell, update the button's counter label and enabled
 * state, and warn when the limit is hit. buildIntent creates the intent that launches it with the
 * limit as an int extra.
 */
package com.lorvonix.lib.album.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.AlbumChooserPresenter;
import com.lorvonix.lib.album.util.Util;
import com.lorvonix.lib.util.UiTools;

public class AlbumChooserActivity extends CommonAlbumActivity<AlbumChooserPresenter> implements IAlbumCommonConstants, IAlbumView {

    protected TextView btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
            }
        });
    }

    @Override
    protected AlbumChooserPresenter createPresenter() {
        return new AlbumChooserPresenter();
    }

    @Override
    public void showPicMaxToast() {
        UiTools.showToast(this, R.string.pic_arrive_max);
    }

    @Override
    public void notifyItemChange(int position) {
        // The adapter is created only when album data first arrives, so before that there is
        // nothing to refresh.
        if (albumGridAdapter != null) {
            albumGridAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void appendConfirmBtn(String append) {
        // The suffix is appended to the localized OK label, e.g. "(2/9)" after it, or nothing when
        // the suffix is empty.
        String okLabel = Util.getStringRes(this, R.string.btn_ok);
        btnConfirm.setText(okLabel + append);
    }

    @Override
    public void setConfirmEnable(boolean enable) {
        btnConfirm.setEnabled(enable);
    }

    public static Intent buildIntent(Context context, int sourceMax) {
        Intent intent = new Intent(context, AlbumChooserActivity.class);
        intent.putExtra("KEY_ALBUM_MAX", sourceMax);
        return intent;
    }

}
