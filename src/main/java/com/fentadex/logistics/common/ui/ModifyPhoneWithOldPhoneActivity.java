/*
 * Hosts the old-phone variant of the phone-change flow. Step one is shown in R.id.framelayout at
 * startup, and showStepTwo swaps in step two with the old number as "old_phone". Two public
 * methods let the steps leave the flow, either for login verification or for choosing how to edit
 * the phone. The title-bar back button finishes the activity.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.ModifyOldPhoneStepOneFragment;
import com.fentadex.logistics.common.ui.fragment.ModifyOldPhoneStepTwoFragment;

public class ModifyPhoneWithOldPhoneActivity extends CommonActivity implements View.OnClickListener {


    private ModifyOldPhoneStepOneFragment stepOneFragment;
    private ModifyOldPhoneStepTwoFragment stepTwoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_old_phone);
        initTitle();
        initFragments();
    }

    /**
     * Also wires the back button. Both fragments are created before any transaction, so
     * showStepTwo can be called at any time after onCreate.
     */
    private void initFragments() {
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        stepOneFragment = new ModifyOldPhoneStepOneFragment();
        stepTwoFragment = new ModifyOldPhoneStepTwoFragment();
        if (!isFinishing()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framelayout, stepOneFragment)
                    .commit();
        }
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.modify_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so every other id falls
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    public void showStepTwo(String oldPhone){
        Bundle args = new Bundle();
        args.putString("old_phone", oldPhone);
        stepTwoFragment.setArguments(args);
        // Guards the commit so no transaction runs while the activity is finishing. The arguments
        // must be set before the commit so that step two can read them.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.framelayout, stepTwoFragment)
                    .commit();
        }
    }

    public void openLoginVerify() {
        Intent intent = new Intent(ModifyPhoneWithOldPhoneActivity.this, LoginVerifyActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task before the login verification
        // screen starts. That screen becomes the only activity in the task, so Back cannot return
        // to this flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openEditPhoneType(String oldPhone) {
        startActivity(ChooseEditPhoneTypeActivity.createIntent(this,oldPhone));
    }
}
