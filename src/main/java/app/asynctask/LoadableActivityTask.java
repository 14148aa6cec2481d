/*
 * Base for loadable async tasks tied to an activity; the constructor passes fixed zero and false
 * settings to the parent.
 */
package app.asynctask;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.LoadableAsyncTask;

public abstract class LoadableActivityTask<K,J,L> extends LoadableAsyncTask<K, J, L> {
    public LoadableActivityTask(Activity context) {
        super(context, 0, 0, false, false, false);
    }
}
