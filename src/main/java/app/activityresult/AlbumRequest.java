/*
 * Launches a single-image album picker and turns its result into a file Uri for the first picked
 * image.
 */
package app.activityresult;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.album.view.AlbumSinglePickerActivity;
import com.lorvonix.lib.album.view.CommonAlbumActivity;

import java.io.File;
import java.util.List;

/**
 * 从相册中获取图片，返回结果为该图片文件地址
 */
public class AlbumRequest extends ActivityRequest<Uri> {

    /**
     * Built once from the application context when the class loads. Each request copies it, so a
     * change to one request's Intent does not reach this shared template.
     */
    private static final Intent albumIntent =
            new CommonAlbumActivity.Builder()
                    .context(LogisticsApplication.getInstance())
                    .targetAlbumClass(AlbumSinglePickerActivity.class)
                    .build();

    public AlbumRequest() {
        super(new Intent(albumIntent), null);
    }

    /**
     * 转换请求拿到的结果为实际地址
     *
     * @param aReturn 结果码和返回的 Intent
     * @return 所选图片地址，未选择时为 null
     */
    @Override
    public Uri convert(Pair<Integer, Intent> aReturn) {
        if (aReturn.first != RESULT_OK) {
            return null;
        }
        // The list of File is read from the "result_data" extra and only its first entry is used.
        // A missing or empty list yields null.
        List<File> resultData = (List<File>) aReturn.second.getSerializableExtra("result_data");
        return resultData == null || resultData.size() == 0 ? null : Uri.fromFile(resultData.get(0));
    }
}
