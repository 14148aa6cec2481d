/*
 * Lets the user choose an avatar from the camera or the gallery, crop it to a square, preview it
 * with rounded corners, and then upload it. Every step is a separate activity result, and the
 * request codes route each result to its next step: camera or gallery goes to crop, and crop goes
 * to preview. The camera and crop steps both go through the shared temp image path from
 * SdCardUtils. avatarBitmap is the only state kept between steps, and the authenticate button
 * uploads only once it has been set. The activity adds itself to the application's activity list
 * on create and removes itself on destroy.
 */
package com.fentadex.logistics.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import util.ImageUtils;
import util.SdCardUtils;
import util.ServiceCenterCaller;

/**
 * 上传头像，未认证提示头像
 *
 */
public class AvatarAuthRequiredActivity extends FinalActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell which started activity is returning, so the
	 * three values must stay distinct.
	 */
	private static final int REQUEST_CAMERA = 1;

	private static final int REQUEST_PICK = 2;

	private static final int REQUEST_CROP = 3;

	@ViewInject(id = R.id.img_default_prompt)
	private ImageView defaultPromptImage;

	@ViewInject(id = R.id.img_user_avatar)
	private ImageView avatarImage;

	@ViewInject(id = R.id.btn_avatar_authenticate)
	private Button authenticateButton;

	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView titleLeftImage;

	/**
	 * Stays null until a crop result has been decoded; the authenticate button refuses to upload
	 * while it is null.
	 */
	Bitmap avatarBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar_authenticate_required);
		titleLeftImage.setOnClickListener(new AvatarAuthBackClickListener(this));
		titleLeftImage.setVisibility(View.VISIBLE);
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText(getString(R.string.authencate_title));

		authenticateButton.setOnClickListener(this);
		defaultPromptImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		// Wires the title bar's right-hand text button to the service-center action.
		ServiceCenterCaller.setupServiceCenterButton(this, findViewById(R.id.btn_title_right_text));
		// Paired with removeActivity in onDestroy so the application's list does not keep finished
		// activities.
		LogisticsApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the empty prompt image and the preview image open the source dialog, so tapping the
		// preview lets the user pick again.
		case R.id.img_default_prompt:
		case R.id.img_user_avatar:
			showAvatarSourceDialog();
			break;
		case R.id.btn_avatar_authenticate:
			// Without a cropped picture there is nothing to upload, so the user gets a toast and
			// no task is started.
			if (avatarBitmap == null) {
				ServiceCenterCaller.showToast(R.string.alert_user_avatar_null2, this);
				return;
			}

			UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(this, this);
			uploadAvatarTask.execute();
			break;
		}

	}

	private void showAvatarSourceDialog() {
		// The dialog calls back into openCamera or openGallery, depending on the option chosen.
		final AvatarSourceDialog avatarDialog = new AvatarSourceDialog(this, this::openCamera, this::openGallery);
		avatarDialog.showOptions(getString(R.string.pick_from_camera), getString(R.string.pick_from_file), getString(R.string.cancel));
	}

	final void openGallery() {
		// Both sources need external storage, because the camera and crop steps exchange the image
		// through a temp file on it.
		if (!SdCardUtils.isAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
		} else {
			startActivityForResult(ServiceCenterCaller.getPickImageIntent(), REQUEST_PICK);
		}
	}

	final void openCamera() {
		if (!SdCardUtils.isAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
		} else {
			try {
				// The camera writes its photo to the temp path, and the REQUEST_CAMERA branch
				// reads it back from that same path.
				startActivityForResult(ServiceCenterCaller.getCameraIntent(SdCardUtils.getTempImagePath()), REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, which leaves any earlier avatar and preview as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// The camera result's Intent is not used; the photo is taken from the temp file it
				// was told to write.
				File cameraFile = new File(SdCardUtils.getTempImagePath());
				cropAvatar(Uri.fromFile(cameraFile));
				break;
			case REQUEST_PICK:
				// A gallery result can come back without data, and in that case no crop is
				// started.
				if(data != null) {
					cropAvatar(data.getData());
				}
				break;
			case REQUEST_CROP:
				showCroppedAvatar(data);
				break;
			default:
				break;
			}
		}
	}

	private void cropAvatar(Uri uri) {
		// Asks for a 400 by 400 pixel crop of the chosen image.
		int px = 400;
		Intent intent = ServiceCenterCaller.getCropIntent(this, uri, px, px, false);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void showCroppedAvatar(Intent data) {
		if (data == null) {
			return;
		}

		Bundle bundle = data.getExtras();
		if (bundle != null) {
			try {
				// The image is read from the temp file, not from the result bundle; the bundle
				// only has to be non-null. The plain bitmap is kept for upload and the rounded one
				// is used only for display. If the second decode throws, avatarBitmap is already
				// set but the preview is not updated.
				this.avatarBitmap = ImageUtils.decodeBitmap(this, Uri.fromFile(new File(SdCardUtils.getTempImagePath())), 180);
				Bitmap roundAvatar = ImageUtils.decodeRoundCornerBitmap(this, Uri.fromFile(new File(SdCardUtils.getTempImagePath())), 180, 10.0F);
				avatarImage.setImageBitmap(roundAvatar);
				// Swaps the placeholder prompt for the preview.
				avatarImage.setVisibility(View.VISIBLE);
				defaultPromptImage.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsApplication.getInstance().removeActivity(this);
	}

}
