/*
 * Submits an empty-truck report in the background and shows the outcome on the UI. doBackgroundJob
 * calls the synchronous submit API, and doPostJob passes the result or exception to
 * onReportResult. On success that shows a dialog wired to ReportSuccessClickListener and
 * ReportSuccessDismissListener; one server error code gets its own alert, and other failures are
 * rethrown. dealUnhandledException shows an exception as a toast.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.fentadex.logistics.emptytruckreport.EmptyTruckApi;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import app.util4.UiHelper;

import java.util.LinkedList;

class ReportTask extends PostGetTask {
    final ReportEmptyTruckFragment fragment;
    final Integer truckId;
    final LinkedList cities;
    final int price;
    final String remark;

    /**
     * The activity and the next five arguments go to the base task; the rest form the report.
     */
    ReportTask(ReportEmptyTruckFragment fragment, Activity activity, int loadingText, int errorText, boolean showDialog, boolean cancelable, boolean showErrorAsToast, Integer truckId, LinkedList cities, int price,
            String remark) {
        super(activity, loadingText, errorText, showDialog, cancelable, showErrorAsToast);
        this.fragment = fragment;
        this.truckId = truckId;
        this.cities = cities;
        this.price = price;
        this.remark = remark;
    }

    @Override
    protected Object doBackgroundJob() throws Exception {
        return doReport();
    }

    @Override
    protected void doPostJob(Exception exception, Object result) throws Exception {
        onReportResult(exception, (Boolean) result);
    }

    protected Boolean doReport() throws Exception {
        // A detached fragment submits nothing and yields false, which shows no message.
        if (fragment.getActivity() == null) {
            return false;
        }
        return EmptyTruckApi.submitEmptyTruckSync(truckId, cities, price, remark);
    }

    protected void onReportResult(Exception exception, Boolean result) throws Exception {
        if (fragment.getActivity() != null) {
            // Checking for null before unboxing avoids a NullPointerException when the background
            // job produced no result.
            if (result != null && result) {
                XWAlertDialog.Builder builder = new XWAlertDialog.Builder(fragment.getActivity());
                builder.setMessage("空车上报成功！");
                ((XWAlertDialog.Builder) builder.setPositiveButton("好的", new ReportSuccessClickListener(this))).setOnDismissListener(new ReportSuccessDismissListener(this));
                builder.show();
            } else if (exception != null && exception instanceof ResultCodeException) {
                ResultCodeException re = (ResultCodeException) exception;
                // Only code -12 gets its own alert; any other result code is rethrown.
                if (re.getResultErrorCode() == -12) {
                    UiHelper.showSimpleAlert("上报空车失败,超过今日最大上报次数！", fragment.getActivity());
                } else {
                    throw exception;
                }
            } else if (exception != null) {
                throw exception;
            }
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // The toast includes the exception message and is skipped once the fragment is detached.
        if (fragment.getActivity() != null) {
            UiHelper.showToast(fragment.getActivity(), "上报失败！[" + e.getMessage() + "]");
        }
    }
}
