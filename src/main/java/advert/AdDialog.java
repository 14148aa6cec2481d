/*
 * Shows one advertisement picture in a dialog tied to its owner activity. onCreate inflates the
 * layout, finds the image and exit views, and loads the picture. It then wires the exit button to
 * plain dismissal and the image to AdClickListener, which reports the click and may open the ad's
 * entry.
 */
package advert;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.model.Advertisement;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.inbox.R;
import com.lorvonix.lib.loader.ImageLoader;

import app.util4.ServerUrls;

public class AdDialog extends Dialog {
    private ImageView imageView;
    private Advertisement ad;

    public AdDialog(Activity activity, Advertisement ad) {
        super(activity, R.style.NobackDialog);
        setOwnerActivity(activity);
        this.ad = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fentadex.logistics.R.layout.dialog_ad);
        imageView = (ImageView) findViewById(com.lorvonix.lib.ui.R.id.image);
        View exitButton = findViewById(com.fentadex.logistics.R.id.exit);
        // Must follow the findViewById calls, because loadPicture writes into imageView and hangs
        // the click handler on it.
        loadPicture(ad);
        exitButton.setOnClickListener(new AdDialogDismissListener(this));
    }

    private void loadPicture(final Advertisement advertisement){
        // With a null ad no picture loads and the image gets no click handler, so only the exit
        // button does anything.
        if (advertisement != null){
            LogUtil.d("AdDialog" , ServerUrls.toFileUrl(advertisement.getPictures()));
            ImageLoader.with(getContext()).load(ServerUrls.toFileUrl(advertisement.getPictures())).centerCrop().into(imageView);

            imageView.setOnClickListener(new AdClickListener(this, advertisement));
        }
    }
}
