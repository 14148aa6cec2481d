/*
 * Runs after being posted to the banner view: it sets the view's height from its measured width
 * and loads the picture, centre-cropped, into it.
 */
package witness;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvonix.lib.loader.ImageLoader;

final class EntranceImageTask implements Runnable {
    final ImageView view;
    final Context context;
    final EntranceConfig config;

    EntranceImageTask(ImageView view, Context context, EntranceConfig config) {
        this.view = view;
        this.context = context;
        this.config = config;
    }

    @Override
    public void run() {
        int w = view.getMeasuredWidth();
        // Keeps a 990 by 354 ratio; e.g. width 1080 gives 1080*354/990 = 386 after integer
        // division.
        int h = w * 354 / 990;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = h;
        ImageLoader.with(context).load(config.entryPicUrl).centerCrop().into(view);
    }
}
