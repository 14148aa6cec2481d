/*
 * Builds a driver verification form from the activity's truck input, licence upload and saved
 * identity data, submits it, and shows the outcome. call() runs the submission and returns a
 * Boolean; onSuccess passes it on to onSubmitted. Every field it reads or writes belongs to the
 * activity handed to the constructor, so that activity must outlive the task.
 */
package com.fentadex.logistics.usercenter;

import app.asynctask.RequestExecutor;
import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.JsonUtils;

class UploadTruckInfoTask extends RequestExecutor.SimpleCallback {
    final UploadTruckInfoActivity activity;

    UploadTruckInfoTask(UploadTruckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) throws Exception {
        onSubmitted((Boolean) response);
    }

    @Override
    public Object call() throws Exception {
        return submitTruckInfo();
    }

    /**
     * 发送车辆验证信息
     */
    public Boolean submitTruckInfo() throws Exception {
        // 车辆基本信息
        activity.truckInput.onSelect(activity.truckInfo);
        // Both widgets write into the same truckInfo, and only then is it exported into formData.
        activity.licenceUpload.onSelect(activity.truckInfo);
        activity.truckInfo.exportTo(activity.formData);
        // When verifyData is present, its name and ID card replace whatever exportTo put into
        // formData.
        if (activity.verifyData != null) {
            activity.formData.setUserName(activity.verifyData.getUserName());
            activity.formData.setIdCard(activity.verifyData.getIdCard());
        }

        LogUtil.i(UploadTruckInfoActivity.TAG, "data submit>>: " + JsonUtils.toJson(activity.formData));

        return UserCenterHelper.submitVerify(activity.formData);
    }

    /**
     * 处理提交结果，成功时弹出提示框
     */
    public void onSubmitted(Boolean response) throws Exception {
        activity.hideProgress();
        super.onSuccess(response);

        // A null or false result only hides the progress indicator, and no dialog appears.
        if (response != null && response) {
            XWAlertDialog.Builder builder = new XWAlertDialog.Builder(activity.self());
            builder.setMessage(activity.getString(R.string.hint_verify_submit));
            builder.setPositiveButton(activity.getString(R.string.ok), new CarrierRedirectClickListener(this));
            XWAlertDialog dialog = builder.create();
            // The dialog cannot be cancelled, so the OK button is the only way to leave it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
