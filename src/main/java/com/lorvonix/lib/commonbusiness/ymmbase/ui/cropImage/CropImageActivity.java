/*
 * Crops one image to a caller-given size, with rotation in both directions, and writes the result
 * to a destination Uri. The source is the intent data or else the first File in a result_data list
 * extra, and the destination is MediaStore.EXTRA_OUTPUT; the activity finishes at once if either
 * is missing. Save calls initView on the crop view and discard finishes. A bitmap delivered to the
 * CropCallback is stored as JPEG, and RESULT_OK is returned. Unlike the card and ID variants in
 * this package, no foreground drawable is set.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fentadex.ymm.widget.CropImageView;
import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImage";

    /**
     * Extra keys for crop width and height, each falling back to 300.
     */
    public static final String PARAM_OUTPUT_W = "output_w";
    public static final String PARAM_OUTPUT_H = "output_h";

    private Uri dataUri;
    private Uri saveUri;

    private CropImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        this.dataUri = intent.getData();
        // getExtras is null for an intent without extras, so EXTRA_OUTPUT must always be supplied;
        // its null check waits until after the source fallback.
        Bundle extras = intent.getExtras();
        this.saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

        if (this.dataUri == null) {
            // Unchecked cast; only the first file is taken, and a missing or empty list leaves the
            // source null so the activity finishes below.
            List<File> files = (List<File>) intent.getSerializableExtra("result_data");
            if (CollectionUtil.isNotEmpty(files)) {
                this.dataUri = Uri.fromFile(files.get(0));
            }
        }

        if (this.dataUri == null || this.saveUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image);

        cropImage = (CropImageView) findViewById(R.id.crop_image);
        // Zoom stops at 2.5x, and RGB_565 output carries no alpha and uses two bytes per pixel.
        cropImage.setCropSize(intent.getIntExtra(PARAM_OUTPUT_W, 300), intent.getIntExtra(PARAM_OUTPUT_H, 300));
        cropImage.setMaxScale(2.5f);
        cropImage.setCropConfig(Bitmap.Config.RGB_565);
        cropImage.setCropCallback(callback);
        cropImage.setImageURI(this.dataUri);

        findViewById(R.id.btn_right).setOnClickListener(clickL);
        findViewById(R.id.btn_left).setOnClickListener(clickL);
        findViewById(R.id.btn_save).setOnClickListener(clickL);
        findViewById(R.id.btn_discard).setOnClickListener(clickL);

    }

    private View.OnClickListener clickL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The left and right buttons rotate the locator by the same amount in opposite
            // directions.
            if (id == R.id.btn_left) {
                cropImage.getLocator().rotate(-90);
            } else if (id == R.id.btn_right) {
                cropImage.getLocator().rotate(90);
            } else if (id == R.id.btn_save) {
                cropImage.initView();
            } else if (id == R.id.btn_discard) {
                finish();
            }
        }

    };

    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {

        @Override
        public void onCropped(Bitmap image) {
            // A null bitmap only triggers a toast; the activity stays open so the crop can be
            // retried.
            if (image == null) {
                Toast.makeText(CropImageActivity.this, "Fail to crop!", Toast.LENGTH_SHORT).show();
            } else {
                OutputStream os = null;
                try {
                    // Nothing is written when the resolver returns a null stream, and an
                    // IOException is only logged; RESULT_OK is still returned below either way.
                    os = getContentResolver().openOutputStream(saveUri);
                    if (os != null) {
                        image.compress(Bitmap.CompressFormat.JPEG, 75, os);
                    }
                } catch (IOException ex) {
                    LogUtil.e(TAG, "Cannot open file: " + saveUri, ex);
                } finally {
                    CleanUtils.closeSilently(os);
                }

                // The destination Uri string becomes the action of the result Intent, not its
                // data.
                setResult(RESULT_OK, new Intent(CropImageActivity.this.saveUri.toString()));

                finish();
            }
        }

    };

}
