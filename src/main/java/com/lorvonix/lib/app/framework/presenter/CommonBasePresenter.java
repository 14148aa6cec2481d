/*
 * Base presenter that reaches its view only through a weak reference, so a finished screen can
 * still be collected while the presenter lives on. attachView replaces any earlier view and
 * detachView drops it. getView may return null before attach, after detach or once the view has
 * been collected, which isViewAttached checks.
 */
package com.lorvonix.lib.app.framework.presenter;

import com.lorvonix.lib.app.framework.view.MvpView;

import java.lang.ref.WeakReference;

/**
 * <p>基类presenter</p>
 *
 */
public class CommonBasePresenter<V extends MvpView> implements BasePresenter<V> {

    //弱引用View
    private WeakReference<V> viewReference;

    /**
     * 设置弱引用
     *
     * @param mvpView 目标view
     */
    @Override
    public void attachView(V mvpView) {
        viewReference = new WeakReference<V>(mvpView);
    }

    /**
     * 解除弱引用
     */
    @Override
    public void detachView(boolean retainInstance) {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * 获取关联View，一定要在View关联之后调用
     *
     * @return view 目标view
     */
    protected V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    /**
     * 判断View是否存在
     *
     * @return true Or false
     */
    protected boolean isViewAttached() {
        return viewReference != null && viewReference.get() != null;
    }
}
