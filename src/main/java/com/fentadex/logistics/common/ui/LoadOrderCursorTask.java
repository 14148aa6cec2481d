/*
 * LoadDetailsTask built only through its short constructor, so it keeps all of the parent's
 * behaviour with the base defaults.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

/**
 * Loads the order again without a dialog (on resume and after an evaluation), so the stored order
 * and the screen follow the server.
 */
class LoadOrderCursorTask extends LoadDetailsTask {

    LoadOrderCursorTask(ViewOrderFullInfoActivity owner, Activity activity) {
        super(owner, activity);
    }
}
