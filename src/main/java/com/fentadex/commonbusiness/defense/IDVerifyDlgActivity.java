/*
 * ID-verification dialog that only supplies its layout; input and submit work as in
 * VerificationDlgActivity.
 */
package com.fentadex.commonbusiness.defense;

import res.AppResources;

public class IDVerifyDlgActivity extends VerificationDlgActivity {
    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.activity_dialog_id_verify;
    }
}
