/*
 * Runs one photo-pick session driven by the PickParam in its launch intent. It shows ChooseDialog,
 * starts the camera, an album picker or a crop screen for a result, and posts the outcome to the
 * shared EventBus as a pick or cancel event before finishing. Camera and crop output go to one
 * temp file, named from the param or from cameraFileName. cameraFileName is saved across
 * recreation so the file can still be found after the camera returns. Every finish suppresses the
 * exit animation.
 */
package com.fentadex.logistics.pic;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.lorvonix.lib.album.view.AlbumChooserActivity;
import com.lorvonix.lib.album.view.AlbumSinglePickerActivity;
import com.lorvonix.lib.album.view.CommonAlbumActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 拍照，相册选择Activity,取图片后，使用PickPic#afterPickFromAlbum回调
 *
 */

public class PicChooseActivity extends AppCompatActivity implements ChooseDialog.ChooseListener {

    /**
     * Request codes tell onActivityResult which screen answered. A crop result uses one code
     * whether the crop started from the camera or the album.
     */
    public static final int REQUEST_ALBUM = 32;
    public static final int REQUEST_CAMERA = 33;
    public static final int REQUEST_CROP = 34;
    private static final String PARAM_KEY = "param";
    private static final String CAMERA_FILE_KEY = "camera_file_name";
    private PickParam param;
    /**
     * Fallback file name built from the current time in milliseconds plus .jpg. onCreate replaces
     * it with the saved name after recreation.
     */
    private String cameraFileName = System.currentTimeMillis() + ".jpg";

    private ChooseDialog dialog;

    public static Intent newIntent(Context context, PickParam pickParam) {
        return new Intent(context, PicChooseActivity.class).putExtra(PARAM_KEY, pickParam);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the name chosen before recreation so the camera's output file can still be
        // found. The default argument keeps the fresh name when none was saved.
        if (savedInstanceState != null) {
            cameraFileName = savedInstanceState.getString(CAMERA_FILE_KEY, cameraFileName);
        }
        param = (PickParam) getIntent().getSerializableExtra(PARAM_KEY);
        // Without a param there is nothing to pick, so the session is reported as cancelled and
        // closed at once.
        if (param == null) {
            EventBus.getInstance().post(new PickEvents.PickCancelEvent());
            finish();
        } else {
            dialog = new ChooseDialog(this);
            dialog.setListener(this);
            // Not cancellable, so back presses and outside taps leave the dialog open, and only
            // its three buttons lead anywhere.
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Any result other than RESULT_OK is ignored: no event is posted and the activity stays
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    if (result != null) {
                        // The album screen returns its picks as a list under result_data. An empty
                        // list posts nothing, but the activity still finishes.
                        List list = (List) result.getExtras().get("result_data");
                        if (CollectionUtil.isNotEmpty(list)) {
                            EventBus.getInstance().post(new PickEvents.PickAlbumEvent(list));
                        }
                    }
                    finish();
                    break;
                case REQUEST_CAMERA:
                    // With cropping on, the camera photo goes to the crop screen, whose output
                    // target is the same temp file, so a single event covers both steps.
                    if (this.param.isCrop()) {
                        File cameraFile = getTempFile();
                        //打开裁剪框
                        Intent intent = buildCropIntent(Uri.fromFile(cameraFile));
                        startActivityForResult(intent, REQUEST_CROP);
                    } else {
                        EventBus.getInstance().post(new PickEvents.PickCameraEvent(Arrays.asList(getTempFile())));
                        finish();
                    }
                    break;
                case REQUEST_CROP:
                    // Reports the temp file the crop screen was told to write, for crops started
                    // from either the camera or the album.
                    EventBus.getInstance().post(new PickEvents.PickCameraEvent(Arrays.asList(getTempFile())));
                    finish();
                    break;
            }
        }
    }

    /**
     * Returns the same path on every call as long as the param's file name and cameraFileName are
     * unchanged. The camera intent, crop extras and result handling all rely on this.
     */
    private File getTempFile() {
        return new File(FileUtils.getTempPath(), resolveFileName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a rebuilt activity resolves the same temp file the camera was told to
        // write.
        outState.putString(CAMERA_FILE_KEY, cameraFileName);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the activity's window goes away, so the dialog
        // does not leak.
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancellation, so the waiting PickPic is told and unregisters itself.
        EventBus.getInstance().post(new PickEvents.PickCancelEvent());
        finish();
    }


    @Override
    public void onTakePhoto(Dialog dialog) {
        if (param != null) {
            try {
                startActivityForResult(buildCameraIntent(), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                UiTools.showToast(this, "你未安装相机程序!");
            }
        }
    }

    private String resolveFileName() {
        String fileName = this.param.getFileName();
        // A non-empty param file name wins; a null or empty one falls back to the time-based
        // cameraFileName.
        return TextUtils.isEmpty(fileName) ? this.cameraFileName : fileName;
    }


    @Override
    public void onChooseAlbum(Dialog dialog) {
        showPickOptions();
    }

    private void showPickOptions() {
        // A count of 1 or less opens the single picker, routed through the cropper when isCrop is
        // set. Larger counts open the multi picker capped at that count, and no crop is offered
        // there.
        if (this.param.getCount() <= 1) {
            if (this.param.isCrop()) {
                // The request is made under REQUEST_CROP, so its result is read as the temp file
                // named in the crop extras.
                startActivityForResult(buildCropAlbumIntent(), REQUEST_CROP);
            } else {
                startActivityForResult(buildAlbumIntent(), REQUEST_ALBUM);
            }
        } else if (this.param.getCount() > 1) {
            Intent intent = buildMultiAlbumIntent();
            startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            LogUtils.e("pickParam.getCount()==" + this.param.getCount());
        }
    }

    @Override
    public void onChooseCancel(Dialog dialog) {
        EventBus.getInstance().post(new PickEvents.PickCancelEvent());
        finish();
    }

    public Intent buildCameraIntent() {
        // Asks the camera to write the full image to the temp file; the result intent is never
        // read for image data.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
        cameraIntent.putExtra("return-data", true);
        return cameraIntent;
    }

    public Intent buildAlbumIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .targetAlbumClass(AlbumSinglePickerActivity.class)
                .build();
    }

    public Intent buildMultiAlbumIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .selectionMax(param.getCount())
                .targetAlbumClass(AlbumChooserActivity.class)
                .build();
    }

    private Intent buildCropAlbumIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .targetAlbumClass(AlbumSinglePickerActivity.class)
                .className(CropImageActivity.class.getName())
                .nextIntentParameter(buildCropExtras())
                .build();
    }

    private Intent buildCropIntent(Uri uri) {
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.setData(uri);
        cropIntent.putExtras(buildCropExtras());
        return cropIntent;
    }

    /**
     * The crop output target is the same temp file as the camera's, and output_w and output_h come
     * straight from the param.
     */
    private Bundle buildCropExtras() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
        bundle.putInt("output_w", param.getWidth());
        bundle.putInt("output_h", param.getHeight());
        return bundle;
    }

    @Override
    public void finish() {
        // Every close path goes through this override, so each finish suppresses the exit
        // animation.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
