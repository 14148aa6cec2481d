/*
 * Receives the result of one cargo request from CargoListPresenter and writes straight into its
 * package-visible fields. On both success and failure it first clears mIsLoading and refreshing.
 * Reporting, storage updates and view changes happen only while the view is active. isRefresh
 * chooses between replaceResults and appendResults.
 */
package com.fentadex.logistics.cargo.list;

import android.content.ContentValues;

import com.fentadex.logistics.model.FocusLine;
import com.fentadex.logistics.network.response.CargoesWithRecommendsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.Call;

import category.store.SearchDao;

class CargoesCallback extends YMMCallBack {

    final CargoListPresenter presenter;
    final boolean isRefresh;

    CargoesCallback(CargoListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleResponse((CargoesWithRecommendsResponse) response);
    }

    protected void handleResponse(CargoesWithRecommendsResponse response) {
        // Flags are cleared before the active check so an inactive view does not leave the
        // presenter stuck loading.
        presenter.mIsLoading = false;
        presenter.refreshing = false;
        if (presenter.mView.isActive()) {

            presenter.reportPageView(response.getRequestId(),
                    presenter.startFilter,
                    presenter.endFilter,
                    presenter.truckLength,
                    presenter.truckType,
                    presenter.nearby);

            // Clearing this lets the next start() show the held data instead of refetching.
            presenter.filterChanged = false;
            // For the non-nearby list, the _new_count of the FocusLine row whose _id is cacheKey
            // is reset to 0.
            if (!presenter.nearby) {
                ContentValues values = new ContentValues();
                values.put("_new_count", 0);
                ContextUtil.get().getContentResolver()
                        .update(FocusLine.CONTENT_URI, values, "_id=?",
                                new String[]{presenter.cacheKey});
            }
            SearchDao.getInstance()
                    .deleteSubscribe(ContextUtil.get(),
                            presenter.cacheKey,
                            presenter.nearby ? 1 : 0);
            // If the view is inactive none of this runs, so the response is dropped and mData
            // stays as it was.
            if (isRefresh) {
                presenter.replaceResults(response);
            } else {
                presenter.appendResults(response);
            }

            // 回调刷新完成
            if (presenter.listenerRef != null && presenter.listenerRef.get() != null) {
                presenter.listenerRef.get().onComplete();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        presenter.mIsLoading = false;
        presenter.refreshing = false;
        if (presenter.mView.isActive()) {
            // The error view shows the message ExceptionHandler derives from the throwable.
            String message = ExceptionHandler.getExceptionMessage(throwable);
            presenter.mView.showErrorView(message);
        }
    }
}
