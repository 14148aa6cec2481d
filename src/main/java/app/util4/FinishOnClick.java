/*
 * Dialog button listener that finishes the given activity whichever button is clicked; UiHelper
 * uses it for its OK button.
 */
package app.util4;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClick implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishOnClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
