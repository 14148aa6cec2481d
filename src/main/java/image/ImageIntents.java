package image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;

import java.io.File;

/**
 * Intents for picking an image from the system album and for cropping one with the app's crop
 * screen. The crop writes its output to the shared temp file (FileUtils.getTempFilePath()).
 */
public class ImageIntents {

    public static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static Intent cropIntent(Context context, Uri source, int outputWidth, int outputHeight) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getTempFilePath())));
        intent.putExtra(CropImageActivity.PARAM_OUTPUT_W, outputWidth);
        intent.putExtra(CropImageActivity.PARAM_OUTPUT_H, outputHeight);
        return intent;
    }
}
