/*
 * Turns a tap on a photo source button into an ActivityRequest, sets it as the picker's chosen
 * value, then dismisses the picker.
 */
package app.picker;

import android.net.Uri;
import android.view.View;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;

import java.io.File;

import app.activityresult.AlbumRequest;
import app.activityresult.CameraRequest;

class PhotoSourceClickListener implements View.OnClickListener {
    final PhotoSourcePicker holder;

    PhotoSourceClickListener(PhotoSourcePicker holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // The photo file name is the temp path string with the current time in
                // milliseconds appended, giving a time-based name.
                Uri uri = Uri.fromFile(new File(FileUtils.getTempFilePath() + System.currentTimeMillis()));
                holder.setChosen(new CameraRequest().setOutputUri(uri));
                break;
            case R.id.btn_album:
                holder.setChosen(new AlbumRequest());
                break;
            // Any other view id sets nothing, but the picker is still dismissed below.
            default:
                break;
        }
        holder.dismiss();
    }
}
