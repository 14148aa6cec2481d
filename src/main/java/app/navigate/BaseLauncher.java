/*
 * Holds the context, target and IntentProvider that each launcher shares, and starts the
 * provider's intent from whichever Activity or Fragment the target carries as its params.
 * Subclasses register themselves as the provider in their constructors. setTarget must run before
 * launch.
 */
package app.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.fentadex.logistics.PageRequest;

public abstract class BaseLauncher implements Launcher {

    protected Context context;
    protected PageRequest target;
    /**
     * Stays null until setProvider runs, and launch dereferences it without a check.
     */
    IntentProvider provider;

    public BaseLauncher(Context context, PageRequest target) {
        this.context = context;
        this.target = target;
    }

    public BaseLauncher(Context context) {
        this.context = context;
    }

    public IntentProvider getProvider() {
        return provider;
    }

    public void setProvider(IntentProvider provider) {
        this.provider = provider;
    }

    @Override
    public void setTarget(PageRequest target) {
        this.target = target;
    }

    /**
     * If params is neither an Activity nor a Fragment, the intent is built but nothing is started.
     */
    @Override
    public void launch() {
        Pair<Integer, Intent> pair = provider.createIntent();
        // request code -1133 starts the page without waiting for a result
        if (target.getParams() instanceof Activity) {
            if (pair.first == PageRequest.DEFAULT_REQUEST_CODE) {
                ((Activity) target.getParams()).startActivity(pair.second);
            } else {
                ((Activity) target.getParams()).startActivityForResult(pair.second, pair.first);
            }
        } else if (target.getParams() instanceof Fragment) {
            if (pair.first == PageRequest.DEFAULT_REQUEST_CODE) {
                ((Fragment) target.getParams()).startActivity(pair.second);
            } else {
                ((Fragment) target.getParams()).startActivityForResult(pair.second, pair.first);
            }
        }
    }
}
