/*
 * Opens a plugin either as a native activity named in its config or as a web page loaded from its
 * config URL. Both paths start activities from the application context, which is why each intent
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.fentadex.logistics;

import android.content.Intent;
import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;

import plugin.PluginLaunchListener;

/**
 * 插件启动处理：按组件名打开页面或按地址打开网页
 */
class PluginLauncher extends PluginLaunchListener {

    final LogisticsApplication application;

    PluginLauncher(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public boolean openNative(Plugin plugin) {
        PluginConfig pluginConfig = plugin.getConfig();
        // An explicit intent needs both the package and the class name; if either is empty nothing
        // starts, and the method returns true either way.
        if (!TextUtils.isEmpty(pluginConfig.getComponentName())
            && !TextUtils.isEmpty(pluginConfig.getClassName())) {
            Intent intent = new Intent();
            intent.setClassName(pluginConfig.getComponentName(), pluginConfig.getClassName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }

        return true;
    }

    @Override
    public boolean openH5(Plugin plugin) {
        boolean launched = false;
        if (TextUtils.isEmpty(plugin.getConfig().getUrl())) {
            return launched;
        }

        Intent intent = WebIntentRouter
            .createIntent(new WebIntentRouter.WebIntentBuilder(application.getBaseContext())
                .withTitle(plugin.getConfig().getName())
                .withUrl(plugin.getConfig().getUrl()));

        // Returns true only when the router produced an intent and it was started; an empty URL
        // returns false before any intent is built.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            launched = true;
        }

        return launched;
    }
}
