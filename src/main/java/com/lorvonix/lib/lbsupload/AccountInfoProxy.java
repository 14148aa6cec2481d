package com.lorvonix.lib.lbsupload;

/**
 * Must be installed with setUpAccountInfoProxy before any alarm or upload runs, since every caller
 * dereferences it.
 */
public interface AccountInfoProxy {

    /**
     * 是否登录
     *
     * @return true 登录
     */
    boolean isLogin();

    /**
     * return userId
     *
     * @return userId
     */
    String getUserId();

    /**
     * 获取手机号码
     *
     * @return phone
     */
    String getTelephone();

    /**
     * 获取调用的环境server
     *
     * @return server
     */
    String getServer();
}
