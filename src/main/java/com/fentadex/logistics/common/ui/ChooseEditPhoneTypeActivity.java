/*
 * Offers two ways to change the account phone number, through the old phone or the new one, each
 * opening its own screen. createIntent reopens this screen with a committed phone. handleIntent
 * then forwards to the committed-request page and closes this screen. That check runs for the
 * launch intent in onCreate and for any intent delivered later in onNewIntent.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.logistics.R;
import com.fentadex.logistics.phonemodify.activity.ModifyPhoneRequestCommittedActivity;

public class ChooseEditPhoneTypeActivity extends CommonActivity {

    public static final String EXTRA_GO_TO_COMMITTED_PAGE = "go_to_committed_page";
    public static final String EXTRA_COMMITTED_PHONE = "committed_phone";

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_edit_phone);
        // The returned unbinder is kept so onDestroy can release the click listeners.
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone);
        // When the committed flag is set, this finishes the screen right after it is created.
        handleIntent(getIntent());
    }

    /**
     * These ids must match the views the binder looks up; a click from any other view does nothing
     * here.
     */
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
        // Unbinding twice throws, so this must run only once per instance.
        unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same redirect check to an intent delivered to an existing instance.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing flag reads as false, so an ordinary launch stays on this screen.
        // committedPhone may be null.
        boolean goToCommittedPage = intent.getBooleanExtra(EXTRA_GO_TO_COMMITTED_PAGE, false);
        String committedPhone = intent.getStringExtra(EXTRA_COMMITTED_PHONE);

        if (goToCommittedPage) {
            startActivity(ModifyPhoneRequestCommittedActivity.newIntent(this, committedPhone));
            finish();
        }
    }

    public static Intent createIntent(Activity activity, String committedPhone) {
        Intent intent = new Intent(activity, ChooseEditPhoneTypeActivity.class);
        intent.putExtra(EXTRA_GO_TO_COMMITTED_PAGE, true);
        intent.putExtra(EXTRA_COMMITTED_PHONE, committedPhone);
        // CLEAR_TOP removes activities above an existing instance in the task, such as the
        // modify-phone screens started from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

}
