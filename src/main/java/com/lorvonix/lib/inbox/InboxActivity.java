/*
 * Hosts one of two inbox screens in R.id.fragment_container. With no group extra it shows the
 * group overview (InboxFragment with InboxMainPresenter); otherwise it shows that group's messages
 * (InboxGroupFragment with InboxGroupPresenter). A fragment the manager has already restored is
 * reused, but a new presenter is attached on every onCreate. Back always finishes with RESULT_OK.
 */
package com.lorvonix.lib.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorvonix.lib.app.framework.BaseActivity;

public class InboxActivity extends BaseActivity {
    private static final String ARG_GROUP = "group";
    private static final String ARG_GROUP_NAME = "group_name";

    public static Intent buildIntent(Context context) {
        return new Intent(context, InboxActivity.class);
    }

    public static Intent buildIntent(Context context, int group, String groupName) {
        Intent intent = new Intent(context, InboxActivity.class);
        intent.putExtra(ARG_GROUP, group);
        intent.putExtra(ARG_GROUP_NAME, groupName);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        // The value -1 marks "no group", so calling the three-argument buildIntent with group -1
        // also opens the overview.
        if (getIntent() == null || getIntent().getIntExtra(ARG_GROUP, -1) == -1) {
            createBriefView();
        } else {
            createGroupView();
        }
    }

    private void createBriefView() {
        // After recreation the restored fragment is found here, so a second one is not added on
        // top of it. The presenter is set again either way.
        InboxFragment inboxFragment = (InboxFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (inboxFragment == null) {
            inboxFragment = new InboxFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, inboxFragment).commit();
        }
        inboxFragment.setPresenter(new InboxMainPresenter(inboxFragment));
    }

    private void createGroupView() {
        InboxGroupFragment inboxGroupFragment = (InboxGroupFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (inboxGroupFragment == null) {
            inboxGroupFragment = new InboxGroupFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, inboxGroupFragment).commit();
        }
        int group = getIntent().getIntExtra(ARG_GROUP, -1);
        String groupName = getIntent().getStringExtra(ARG_GROUP_NAME);
        // The group and name come from the extras written by buildIntent. An empty or null name
        // leaves the view's title untouched, because the presenter only sets non-empty titles.
        inboxGroupFragment.setPresenter(new InboxGroupPresenter(inboxGroupFragment, group, groupName));
    }

    @Override
    public void onBackPressed() {
        // A caller that started this activity for a result receives RESULT_OK whenever back is
        // pressed.
        setResult(RESULT_OK);
        finish();
    }
}
