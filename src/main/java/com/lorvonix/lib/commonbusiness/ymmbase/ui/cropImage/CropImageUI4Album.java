/*
 * Lets the user crop one picture and writes the result where the caller asked. It takes the first
 * file from the serialized list in the "result_data" extra and shows it in a crop view sized to
 * the requested output. Left and right buttons turn the picture by 90 degrees. On save, it crops
 * and compresses off the UI thread, writes a JPEG to the EXTRA_OUTPUT Uri, sets the result and
 * closes. If the list is missing or empty, the activity closes at once without showing anything.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.fentadex.logistics.common.ui.widget.compileImg.CropScaleImageView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CropImageUI4Album extends Activity {

    private static final String TAG = "CropImage";
    // Output image.
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;

    /**
     * imgUri is the picture being cropped. mSaveUri is the destination read from EXTRA_OUTPUT;
     * when it is null, saving writes nothing and sets no result.
     */
    Uri imgUri, mSaveUri;
    /**
     * These 300 by 300 defaults stay in place when the caller leaves out the outputX or outputY
     * extras.
     */
    private int outputWidth = 300;
    private int outputHeight = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // This is an unchecked cast: the extra must hold a List of File, and only its first
        // element is used.
        List<File> data = (List<File>) intent.getSerializableExtra("result_data");
        if (data != null && data.size() != 0) {
            imgUri = Uri.fromFile(data.get(0));
            outputHeight = intent.getIntExtra("outputY", 300);
            outputWidth = intent.getIntExtra("outputX", 300);
        } else {
            // The return stops initCropScreen from running with a null imgUri once finish has been
            // requested.
            finish();
            return;
        }
        initCropScreen();
        Bundle extras = intent.getExtras();
        mSaveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

    }

    private CropScaleImageView mCropImage;

    private void initCropScreen() {
        setContentView(R.layout.activity_crop_image_common);
        mCropImage = findViewById(R.id.image_common);
        Bitmap source = null;
        try {
            // The picture is decoded at a bounded size of 400. If decoding fails, source stays
            // null and the drawable wraps a null bitmap.
            source = BitmapUtil.decodeWithMaxSize(this, imgUri, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), source);
        mCropImage.setImage(drawable, outputWidth, outputHeight);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Cropping and compressing run on a new thread, so saveOutput, including its finish
             // call, runs off the UI thread.
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     saveOutput(mCropImage.getCroppedBitmap());
                 }
             }).start();
            }
        });
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalidating after the rotation makes the view redraw with its new orientation.
                mCropImage.rotateImage(-90);
                mCropImage.invalidate();
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropImage.rotateImage(90);
                mCropImage.invalidate();
            }
        });
    }

    /**
     * Compresses the crop at quality 75 into the stream opened for mSaveUri. The result intent
     * uses the Uri string as its action and carries empty extras. The bitmap is recycled before
     * the activity finishes, so it must not be used after this call.
     */
    private void saveOutput(Bitmap croppedImage) {
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    croppedImage.compress(mOutputFormat, 75, outputStream);
                }
            } catch (IOException ex) {
                // The failure is logged. The finally block still closes the stream if it was
                // opened.
                LogUtil.e(TAG, "Cannot open file: " + mSaveUri, ex);
            } finally {
                CleanUtils.closeSilently(outputStream);
            }
            Bundle extras = new Bundle();
            setResult(RESULT_OK, new Intent(mSaveUri.toString()).putExtras(extras));
        }
        croppedImage.recycle();
        finish();
    }

}
