/*
 * Collects a driving-license photo and a truck plate number, checks both, then starts
 * DrivingLicenseUploadTask. Tapping the image opens PhotoPickDialog, whose choices call
 * startCameraPick or startGalleryPick. Each result then goes through a 480×480 crop, and the crop
 * result fills licenseBitmap and the preview. The plate is typed through PlateInputHelper on a
 * non-focusable field. One temporary image path from SdCardUtils serves as both the camera output
 * and the file decoded after cropping.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.common.ui.widget.PlateInputHelper;
import com.fentadex.logistics.model.UserInfo;
import com.fentadex.logistics.model.UserSession;

import java.io.File;
import java.util.Locale;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import userinfo.UserInfoManager;
import util.ImageUtils;
import util.SdCardUtils;
import util.ServiceCenterCaller;
import util.TextChecker;

public class DrivingLicenseAuthSubmitActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * Camera and gallery results both lead on to a crop request; only the crop result changes
	 * licenseBitmap.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;

	@ViewInject(id = R.id.btn_driving_license_authenticate)
	private Button submitButton;
	@ViewInject(id = R.id.img_driving_license)
	private ImageView drivingLicenseImage;

	@ViewInject(id = R.id.et_input_truck_number)
	EditText truckNumberEdit;

	PlateInputHelper plateNumberKeyboard;
	boolean keyboardShown;

	/**
	 * Stays null until a crop result decodes; while null, submit shows a toast instead of
	 * uploading.
	 */
	Bitmap licenseBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_license_authenticate_required);

		// Fills the @ViewInject fields; the listener calls below would hit null fields if this ran
		// later or not at all.
		FinalActivity.initInjectedView(this);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.driving_license_authencate_title));
		submitButton.setOnClickListener(this);
		drivingLicenseImage.setOnClickListener(this);
		
		plateNumberKeyboard = new PlateInputHelper(getBaseContext(), findViewById(R.id.et_input_truck_number) , new TruckNumberKeyboardListener(this));

		// With focus disabled the system keyboard never opens; taps reach TruckNumberClickListener
		// instead.
		truckNumberEdit.setFocusable(false);
		truckNumberEdit.setFocusableInTouchMode(false);
		truckNumberEdit.setClickable(true);

		truckNumberEdit.setOnClickListener(new TruckNumberClickListener(this));
		truckNumberEdit.addTextChangedListener(new TruckNumberTextWatcher(this));
		
		//初始化车牌号
		UserInfo mCarrierInfo = UserInfoManager.getInstance().getUserInfo(this,UserSession.getUserId());
		// The stored plate is filled in only when it is non-null and non-empty.
		if(mCarrierInfo!=null){
			if(mCarrierInfo.getTruckNumber()!=null&&mCarrierInfo.getTruckNumber().length()>0){
				truckNumberEdit.setText(mCarrierInfo.getTruckNumber());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.img_driving_license:
			showPickDialog();
			break;
		case R.id.btn_driving_license_authenticate:
			// Checks run in order: photo, empty plate, then format. Only the first failure is
			// shown.
			if (licenseBitmap == null) {
				ServiceCenterCaller.showToast(R.string.alert_user_driving_license_null2,
						this);
			} else if (truckNumberEdit.getText().toString().length() <= 0) {
				ServiceCenterCaller
						.showToast(R.string.alert_user_truck_number_null, this);
			} else if (!TextChecker.isTruckNumber(truckNumberEdit
					.getText().toString().toUpperCase(Locale.CHINESE))) {
				truckNumberEdit.setText(truckNumberEdit
						.getText().toString()
						.toUpperCase(Locale.CHINESE));
				ServiceCenterCaller.showToast(
						R.string.truck_number_format_not_right, this);
			} else {
				(new DrivingLicenseUploadTask(this, this, R.string.loading, 0, false,
						true, false)).execute();
			}
			break;
		}
	}

	private void showPickDialog() {
		new PhotoPickDialog(this, this).show(getString(R.string.pick_from_camera),
				getString(R.string.pick_from_file),
				getString(R.string.cancel));
	}

	final void startGalleryPick() {
		// Both pick paths need storage, since the temp image lives there.
		if (!SdCardUtils.isAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available,
					Toast.LENGTH_LONG).show();
		} else {
			startActivityForResult(ServiceCenterCaller.getPickImageIntent(),
					REQUEST_GALLERY);
		}
	}

	/**
	 * 显示照相，需要SD卡
	 */
	final void startCameraPick() {
		if (!SdCardUtils.isAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				// The camera is pointed at the temp path; without a camera app, a toast replaces
				// the crash.
				startActivityForResult(ServiceCenterCaller.getCameraIntent(SdCardUtils.getTempImagePath()),
								REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this,
						R.string.camera_activity_not_available,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result for any request returns with no state changed.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CAMERA:
			// The camera's returned data is ignored; the photo is read from the temp path it was
			// told to write.
			Uri captureImgUri = Uri.fromFile(new File(SdCardUtils.getTempImagePath()));
			cropImage(captureImgUri);
			break;
		case REQUEST_CROP:
			handleCropResult(data);
			break;
		case REQUEST_GALLERY:
			// A gallery result without data is dropped.
			if (data != null) {
				Uri pickedImage = data.getData();
				cropImage(pickedImage);
			}
			break;
		default:
			break;
		}
	}

	private void cropImage(Uri pickedImage) {
		startActivityForResult(ServiceCenterCaller.getCropIntent(this, pickedImage, 480, 480, false),
						REQUEST_CROP);
	}

	/**
	 * 取得裁剪后的图片
	 */
	private void handleCropResult(Intent data) {
		// The extras are only checked for presence; the image comes from the temp path, decoded
		// once at 480 for licenseBitmap and again with corner radius 10 for display. If the first
		// decode throws, the old bitmap stays; if the second throws, the new bitmap is kept but
		// the preview is unchanged.
		if (data != null && data.getExtras() != null) {
			try {
				licenseBitmap = ImageUtils.decodeBitmap(DrivingLicenseAuthSubmitActivity.this,
						Uri.fromFile(new File(SdCardUtils.getTempImagePath())), 480);
				Bitmap showPhotoBitmap = ImageUtils.decodeRoundCornerBitmap(DrivingLicenseAuthSubmitActivity.this,
						Uri.fromFile(new File(SdCardUtils.getTempImagePath())), 480, (float) 10);
				drivingLicenseImage.setImageBitmap(showPhotoBitmap);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
