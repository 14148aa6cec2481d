/*
 * Positive button of the report-success dialog: it finishes the activity that hosts the report
 * fragment, reached through the ReportTask that showed the dialog.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.DialogInterface;

class ReportSuccessClickListener implements DialogInterface.OnClickListener {
    final ReportTask task;

    ReportSuccessClickListener(ReportTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.fragment.getActivity().finish();
    }
}
