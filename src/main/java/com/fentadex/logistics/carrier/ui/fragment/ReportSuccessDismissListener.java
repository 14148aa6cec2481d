/*
 * When the report-success dialog is dismissed, opens the report-success screen from the report
 * fragment's activity, reached through the ReportTask that showed the dialog.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.DialogInterface;

import com.fentadex.logistics.emptytruckreport.EmptyTruckReportSuccessActivity;

class ReportSuccessDismissListener implements DialogInterface.OnDismissListener {
    final ReportTask task;

    ReportSuccessDismissListener(ReportTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EmptyTruckReportSuccessActivity.start(task.fragment.getActivity());
    }
}
