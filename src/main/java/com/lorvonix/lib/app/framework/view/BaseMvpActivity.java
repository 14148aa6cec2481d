/*
 * Makes the screen's presenter in onCreate, attaches this activity when it is an MvpView, and
 * detaches it in onDestroy.
 */
package com.lorvonix.lib.app.framework.view;

import android.os.Bundle;

import com.lorvonix.lib.app.framework.BaseActivity;
import com.lorvonix.lib.app.framework.presenter.BasePresenter;

/** A screen with a presenter, made by createPresenter and attached to this view while it lives. */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        // createPresenter may return null, and a screen that is not an MvpView gets a presenter
        // that is never attached.
        if (presenter != null && this instanceof MvpView) {
            presenter.attachView((MvpView) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView(false);
        }
        super.onDestroy();
    }
}
