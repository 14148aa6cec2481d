/*
 * Launch listener built by InnerAppBase.createLauncher. It never overrides and, for any plugin,
 * starts a web content activity with the stored url and title. It returns true after starting it.
 */
package app.plugin;

import android.content.Context;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

import plugin.PluginLaunchListener;

final class WebPluginLauncher extends PluginLaunchListener {
    final Context context;
    final String url;
    final String title;

    WebPluginLauncher(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override public boolean shouldOverride(Plugin plugin) {
        return false;
    }

    @Override public boolean launch(Plugin plugin) {
        XWWebContentActivity.start(context, url, title);
        return true;
    }
}
