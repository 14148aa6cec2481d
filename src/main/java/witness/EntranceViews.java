/*
 * Shows the entrance banner according to its config, and opens the complaint or transport page of
 * a witness status in the web container with an empty title.
 */
package witness;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter.WebIntentBuilder;

public class EntranceViews {
    public static void showEntrance(Context context, ImageView view, EntranceConfig config) {
        // A null config leaves the view's visibility unchanged and loads nothing.
        if (config != null) {
            view.setVisibility(config.entranceFlag ? View.VISIBLE : View.GONE);
            // Posted so the sizing runs later on the UI queue, once the view has a measured width
            // to base the height on.
            view.post(new EntranceImageTask(view, context, config));
        }
    }

    public static void openComplaint(Context context, WitnessStatus status) {
        context.startActivity(WebIntentRouter.createIntent(
                new WebIntentBuilder(context)
                        .withUrl(status.complaintUrl)
                        .withTitle("")) );
    }

    public static void openTransport(Context context, WitnessStatus status) {
        context.startActivity(WebIntentRouter.createIntent(
                new WebIntentBuilder(context)
                        .withUrl(status.transportUrl)
                        .withTitle("")) );
    }
}
