/*
 * Builds an Intent for an in-app crop screen, with setters for the screen variant, the source
 * image, the output Uri and the output size. On success it reports the output Uri.
 */
package app.activityresult;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImage4CardActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImage4IDActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;

/**
 * 请求获取裁剪的位图，请求参数为裁剪前的图片，返回参数为裁剪后的图片
 */
public class CropRequest extends ActivityRequest<Uri> {

    /**
     * Copied in the constructor, so the setters below, which all modify getRequest() in place,
     * never touch this template.
     */
    private static final Intent cropIntent =
            new Intent(LogisticsApplication.getInstance(), CropImageActivity.class);

    public CropRequest() {
        super(new Intent(cropIntent), null);
    }

    public CropRequest setSourceUri(Uri uri) {
        getRequest().setData(uri);
        return this;
    }

    /**
     * Replaces the target class on the same Intent. setIdCardMode and setBankCardMode override
     * each other and the default, so the last call wins.
     */
    public CropRequest setIdCardMode() {
        getRequest().setClass(LogisticsApplication.getInstance(), CropImage4IDActivity.class);
        return this;
    }

    public CropRequest setBankCardMode() {
        getRequest().setClass(LogisticsApplication.getInstance(), CropImage4CardActivity.class);
        return this;
    }

    public CropRequest setOutputUri(Uri uri) {
        getRequest().putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return this;
    }

    public CropRequest setOutputSize(int w, int h) {
        getRequest().putExtra("output_w", w)
                .putExtra("output_h", h);
        return this;
    }

    @Override
    public Uri convert(Pair<Integer, Intent> aReturn) {
        // As in CameraRequest, the result is the EXTRA_OUTPUT set on the request. It is null on a
        // non-OK code or if setOutputUri was never called.
        return aReturn.first == RESULT_OK
                ? (Uri) getRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
    }
}
