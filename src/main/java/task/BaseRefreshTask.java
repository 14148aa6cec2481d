/*
 * Has no members beyond the constructor, so subclasses implement the same four abstract methods.
 */
package task;

import android.app.Activity;

/**
 * The list-loading job of a screen; runs like BaseCountTask.
 */
public abstract class BaseRefreshTask extends BaseCountTask {

    public BaseRefreshTask(Activity activity) {
        super(activity);
    }
}
