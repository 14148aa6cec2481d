/*
 * Collects a carrier's name, personal ID and avatar photo, checks them and hands them to
 * SubmitAuthTask. A tap on the avatar area first shows a one-time tip, and later taps show a
 * dialog that opens the camera or the gallery. Either result goes to a 400x400 crop, and the crop
 * result is decoded from the temp image file into avatarBitmap and a rounded preview. The submit
 * button checks the name, then whether the ID is present, then the ID format, then the avatar, and
 * stops at the first failure. A result under request code 0, from the RegisterFourActivity started
 * by goToRegisterFour, is passed back to this screen's caller before the screen closes.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.RegisterFourActivity;
import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

import java.io.File;
import java.util.Locale;

import util.ImageUtils;
import util.SdCardUtils;
import util.ServiceCenterCaller;
import util.TextChecker;

public class RegisterThirdActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Request codes for the avatar flow. Code 0 is kept apart for RegisterFourActivity and has its
     * own branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Built over the ll_avatar view with AvatarPickerCallback, and dismissed whenever the avatar
     * area is tapped, before any dialog opens.
     */
    IdNumberKeyboard avatarPicker;
    EditText personalIdEdit;
    EditText nameEdit;
    private ImageView avatarImage;
    /**
     * Stays null until a crop result is decoded, and submission is refused while it is null. A
     * failed decode leaves the earlier avatar in place.
     */
    private Bitmap avatarBitmap = null;
    /**
     * Read from the isFromMain extra and false when the extra is absent. Neither the system back
     * key nor the title back button does anything unless it is true.
     */
    boolean fromMain = false;
    /**
     * Never reset, so only the first avatar tap in this activity instance shows the tip. Later
     * taps go straight to the source dialog.
     */
    private boolean avatarTipShown = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera was told to write to SdCardUtils.getTempImagePath(), so the photo is read from
        // that file rather than from data.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            cropAvatar(Uri.fromFile(new File(SdCardUtils.getTempImagePath())));
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // A gallery result with no intent is ignored rather than cropped.
            if (data == null) {
                return;
            }
            cropAvatar(data.getData());
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // There is no null check here because saveCroppedAvatar ignores a null intent or one
            // without extras.
            saveCroppedAvatar(data);
        } else if (requestCode == 0) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was not opened from main, back is swallowed and the screen stays open.
        if (fromMain) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_third);
        TextView titleText = ((TextView) findViewById(R.id.tv_title));
        titleText.setText(getString(R.string.register_third));
        personalIdEdit = ((EditText) findViewById(R.id.et_personal_id));
        nameEdit = ((EditText) findViewById(R.id.et_name));
        avatarPicker = new IdNumberKeyboard(this, findViewById(R.id.ll_avatar), new AvatarPickerCallback(this));

        personalIdEdit.setOnClickListener(new PersonalIdClickListener(this));

        nameEdit.setOnTouchListener(new NameTouchListener(avatarPicker));

        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_auth)).setOnClickListener(this);
        avatarImage = ((ImageView) findViewById(R.id.img_user_avatar));
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        ServiceCenterCaller.setupServiceCenterButton(this, findViewById(R.id.btn_title_right_text));

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    final void showAvatarSourceDialog() {
        new AvatarSourceDialog(this, this::openCamera, this::openGallery)
            .showOptions(getString(R.string.pick_from_camera), getString(R.string.pick_from_file), getString(R.string.cancel));
    }

    final void openGallery() {
        // Both sources need external storage, because the camera output and the decoded crop
        // result both use the temp image path. Without storage only a toast is shown.
        if (!SdCardUtils.isAvailable(true)) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(ServiceCenterCaller.getPickImageIntent(), REQUEST_GALLERY);
        }
    }

    final void openCamera() {
        if (!SdCardUtils.isAvailable(true)) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            try {
                // The camera writes its photo to this temp path, and onActivityResult later reads
                // it back for cropping.
                Intent cameraIntent = ServiceCenterCaller.getCameraIntent(SdCardUtils.getTempImagePath());
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                // Reports RESULT_CANCELED to the caller. When the screen was not opened from main,
                // the tap is ignored.
                if (fromMain) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.ll_avatar:
                (nameEdit).clearFocus();
                (personalIdEdit).clearFocus();
                avatarPicker.dismiss();
                ServiceCenterCaller.hideSoftInput((Context) this, (View) nameEdit);
                ServiceCenterCaller.hideSoftInput((Context) this, (View) personalIdEdit);
                if (avatarTipShown){
                    showAvatarSourceDialog();
                }else{
                    showAvatarTip();
                }
                break;
            case R.id.btn_auth:
                // The ID is trimmed, upper-cased with the Chinese locale and written back, so the
                // field shows what will be sent. For example, " 12345x " becomes "12345X".
                String personalId = personalIdEdit.getText().toString().trim().toUpperCase(Locale.CHINESE);
                personalIdEdit.setText(personalId);
                String name = nameEdit.getText().toString().trim();
                // The checks run in this order: name, ID presence, ID format, then avatar. The
                // first check that fails shows its alert and returns.
                if (TextUtils.isEmpty(name)) {
                    ServiceCenterCaller.showAlert(getString(R.string.alert_user_name_null), (Context) this);
                    return;
                }
                if (TextUtils.isEmpty(personalId)) {
                    ServiceCenterCaller.showAlert(getString(R.string.alert_pid_null), (Context) this);
                    return;
                }
                if (!TextChecker.isValidPersonalId(personalId)) {
                    ServiceCenterCaller.showAlert(getString(R.string.alert_pid_invalidate), (Context) this);
                    return;
                }
                if (avatarBitmap == null) {
                    ServiceCenterCaller.showAlert(getString(R.string.alert_user_avatar_null), (Context) this);
                    return;
                }
                submitRegistration(personalId, name, avatarBitmap);
                break;
            default:
                break;
        }
    }

    private void showAvatarTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pick_avatar_alert);
        builder.setPositiveButton(R.string.ok2, new AvatarTipClickListener(this));
        builder.show();
        // Set as soon as the tip is shown, not when it is confirmed, so dismissing the tip still
        // counts.
        avatarTipShown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    private void submitRegistration(String personalId, String name, Bitmap avatar) {
        new SubmitAuthTask(this, this, R.string.loading, R.string.fail_register, false, true, false, personalId, name, avatar)
            .execute(new Void[0]);
    }

    private void cropAvatar(Uri dataUri) {
        // Asks for a 400 by 400 crop of the picked image, and the result comes back under
        // REQUEST_CROP.
        final Intent intent = ServiceCenterCaller.getCropIntent(this, dataUri, 400, 400, false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void saveCroppedAvatar(Intent data) {
        // The returned extras are only checked for presence. The bitmap itself is decoded from the
        // temp image path.
        if (data != null && data.getExtras() != null) {
            try {
                // The plain 180 bitmap is what gets submitted; the round-cornered copy is only
                // displayed. If loading throws, avatarBitmap keeps its previous value. If only the
                // round-cornered load throws, the new avatar is kept but not shown.
                avatarBitmap = ImageUtils.decodeBitmap(this, Uri.fromFile(new File(SdCardUtils.getTempImagePath())), 180);
                Bitmap newBitmap = ImageUtils.decodeRoundCornerBitmap(this, Uri.fromFile(new File(SdCardUtils.getTempImagePath())),180,10.0F);
                avatarImage.setImageBitmap(newBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 0 sends this activity's result through the forwarding branch of
     * onActivityResult, and fromRegister is set to true.
     */
    final void goToRegisterFour() {
        Intent intent = new Intent();
        intent.putExtra("fromRegister", true);
        intent.setClass(getBaseContext(), RegisterFourActivity.class);
        startActivityForResult(intent, 0);
    }
}
