package com.lorvonix.lib.app.framework.mvp.base;

/** The MVP screen base under its other package name. */
public abstract class BaseMvpActivity<P extends MvpPresenter> extends com.lorvonix.lib.app.framework.view.BaseMvpActivity<P> {
}
