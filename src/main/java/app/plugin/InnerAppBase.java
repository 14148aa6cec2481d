/*
 * Loads a group's InnerAppRecord from the content URI through AppListLoader and opens it as a
 * plugin. onCursorLoaded keeps the first row as selectedItem and notifies an optional listener.
 * updateData then opens that record through PluginManager, using a progress dialog that the open
 * callbacks show and dismiss. On success those callbacks read owner.selectedItem again, so a load
 * must finish before updateData can open anything.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import app.cache2.AppListLoader;
import app.ui.ActivityUtil;
import plugin.PluginInstaller;
import plugin.PluginManager;

public abstract class InnerAppBase extends AppListLoader {
    /**
     * Package-private so the open callbacks can read it. It stays null until a cursor with a row
     * loads and is not cleared by a later empty load.
     */
    InnerAppRecord selectedItem;
    private QrCodeLoaderCallback listener;

    public InnerAppBase(@NonNull Context context, String group) {
        super(context, group);
    }

    public InnerAppRecord getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://com.fentadex.logistics/InnerApp");
    }

    public void updateData(@NonNull Activity activity, PluginInstaller customLaunch) {
        // With nothing loaded, the alert is shown only if the activity is still alive, and nothing
        // is opened.
        if (selectedItem == null) {
            if (ActivityUtil.isActivityAlive(activity)) {
                XWAlertDialog.simpleAlert(activity, "服务出现问题，暂时无法打开").show();
            }
            return;
        }

        PluginManager pluginManager = PluginManager.getInstance();
        // Not shown here; the callback shows it on progress reports and dismisses it on
        // completion.
        final YmmProgressDialog progressDialog = new YmmProgressDialog(activity, "更新数据");
        // A custom launcher selects PluginUpdateCallback and is passed to both open calls;
        // otherwise PluginOpenCallback opens with the default launch.
        if (customLaunch != null) {
            pluginManager.open(
                    selectedItem.toPluginConfig(),
                    new PluginUpdateCallback(this, activity, progressDialog, pluginManager, customLaunch),
                    customLaunch);
        } else {
            pluginManager.open(
                    selectedItem.toPluginConfig(),
                    new PluginOpenCallback(this, activity, progressDialog, pluginManager));
        }
    }

    @Override
    public void onActivityReady(@NonNull Activity activity) {
        updateData(activity, null);
    }

    /**
     * Opens the loaded record, as onActivityReady does.
     */
    public void load(@NonNull Activity activity) {
        onActivityReady(activity);
    }

    /**
     * A refresh of the group runs execute with the group name.
     */
    @Override
    public void onCategoryChanged(String category) {
        // The category becomes execute's from argument; the base execute does nothing.
        execute(category);
    }

    /**
     * Fetches the group's record from the server and stores it; does nothing unless overridden.
     */
    public void execute(String from) {
    }

    /**
     * Returns a launcher that ignores the plugin and opens the url and title in a web content
     * page.
     */
    public static PluginInstaller createLauncher(Context context, String url, String title) {
        return new WebPluginLauncher(context, url, title);
    }

    @Override
    public void onCursorLoaded(Cursor data, String group) {
        // moveToNext moves to the first row, and only that row is used. A null or empty cursor is
        // closed if still open, and the listener receives a null item.
        if (data == null || !data.moveToNext()) {
            if (data != null && !data.isClosed()) {
                CleanUtils.closeCursor(data);
            }
            if (listener != null) {
                listener.onLoaded(null, group);
            }
            return;
        }

        // Built from the current row before the cursor is closed.
        this.selectedItem = new InnerAppRecord(data);
        CleanUtils.closeCursor(data);

        if (listener != null) {
            listener.onLoaded(this.selectedItem, group);
        }
    }

    @Override
    public void startLoader(LoaderManager loaderManager, int cookie) {
        super.startLoader(loaderManager, cookie);
    }

    /**
     * The listener is set before loading starts so onCursorLoaded reports to it; it replaces any
     * earlier listener.
     */
    public void showWithListener(LoaderManager loaderManager, int cookie, QrCodeLoaderCallback callback){
        setListener(callback);
        super.startLoader(loaderManager, cookie);
    }

    public void setListener(QrCodeLoaderCallback listener){
        this.listener = listener;
    }

    public interface QrCodeLoaderCallback {
        void onLoaded(@Nullable InnerAppRecord item, String name);
    }
}
