package com.lorvonix.lib.app.framework.mvp.base;

import com.lorvonix.lib.app.framework.presenter.BasePresenter;
import com.lorvonix.lib.app.framework.view.MvpView;

/** A presenter of {@link BaseMvpActivity}. */
public interface MvpPresenter<V extends MvpView> extends BasePresenter<V> {
}
