/*
 * Album screen variant that uses the single-picker presenter and hides the confirm button;
 * INVISIBLE keeps the button's space in the layout.
 */
package com.lorvonix.lib.album.view;

import android.os.Bundle;
import android.view.View;

import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.AlbumSinglePickerPresenter;

public class AlbumSinglePickerActivity extends CommonAlbumActivity<AlbumSinglePickerPresenter>
    implements IAlbumCommonConstants, ISinglePickerView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_confirm).setVisibility(View.INVISIBLE);
    }

    @Override
    protected AlbumSinglePickerPresenter createPresenter() {
        return new AlbumSinglePickerPresenter();
    }
}
