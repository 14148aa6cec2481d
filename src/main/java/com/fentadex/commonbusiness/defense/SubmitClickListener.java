/*
 * Click listener for the submit button. It calls the activity's submit, so each dialog subclass
 * can supply its own version.
 */
package com.fentadex.commonbusiness.defense;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final VerificationDlgActivity activity;

    SubmitClickListener(VerificationDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
