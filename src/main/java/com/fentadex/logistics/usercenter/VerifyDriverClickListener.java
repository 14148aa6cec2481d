/*
 * Click handler that opens driver verification at the step and hint from the captured auth info,
 * started from the parent fragment with request code 153 so the parent receives the result.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.view.View;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.logistics.verify.VerifyDriverActivity;

class VerifyDriverClickListener implements View.OnClickListener {
    final DriverAuthFailFragment fragment;
    final AuthInfo authInfo;

    VerifyDriverClickListener(DriverAuthFailFragment fragment, AuthInfo authInfo) {
        this.fragment = fragment;
        this.authInfo = authInfo;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless both this fragment and its parent are attached, since the parent
        // starts the activity.
        if (!fragment.isAdded() || fragment.getParentFragment() == null ||
                !fragment.getParentFragment().isAdded()) {
            return;
        }

        Intent intent = VerifyDriverActivity.newIntent(authInfo.getStep(),
                authInfo.getDriverHintMsg());
        fragment.getParentFragment().startActivityForResult(intent,
                153);
    }
}
