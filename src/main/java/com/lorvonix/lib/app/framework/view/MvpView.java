package com.lorvonix.lib.app.framework.view;

/**
 * <p>View层总的接口定义</p>
 */
public interface MvpView {

}
