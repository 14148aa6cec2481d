/*
 * Click listener that closes the mileage search result screen by finishing its activity.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class MileageFinishClickListener implements View.OnClickListener {
    final MileageSearchResultActivity activity;

    MileageFinishClickListener(MileageSearchResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
