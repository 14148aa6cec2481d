/*
 * Runs a two-step phone-change flow inside R.id.framelayout. onCreate sets up the title bar and
 * shows step one. showStepTwo later swaps in step two, passing the old number as the "old_phone"
 * argument. Both fragments are created together in showStepOneFragment, so showStepTwo works only
 * after onCreate has run.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.ModifyNewPhoneStepOneFragment;
import com.fentadex.logistics.common.ui.fragment.ModifyPhoneWithNewPhoneStepTwoFragment;

public class ModifyPhoneWithNewPhoneActivity extends CommonActivity {

    ModifyPhoneWithNewPhoneStepTwoFragment stepTwoFragment;
    ModifyNewPhoneStepOneFragment stepOneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_new_phone);

        initViews();
        showStepOneFragment();
    }

    private void showStepOneFragment() {
        stepOneFragment = new ModifyNewPhoneStepOneFragment();
        // The step-two fragment is built here, ahead of time, so it already exists when
        // showStepTwo sets its arguments.
        stepTwoFragment  = new ModifyPhoneWithNewPhoneStepTwoFragment();
        // Skips the commit once the activity is finishing, so no fragment transaction starts on a
        // closing activity.
        if (!isFinishing()){
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.framelayout, stepOneFragment).commit();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.modify_phone));
        Button commonButton = (Button) findViewById(R.id.btn_title_right_text);
        commonButton.setText(getString(R.string.contact_client_service));
        commonButton.setOnClickListener(new ModifyPhoneServiceCallClickListener(this));
        findViewById(R.id.btn_title_left_img).setOnClickListener(new ModifyPhoneFinishClickListener(this));
    }

    public void showStepTwo(String oldPhone){
        Bundle args = new Bundle();
        args.putString("old_phone", oldPhone);
        // Arguments are attached before the commit, so step two can read old_phone when it is
        // created. The replace adds no back-stack entry, so the fragment manager cannot restore
        // step one on Back.
        stepTwoFragment.setArguments(args);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.framelayout, stepTwoFragment)
                    .commit();
        }
    }
}
