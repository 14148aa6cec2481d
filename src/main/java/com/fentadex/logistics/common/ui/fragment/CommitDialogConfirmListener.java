package com.fentadex.logistics.common.ui.fragment;

import android.app.Dialog;

import com.fentadex.logistics.common.ui.ModifyPhoneWithOldPhoneActivity;
import com.fentadex.logistics.common.ui.dialog.CommitDialog;
import com.fentadex.logistics.model.AppPreferences;

class CommitDialogConfirmListener implements CommitDialog.OnCommitListener {
    final ModifyPhoneWithOldPhoneActivity activity;
    final OldPhoneVerifyCallback owner;

    CommitDialogConfirmListener(OldPhoneVerifyCallback oldPhoneVerifyCallback, ModifyPhoneWithOldPhoneActivity modifyPhoneWithOldPhoneActivity) {
        super();
        owner = oldPhoneVerifyCallback;
        activity = modifyPhoneWithOldPhoneActivity;
    }

    @Override
    public void onCommit(Dialog dialog) {
        // Confirming logs the user out. The flag is cleared, the user type is set to -1, and the
        // saved account is emptied.
        dialog.dismiss();
        AppPreferences.setLoggedIn(false);
        AppPreferences.setUserType(-1);
        AppPreferences.saveAccount("", "", -1L);
        // Login verification opens only after every stored value has been cleared.
        activity.openLoginVerify();
    }
}
