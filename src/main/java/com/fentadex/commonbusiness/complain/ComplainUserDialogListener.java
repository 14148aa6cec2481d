/*
 * Dialog button handler that finishes the activity, whichever button index arrives. It reaches the
 * activity through the user-complaint callback that built the dialog.
 */
package com.fentadex.commonbusiness.complain;

import android.content.DialogInterface;

class ComplainUserDialogListener implements DialogInterface.OnClickListener {
    final ComplainUserCallBack callBack;

    ComplainUserDialogListener(ComplainUserCallBack complainUserCallBack) {
        callBack = complainUserCallBack;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callBack.activity.finish();
    }
}
