/*
 * Closes the SelectPlaceActivity when the attached view is clicked; no result is set in this code.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    FinishClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
