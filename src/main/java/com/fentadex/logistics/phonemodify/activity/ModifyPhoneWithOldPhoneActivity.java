/*
 * Runs the two-step old-phone flow in R.id.framelayout, in the same way as the new-phone flow:
 * step one is placed in onCreate, and showStepTwo hands the phone to step two under "old_phone".
 * The activity is the back button's click listener. Two exit routes are available to the
 * fragments. openLoginVerify restarts at LoginVerifyActivity in a fresh task.
 * openChooseEditPhoneType returns to the chooser, which redirects to the committed page.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.phonemodify.fragment.ModifyPhoneWithOldPhoneStepOneFragment;
import com.fentadex.logistics.phonemodify.fragment.ModifyPhoneWithOldPhoneStepTwoFragment;

public class ModifyPhoneWithOldPhoneActivity extends CommonActivity implements View.OnClickListener {
    private ModifyPhoneWithOldPhoneStepOneFragment stepOneFragment;
    private ModifyPhoneWithOldPhoneStepTwoFragment stepTwoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_old_phone);
        initTitle();
        initFragments();

    }

    private void initFragments() {
        // The back button listener is registered here, before the fragments, and onClick finishes
        // on that id.
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        stepOneFragment = new ModifyPhoneWithOldPhoneStepOneFragment();
        stepTwoFragment = new ModifyPhoneWithOldPhoneStepTwoFragment();

        // Skips the fragment-manager calls while the activity is already closing.
        if (!isFinishing()) {
            getSupportFragmentManager().a()
                    .b(R.id.framelayout, stepOneFragment)
                    .h();
        }
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    public void showStepTwo(String phone) {
        Bundle args = new Bundle();
        // Step two reads the phone from its arguments, so they are set before the fragment is
        // placed.
        args.putString("old_phone", phone);
        stepTwoFragment.setArguments(args);
        if (!isFinishing()) {
            // The slide animations come first, then stepTwoFragment is placed in the same
            // container, as in step one.
            getSupportFragmentManager().a()
                    .a(R.anim.slide_right_in, R.anim.slide_left_out)
                    .b(R.id.framelayout, stepTwoFragment)
                    .h();
        }
    }

    public void openLoginVerify() {
        Intent intent = new Intent(this, LoginVerifyActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. The pair makes LoginVerifyActivity
        // the only activity of a new task, which drops this flow and the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openChooseEditPhoneType(String committedPhone) {
        // The intent carries CLEAR_TOP and the committed flag. If the chooser is in the stack,
        // this activity is closed and the chooser forwards on to
        // ModifyPhoneRequestCommittedActivity.
        startActivity(ChooseEditPhoneTypeActivity.newIntent(this,committedPhone));
    }
}
