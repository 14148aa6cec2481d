/*
 * Lets the splash ad fragment open the plugin an ad points to. Only web targets are handled: a web
 * activity is started for result with REQUEST_CODE_WEB, so the fragment learns when the page
 * closes. A cached web app is rewritten to a local file URL and then opened like an H5 plugin.
 * Native and other kinds return false.
 */
package com.fentadex.logistics.splash;

import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import plugin.PluginInstaller;

import java.io.File;

class PluginCallback implements PluginInstaller {

    final SplashAdFragment fragment;

    PluginCallback(SplashAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean openNative(Plugin plugin) {
        return false;
    }

    @Override
    public boolean openH5(Plugin plugin) {
        fragment.startActivityForResult(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(fragment.getActivity())
                .withUrl(plugin.getConfig().getUrl())
                .withTitle(plugin.getConfig().getName())
        ), SplashAdFragment.REQUEST_CODE_WEB);
        return true;
    }

    @Override
    public boolean openCachedWeb(Plugin plugin) {
        boolean res = false;
        // Only a visible plugin whose install type is cached_web_app is rewritten; anything else
        // returns false.
        if (plugin.getConfig().getInstallType().equals("cached_web_app")
                && plugin.getConfig().isVisual()) {
            StringBuilder url = new StringBuilder();
            url.append("file:///")
                    .append(plugin.getStored().getRootPath())
                    .append(File.separator)
                    .append(getLaunchUrl(plugin));

            //将这里改成h5_app复用接口
            plugin.getConfig().setUrl(url.toString());
            plugin.getConfig().setInstallType("h5_app");
            openH5(plugin);
            res = true;
        }
        return res;
    }

    @Override
    public boolean openOther(Plugin plugin) {
        return false;
    }

    /**
     * Prefers the config's relative launch URL, then the stored entry. It returns an empty string
     * when both are empty or the plugin has no stored copy.
     */
    private String getLaunchUrl(Plugin plugin) {
        if (plugin.getStored() != null) {
            String relativeLaunchUrl = plugin.getConfig().getRelativeLaunchUrl();
            if (!TextUtils.isEmpty(relativeLaunchUrl)) {
                return relativeLaunchUrl;
            } else if (!TextUtils.isEmpty(plugin.getStored().getEntry())) {
                return plugin.getStored().getEntry();
            }
        }
        return "";
    }
}
