/*
 * On process start, runs the base setup, then assigns the shared application field and creates the
 * Tools instance other screens use.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.garvimex.mobile.application.BaseApplication;

import util.Tools;

public class GarvimexApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        application = new GarvimexApplication();
        Tools.instance = new Tools();
    }
}
