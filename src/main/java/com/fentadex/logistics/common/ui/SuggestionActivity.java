/*
 * Lets the user type feedback and send it. The submit button's listener calls submitSuggestion,
 * which shows progress and sends the text through the UserCenterApi service; the result goes to
 * SuggestionSubmitCallback. Title-bar buttons close the screen or call the service center, and
 * onResume and onPause report to MobclickAgent.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.usercenter.SuggestRequest;
import com.fentadex.commonbusiness.usercenter.UserCenterApi;
import com.fentadex.logistics.R;
import com.lorvonix.lib.network.core.ServiceManager;

public class SuggestionActivity extends CommonActivity {
    EditText suggestionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        suggestionEdit = (EditText) findViewById(R.id.et_suggestion);

        findViewById(R.id.btn_title_left_img).setOnClickListener(new SuggestionFinishClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.suggestion);
        findViewById(R.id.btn_submit).setOnClickListener(new SuggestionSubmitClickListener(this));
        Button btnTitleRightText = (Button) findViewById(R.id.btn_title_right_text);
        btnTitleRightText.setText(R.string.contact_us);
        btnTitleRightText.setOnClickListener(new SuggestionServiceCallClickListener(this));
        btnTitleRightText.setVisibility(View.VISIBLE);

    }

    /**
     * Package-visible and final so the listener classes in this package can call it. The field
     * text is sent exactly as typed, including empty text, because nothing here checks it.
     */
    final void submitSuggestion() {
        // Progress appears before the request is queued. Dismissing it is left to the callback,
        // which receives this activity.
        showProgress();
        SuggestRequest request = new SuggestRequest(suggestionEdit.getText().toString(), "7");
        ServiceManager.getService(UserCenterApi.class).suggest(request).enqueue(new SuggestionSubmitCallback(SuggestionActivity.this,this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
