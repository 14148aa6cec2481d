/*
 * Contract for presenters that bind to an MvpView through attachView and release it through
 * detachView.
 */
package com.lorvonix.lib.app.framework.presenter;

import com.lorvonix.lib.app.framework.view.MvpView;

public interface BasePresenter<V extends MvpView> {
    void attachView(V view);

    void detachView(boolean retainInstance);
}
