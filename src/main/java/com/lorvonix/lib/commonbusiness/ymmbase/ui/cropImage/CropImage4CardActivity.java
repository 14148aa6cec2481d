/*
 * Lets the user crop one image to a size chosen by the caller and writes the result to a
 * destination Uri. onCreate takes the source from the intent data, or else from the first File in
 * a result_data list extra, and takes the destination from MediaStore.EXTRA_OUTPUT; it finishes at
 * once if either is missing. Confirm calls initView on the crop view and cancel just finishes. A
 * bitmap delivered to the CropCallback is saved as JPEG, and the activity returns RESULT_OK.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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

public class CropImage4CardActivity extends Activity {

    private static final String TAG = "CropImage";

    /**
     * Extra keys for the crop width and height, each defaulting to 300 when absent.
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
        // getExtras returns null for an intent with no extras, so callers must always supply
        // EXTRA_OUTPUT; the Uri read here is checked only after the source fallback.
        Bundle extras = intent.getExtras();
        this.saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

        if (this.dataUri == null) {
            // Unchecked cast of the extra; only the first file is used, and an absent or empty
            // list leaves the source null.
            List<File> files = (List<File>) intent.getSerializableExtra("result_data");
            if (CollectionUtil.isNotEmpty(files)) {
                this.dataUri = Uri.fromFile(files.get(0));
            }
        }

        if (this.dataUri == null || this.saveUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image_4_card);

        cropImage = (CropImageView) findViewById(R.id.crop_image);
        // Zoom is capped at 2x, and RGB_565 output drops alpha and uses two bytes per pixel.
        cropImage.setCropSize(intent.getIntExtra(PARAM_OUTPUT_W, 300), intent.getIntExtra(PARAM_OUTPUT_H, 300));
        cropImage.setMaxScale(2.0f);
        cropImage.setCropConfig(Bitmap.Config.RGB_565);
        cropImage.setCropCallback(callback);
        cropImage.setForeground(new ColorDrawable(0x99000000));

        cropImage.setImageURI(this.dataUri);

        findViewById(R.id.btn_cancel).setOnClickListener(clickL);
        findViewById(R.id.btn_confirm).setOnClickListener(clickL);

    }

    private View.OnClickListener clickL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_confirm) {
                cropImage.initView();
            } else if (id == R.id.btn_cancel) {
                finish();
            }
        }

    };

    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {

        @Override
        public void onCropped(Bitmap image) {
            // A null bitmap only shows a toast; the activity stays open for another try.
            if (image == null) {
                Toast.makeText(CropImage4CardActivity.this, "Fail to crop!", Toast.LENGTH_SHORT).show();
            } else {
                OutputStream os = null;
                try {
                    // If the resolver returns a null stream nothing is written, and an IOException
                    // is only logged; either way RESULT_OK is still returned below.
                    os = getContentResolver().openOutputStream(saveUri);
                    if (os != null) {
                        image.compress(Bitmap.CompressFormat.JPEG, 75, os);
                    }
                } catch (IOException ex) {
                    LogUtil.e(TAG, "Cannot open file: " + saveUri, ex);
                } finally {
                    CleanUtils.closeSilently(os);
                }

                // The destination Uri string goes into the result Intent as its action, not its
                // data.
                setResult(RESULT_OK, new Intent(CropImage4CardActivity.this.saveUri.toString()));

                finish();
            }
        }

    };

}
