/*
 * Runs the two-step new-phone flow inside R.id.framelayout. Both step fragments are created in
 * onCreate, and step one is placed in the container straight away. A step-one fragment is expected
 * to call showStepTwo with the entered phone, which passes that phone as an argument and swaps in
 * step two with slide animations. The title bar adds a client-service call button and a back
 * button that finishes. The fragment-manager calls run only while the activity is not finishing.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCallHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.phonemodify.fragment.ModifyPhoneWithNewPhoneStepOneFragment;
import com.fentadex.logistics.phonemodify.fragment.ModifyPhoneWithNewPhoneStepTwoFragment;

public class ModifyPhoneWithNewPhoneActivity extends CommonActivity {
    ModifyPhoneWithNewPhoneStepOneFragment stepOneFragment;
    ModifyPhoneWithNewPhoneStepTwoFragment stepTwoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_new_phone);
        initTitleBar();
        initFragments();
    }

    private void initFragments() {
        // Both fragments are created together so that showStepTwo can reuse stepTwoFragment. A
        // call to showStepTwo before initFragments would hit a null field.
        stepOneFragment = new ModifyPhoneWithNewPhoneStepOneFragment();
        stepTwoFragment = new ModifyPhoneWithNewPhoneStepTwoFragment();

        // Skips the fragment-manager calls while the activity is already closing.
        if (!isFinishing()) {
            getSupportFragmentManager().a()
                    .b(R.id.framelayout, stepOneFragment)
                    .h();
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.modify_phone));
        Button clientServiceBt = (Button) findViewById(R.id.btn_title_right_text);
        clientServiceBt.setText(getString(R.string.contact_client_service));

        // The right title button is reused here as a client-service call button with its own
        // label.
        clientServiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceCallHelper.callClientService(ModifyPhoneWithNewPhoneActivity.this);
            }
        });
        findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showStepTwo(String inputPhone) {
        Bundle arguments = new Bundle();
        // The phone is stored under "old_phone", the same key that the old-phone flow uses for its
        // step two.
        arguments.putString("old_phone", inputPhone);
        stepTwoFragment.setArguments(arguments);
        if (!isFinishing()) {
            // The slide_right_in and slide_left_out animations are passed together with
            // stepTwoFragment for the container.
            getSupportFragmentManager().a()
                    .a(R.anim.slide_right_in, R.anim.slide_left_out)
                    .b(R.id.framelayout, stepTwoFragment)
                    .h();
        }
    }
}
