/*
 * Runnable posted by the proxy callback after a response. It shows a fixed success toast on the
 * config screen.
 */
package com.fentadex.logistics.common.ui;

import app.util4.UiHelper;

class ProxySuccessRunnable implements Runnable {
    final ConfigChangeProxyCallback outer;

    ProxySuccessRunnable(ConfigChangeProxyCallback outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        UiHelper.showToast(outer.activity, "注册成功！");
    }
}
