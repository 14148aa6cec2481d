/*
 * Callback pair for saving state into a Bundle and restoring it later.
 */
package app.ui.callback;

import android.os.Bundle;

public interface LifecycleStateListener {

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);
}
