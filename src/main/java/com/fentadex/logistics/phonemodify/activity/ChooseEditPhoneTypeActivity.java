/*
 * Lets the user choose whether to change the phone through the old phone or the new phone, and
 * starts the matching activity. It also acts as a redirect. When it is launched through newIntent
 * with the committed flag, it opens ModifyPhoneRequestCommittedActivity with the submitted phone
 * and finishes itself. handleIntent runs from both onCreate and onNewIntent, so the redirect works
 * for a new instance and for a reused one. The ButterKnife binding made in onCreate is released in
 * onDestroy.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.R;

public class ChooseEditPhoneTypeActivity extends CommonActivity {
    public static final String EXTRA_GO_TO_COMMITTED_PAGE = "go_to_committed_page";
    public static final String EXTRA_COMMITTED_PHONE = "committed_phone";

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_edit_phone);
        // unbinder must be set here because onDestroy unbinds it without checking for null.
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone);

        // Runs after the layout is bound, so a redirecting launch still builds the screen before
        // it finishes.
        handleIntent(getIntent());
    }

    @OnClick({R.id.tv_use_old_phone, R.id.tv_use_new_phone, R.id.btn_title_left_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_use_old_phone:
                startActivity(new Intent(this, ModifyPhoneWithOldPhoneActivity.class));
                break;
            case R.id.tv_use_new_phone:
                startActivity(new Intent(this, ModifyPhoneWithNewPhoneActivity.class));
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if it is called twice, and onDestroy runs once per instance.
        unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Defaults to false, so a plain launch, such as the one without extras, just shows the
        // choice screen.
        boolean dispatchToCommitPage = intent.getBooleanExtra(EXTRA_GO_TO_COMMITTED_PAGE, false);
        // May be null. The committed page then receives no phone extra and shows an empty masked
        // number.
        String committedPhone = intent.getStringExtra(EXTRA_COMMITTED_PHONE);
        if (dispatchToCommitPage) {
            startActivity(ModifyPhoneRequestCommittedActivity.newIntent(this, committedPhone));
            // Finishing removes the chooser, so pressing back on the committed page does not
            // return here.
            finish();
        }
    }

    public static Intent newIntent(Activity activity, String requestPhone) {
        Intent intent = new Intent(activity, ChooseEditPhoneTypeActivity.class);
        intent.putExtra(EXTRA_GO_TO_COMMITTED_PAGE, true);
        intent.putExtra(EXTRA_COMMITTED_PHONE, requestPhone);
        // CLEAR_TOP closes any activities above an existing chooser in the stack. Depending on
        // launch mode, the intent then reaches onCreate or onNewIntent, and both call
        // handleIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }
}
