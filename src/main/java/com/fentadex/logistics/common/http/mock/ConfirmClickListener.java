/*
 * Save handler for the mock screen's title bar. It runs the panel's validation and, only when that
 * succeeds, reports RESULT_OK and closes the host activity; on invalid input the screen stays
 * open.
 */
package com.fentadex.logistics.common.http.mock;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TestMockFragment fragment;
    final MockExceptionPanel panel;

    ConfirmClickListener(TestMockFragment fragment, MockExceptionPanel panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.submit()) {
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
