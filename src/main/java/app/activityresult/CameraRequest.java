/*
 * Builds an image-capture Intent that writes the photo to a caller-given Uri, and reports that Uri
 * on success.
 */
package app.activityresult;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

/**
 * 请求拍照，返回照片保存的地址
 */
public class CameraRequest extends ActivityRequest<Uri> {

    /**
     * Copied per instance in the constructor, so setOutputUri changes only that request's Intent.
     */
    private static final Intent cameraIntent =
            new Intent().setAction(MediaStore.ACTION_IMAGE_CAPTURE);

    private Uri outputUri;

    public CameraRequest() {
        super(new Intent(cameraIntent), null);
    }

    public CameraRequest setOutputUri(Uri uri) {
        this.outputUri = uri;
        getRequest().putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return this;
    }

    /**
     * 获取拍摄照片后保存的位置
     */
    public Uri getOutputUri() {
        return outputUri;
    }

    /**
     * 转换请求拿到的结果为实际地址
     *
     * @param aReturn 结果码和返回的 Intent
     * @return 照片地址，未成功时为 null
     */
    @Override
    public Uri convert(Pair<Integer, Intent> aReturn) {
        // The Uri comes from this request's own EXTRA_OUTPUT, not from the returned Intent. It is
        // null on a non-OK code, or when setOutputUri was never called.
        return aReturn.first == RESULT_OK
                ? (Uri) getRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
    }
}
