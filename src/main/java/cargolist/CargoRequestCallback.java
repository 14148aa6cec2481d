/*
 * Callback tied to one cargo request and to whether that request was a refresh. On success it
 * clears the loading flags. If the view is active, it then logs a page view with the current
 * filter, clears refreshNeeded and passes the response to handleResponse or appendResponse. On
 * failure it clears the same flags, shows the error text and sends a monitor event, with the
 * result code when one exists. onComplete stops the shared load timer.
 */
package cargolist;

import com.fentadex.logistics.network.response.CargoesWithRecommendsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

import app.logging.EventReporter;

class CargoRequestCallback extends YMMCallBack {

    final CargoListPresenter presenter;
    final boolean isRefresh;

    CargoRequestCallback(CargoListPresenter presenter, boolean refresh) {
        super();
        this.presenter = presenter;
        this.isRefresh = refresh;
    }

    @Override
    protected void onSuccessResponse(Object o) {
        // The success payload is assumed to be the combined response type for both request kinds.
        handleCargoesResponse((CargoesWithRecommendsResponse) o);
    }

    protected void handleCargoesResponse(CargoesWithRecommendsResponse response) {
        // Cleared before the active check, so a response that arrives after the view goes inactive
        // cannot block later loads. That response is dropped, and refreshNeeded stays set so the
        // next start() reloads.
        presenter.mIsLoading = false;
        presenter.pendingReload = false;
        if (presenter.mView.isActive()) {
            presenter.reportPageView(response.getRequestId(),
                    presenter.start, presenter.end,
                    presenter.truckLength, presenter.truckType,
                    presenter.nearby);
            presenter.refreshNeeded = false;

            if (isRefresh) {
                presenter.handleResponse(response);
            } else {
                presenter.appendResponse(response);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        presenter.mIsLoading = false;
        presenter.pendingReload = false;

        if (presenter.mView.isActive()) {
            String errorHint = ExceptionHandler.getExceptionMessage(t);
            presenter.mView.showErrorView(errorHint);
            // Only a ResultCodeException has a server result code to report; every other error
            // sends just its message.
            if (t instanceof ResultCodeException) {
                EventReporter.createMonitorBuilder().module("goods").scenario("search").error()
                        .param("code", ((ResultCodeException) t).getResultErrorCode())
                        .param("errorMsg", t.getMessage()).report();
            } else {
                EventReporter.createMonitorBuilder().module("goods").scenario("search").error()
                        .param("errorMsg", t.getMessage()).report();
            }
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Stops the timer started in requestData and drops the reference, so onComplete does not
        // stop the same timer twice.
        if (presenter.loadTimer != null) {
            presenter.loadTimer.stop();
            presenter.loadTimer = null;
        }
    }

}
