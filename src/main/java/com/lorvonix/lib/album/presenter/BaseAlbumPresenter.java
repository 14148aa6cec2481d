/*
 * Shared presenter logic for the album screens: on view creation it builds a local data source
 * from the view's context, shows loading, applies the selection limit to the selector and starts
 * an asynchronous read whose result fills the view. Back presses ask for confirmation only while
 * something is selected.
 */
package com.lorvonix.lib.album.presenter;

import android.os.AsyncTask;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.Selector;
import com.lorvonix.lib.album.model.IAlbumDataSource;
import com.lorvonix.lib.album.model.LocalAlbumDataSource;
import com.lorvonix.lib.album.view.BaseAlbumView;
import com.lorvonix.lib.album.view.IAlbumCommonConstants;
import com.lorvonix.lib.app.framework.presenter.CommonBasePresenter;

import java.util.List;

public abstract class BaseAlbumPresenter<V extends BaseAlbumView> extends CommonBasePresenter<V> implements IAlbumCommonConstants {

    public static final int DEFAULT_ALBUM_MAX = 9;

    protected IAlbumDataSource dataSource;
    protected Selector<AlbumHelper.AlbumFile> selector = new Selector<>();
    protected int selectionMax;


    public BaseAlbumPresenter() {

    }

    /**
     * Must be called once the view is attached, since it reads the view's context; the limit is
     * stored here for the count text and passed to the selector before loading starts.
     */
    public void onViewCreated(int selectionMax) {
        dataSource = new LocalAlbumDataSource(getView().getContext());
        getView().showLoading();
        this.selectionMax = selectionMax;
        selector.setSelectionMax(selectionMax);
        readAlbum();
    }

    protected void readAlbum() {
        new ReadTask().execute();
    }

    public void onBack() {
        if (selector.getSelectionCount() > 0) {
            getView().showCancelDialog();
        } else {
            getView().back();
        }
    }

    public void onDialogConfirmClicked() {
        getView().back();
    }

    public abstract void onItemClicked(Selectable<AlbumHelper.AlbumFile> model, int position);

    /**
     * 读取相册，异步
     */
    private class ReadTask extends AsyncTask<Void, Void, List<Selectable<AlbumHelper.AlbumFile>>> {

        @Override
        protected List<Selectable<AlbumHelper.AlbumFile>> doInBackground(Void... params) {
            return dataSource.getAlbumFiles();
        }

        /**
         * Runs on the main thread; the result is dropped if the view detached while the read was
         * running.
         */
        @Override
        protected void onPostExecute(List<Selectable<AlbumHelper.AlbumFile>> aulist) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().setAlbumFileData(aulist);
            }
        }

    }
}
