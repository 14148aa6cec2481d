/*
 * Dialog chooser that offers the camera or the album as the photo source and produces an
 * ActivityRequest<Uri> for the caller to launch. Button taps go through PhotoSourceClickListener,
 * which sets the request and dismisses the dialog. The static factories build the same request
 * types without the dialog.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.fentadex.logistics.R;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.chooser.DialogChooserHolder;

import app.activityresult.ActivityRequest;
import app.activityresult.AlbumRequest;
import app.activityresult.CameraRequest;
import app.dialog.DialogKit;

public class PhotoSourcePicker extends DialogChooserHolder<ActivityRequest<Uri>> {

    public static final IGenerator<PhotoSourcePicker> generator =
            new Generator.RFL<>(PhotoSourcePicker.class, R.layout.layout_choose_picker);

    /**
     * Alternative layout for the same holder. Both layouts need btn_camera, btn_album and
     * btn_cancel views, because the constructor attaches the listener to each one.
     */
    public static final IGenerator<PhotoSourcePicker> idGenerator =
            new Generator.RFL<>(PhotoSourcePicker.class, R.layout.layout_choose_picker_4_id);

    private View.OnClickListener clickListener = new PhotoSourceClickListener(this);

    protected PhotoSourcePicker(View view) {
        super(view);
        findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        findViewById(R.id.btn_album).setOnClickListener(clickListener);
        findViewById(com.lorvonix.lib.album.R.id.btn_cancel).setOnClickListener(clickListener);
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        // Cancelable, so the back key can close the dialog without a chosen request.
        Dialog dialog = ((DialogKit.DialogBuilder) ((DialogKit.DialogBuilder) new DialogKit.DialogBuilder(context)
                .setView(getView()))
                .setCancelable(true))
                .build();
        return dialog;
    }

    public static ActivityRequest<Uri> createCameraRequest(Uri uri) {
        return new CameraRequest().setOutputUri(uri);
    }

    public static ActivityRequest<Uri> createAlbumRequest() {
        return new AlbumRequest();
    }
}
