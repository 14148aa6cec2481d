/*
 * Click handler for the dialog's exit button that only dismisses the dialog.
 */
package advert;

import android.view.View;

class AdDialogDismissListener implements View.OnClickListener {
    final AdDialog dialog;

    AdDialogDismissListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

};
