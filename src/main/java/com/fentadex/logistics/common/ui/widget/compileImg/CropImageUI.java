/*
 * Activity that crops a picture. It reads the source URI from the intent data, the output size
 * from the outputX and outputY extras (300 each by default), and the target URI from the "output"
 * extra. It shows the picture in a CropScaleImageView and wires the save, discard, left and right
 * buttons to listener objects that get this activity. saveResult then writes the crop and closes
 * the screen.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.fentadex.logistics.R;

import util.ImageUtils;
import util.Logger;
import util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageUI extends Activity {
	private static final String TAG = "CropImage";
	private Uri sourceUri;
	private Uri outputUri;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int outputX = 300;
	private int outputY = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		sourceUri = intent.getData();
		outputY = intent.getIntExtra("outputY", 300);
		outputX = intent.getIntExtra("outputX", 300);
		initViews();

		outputUri = intent.getExtras().getParcelable("output");
	}

	private void initViews()
	{
		setContentView(R.layout.activity_crop_image2);

		final CropScaleImageView cropImage = (CropScaleImageView)findViewById(R.id.image);
		Bitmap bitmap = null;
		try {
			bitmap = ImageUtils.decodeBitmap(this, sourceUri, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cropImage.setImage(new BitmapDrawable(getResources(), bitmap), outputX, outputY);
		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this,cropImage));
		findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
		findViewById(R.id.left).setOnClickListener(new LeftClickListener(this,cropImage));
		findViewById(R.id.right).setOnClickListener(new RightClickListener(this,cropImage));
	}



	/**
	 * Compresses the bitmap as JPEG at quality 75 into the output URI. It then sets RESULT_OK with
	 * an intent whose action is that URI string, even if opening the stream failed, in which case
	 * the failure is only logged. With no output URI, nothing is written and no result is set. In
	 * every case the bitmap is recycled, so the caller must not use it afterwards, and the
	 * activity finishes.
	 */
	final void saveResult(Bitmap result) {
		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(outputUri);
				if (outputStream != null) {
					result.compress(compressFormat, 75, outputStream);
				}
			} catch (IOException ex) {
				Logger.logError(TAG, "Cannot open file: " + outputUri, ex);
			} finally {
				StreamUtils.closeQuietly(outputStream);
			}

			Bundle extras = new Bundle();
			setResult(RESULT_OK, new Intent(outputUri.toString()).putExtras(extras));
		}
		result.recycle();
		finish();
	}
}
