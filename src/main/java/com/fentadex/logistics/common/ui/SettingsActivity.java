/*
 * Shows the settings ("more") screen. Its title bar and menu rows all route to one onClick, which
 * opens a screen or starts an action for each view id: feedback, update check, FAQ page, about,
 * share, network test, and a service-center call. onResume and onPause forward to MobclickAgent,
 * so the analytics library sees when this screen is in the foreground.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.ShareActivity;
import com.fentadex.ymm.lib_ping.PingActivity;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib_config_center.ConfigManager;

import java.util.List;

import app.logging.EventReporter;
import web.urls.WebUrls;

public class SettingsActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ImageView leftButton = (ImageView) findViewById(R.id.btn_title_left_img);
        TextView titleText = (TextView) findViewById(R.id.tv_title);

        leftButton.setOnClickListener(this);

        titleText.setText(getString(R.string.more));

        findViewById(R.id.item_check_version).setOnClickListener(this);
        findViewById(R.id.item_problems).setOnClickListener(this);
        findViewById(R.id.item_suggest).setOnClickListener(this);
        findViewById(R.id.item_tell_friends).setOnClickListener(this);
        findViewById(R.id.item_about_us).setOnClickListener(this);
        findViewById(R.id.item_network_test).setOnClickListener(this);
        findViewById(R.id.item_call_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_suggest:
                startActivity(new Intent(getBaseContext(), SuggestionActivity.class));
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.item_check_version:
                // The update check is triggered first, and then a "check_version" tap event is
                // logged through EventReporter.
                YmmCheckUpgradeApi.checkUpdate(getBaseContext(), 3, false);
                EventReporter.getInstance(this).reportLog("update", "tap", "check_version", null);
                break;
            case R.id.item_problems:
                // Opens the FAQ URL in the shared web screen through WebIntentRouter, with a fixed
                // title.
                startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(SettingsActivity.this).withUrl(WebUrls.questionAnswerUrl()).withTitle("常见问题")));
                break;
            case R.id.item_about_us:
                startActivity(new Intent().setClass(getBaseContext(), AboutActivity.class));
                break;
            case R.id.item_tell_friends:
                startActivity(new Intent().setClass(this, ShareActivity.class).putExtra("arg_scene", 5));
                break;
            case R.id.item_network_test:
                // The ping URL list comes from the remote config. A null array is replaced by an
                // empty one, so PingActivity always gets a non-null arg_urls extra.
                String[] apiList = ConfigManager.getInstance().getConfig().getPingUrlArray();
                startActivity(new Intent().setClass(this, PingActivity.class)
                        .putExtra("arg_urls", apiList == null ? new String[0] : apiList));
                break;
            case R.id.item_call_service:
                ServiceCenterPhone.callServiceCenter(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent expects onResume and onPause to be called in pairs from the same activity.
        // Both calls here come after the superclass call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
