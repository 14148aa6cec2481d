package com.fentadex.logistics.common.ui.fragment;

import android.content.Context;

import com.fentadex.logistics.common.ui.ModifyPhoneWithOldPhoneActivity;
import com.fentadex.logistics.common.ui.dialog.CommitDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

import app.account.ChangeTelephoneApi;

class OldPhoneVerifyCallback extends YMMCallBack {
    final ModifyOldPhoneStepTwoFragment owner;

    OldPhoneVerifyCallback(ModifyOldPhoneStepTwoFragment modifyOldPhoneStepTwoFragment,
            Context context) {
        super(context);
        owner = modifyOldPhoneStepTwoFragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        handleResponse((ChangeTelephoneApi.ChangeTelephoneResponse) result);
    }

    protected void handleResponse(ChangeTelephoneApi.ChangeTelephoneResponse result) {
        // Skipped when detached or when the activity is finishing.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {

            ModifyPhoneWithOldPhoneActivity activity = (ModifyPhoneWithOldPhoneActivity) owner.getActivity();
            // Info 1 opens the phone-type editor for the new number. Info 2 asks for confirmation
            // and logs out. Any other value does nothing.
            if(result.getInfo() == 1) {
                activity.openEditPhoneType(owner.phoneModifier.getPhone());
            }else if(result.getInfo() == 2) {
                new CommitDialog(owner.getActivity(), true, new CommitDialogConfirmListener(this, activity)).show();
            }
        }
    }
}
