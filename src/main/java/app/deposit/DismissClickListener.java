/*
 * Click listener that dismisses the DepositIntroDialog it was built with.
 */
package app.deposit;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final DepositIntroDialog dialog;

    DismissClickListener(DepositIntroDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
