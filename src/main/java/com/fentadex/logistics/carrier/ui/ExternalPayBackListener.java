/*
 * Only calls finish(), so the caller receives whatever result the activity had already set, if
 * any.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** Title-bar back of ExternalPayActivity: closes it, nothing paid (RESULT_CANCELED, no data). */
class ExternalPayBackListener implements View.OnClickListener {
    final ExternalPayActivity activity;

    ExternalPayBackListener(ExternalPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
