/*
 * Dialog button listener that does nothing, used for the negative button of the UnionPay install
 * prompt.
 */
package app.unionpay;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
