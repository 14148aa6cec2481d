/*
 * Screen for entering truck details and licence photos and submitting them. It hosts a
 * TruckInputBlock and a LicenceUploadBlock, and loads existing truck info only on first creation.
 * On a submit click it validates both blocks before starting the upload task. Activity results and
 * instance state are passed on to the blocks, which are views and rely on the activity for these
 * callbacks.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.asynctask.RequestExecutor;
import app.verify.VerifyApi;
import category.store.AccountDao;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.fentadex.logistics.verify.data.TruckInfoSection;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.util.UiTools;

public class UploadTruckInfoActivity extends CommonFragmentActivity implements View.OnClickListener {
    static final String TAG = UploadTruckInfoActivity.class.getSimpleName();
    TruckInputBlock truckInput;
    LicenceUploadBlock licenceUpload;
    UserProfile currentUser;
    TruckInfo verifyData;
    TruckInfoSection truckInfo = new TruckInfoSection();
    TruckInfo formData = new TruckInfo();

    private Callback<TruckInfo> loadCallback = new TruckInfoCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_truck_info);
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("上传车辆信息");
        titlebar.setLeftBack(this);
        truckInput = (TruckInputBlock) findViewById(R.id.block_truck_input);
        licenceUpload = (LicenceUploadBlock) findViewById(R.id.block_licence_upload);
        // The submit button's clicks go through UiTools with a 1500 ms interval before reaching
        // onClick.
        UiTools.wrap(findViewById(R.id.bt_commit)).interval(1500).clicks(this);
        //获取用户车辆信息
        currentUser = AccountDao.getInstance().findById(getApplicationContext(),
                AppPreferences.getUserId());

        // On recreation the blocks get their values from onRestoreInstanceState instead of a new
        // load.
        if (savedInstanceState == null) {
            loadTruckInfo();
        }
    }

    /**
     * 判断车辆照片是否已经输入
     */
    private boolean isFormValid() {
        // Truck fields are checked before photos, and && stops at the first block that fails.
        return truckInput.isSelected() && licenceUpload.isSelected();
    }

    /**
     * 开始提交车辆信息
     */
    private void submitForm() {
        showProgress(false);
        RequestExecutor.executeSilently(this, new UploadTruckInfoTask(this));
    }

    private void loadTruckInfo() {
        VerifyApi.getVerifyService().getDriverInfo(new Object()).enqueue(loadCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                if (isFormValid()) {
                    submitForm();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the licence block receives its pick and crop results. It ignores unrelated
        // codes.
        if (licenceUpload != null) {
            licenceUpload.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Block values are written into outState before super saves it.
        truckInput.onSaveState(outState);
        licenceUpload.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after super, so the blocks set their values after the framework's own view restore.
        truckInput.onRestoreState(savedInstanceState);
        licenceUpload.onRestoreState(savedInstanceState);
    }
}
