/*
 * Shows the About screen: the title, the current version, an upgrade hint, and entries for an
 * update check, a company introduction web page, the user licence and back. Taps on the about area
 * feed a hidden gesture. Each tap appends to clickHistory, and the first tap of a burst posts a
 * delayed message on clickHandler. Reaching ten entries sends an immediate message and starts
 * ConfigChangeActivity. Analytics sessions are opened and closed in onResume and onPause.
 */
package com.fentadex.logistics.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.YmmItemLayout;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib.util.AppVersionMgr;

import web.urls.WebUrls;
import app.logging.EventReporter;

import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class AboutActivity extends CommonActivity implements View.OnClickListener {

    //=====包含所有控件、业务的view
    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.btn_title_left_img)
    ImageView titleLeftImg;

    @BindView(R.id.current_ver_tv)
    TextView currentVerTv;

    @BindView(R.id.upgrade_ymmItem)
    YmmItemLayout upgradeItem;

    @BindView(R.id.introduction_ymmItem)
    YmmItemLayout introductionItem;

    @BindView(R.id.agreement_ymmItem)
    YmmItemLayout agreementItem;

    @BindView(R.id.about_us_Ll)
    LinearLayout aboutUsLl;

    /**
     * Only the size of this list matters; each tap on the about area appends a placeholder object.
     */
    LinkedList<Object> clickHistory = new LinkedList<Object>();
    /**
     * Used as the message code for every message posted to clickHandler.
     */
    private final int source = 0;
    /**
     * Receives the messages that onClick posts with code source.
     */
    private Handler clickHandler = new AboutClearHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The annotated fields stay null until this bind, so the view setup below must follow it.
        ButterKnife.bind(this);

        titleTv.setText(R.string.about_us);
        // For a version name of 3.2.0 this shows "当前版本V3.2.0".
        currentVerTv.setText(String.format("当前版本V%1$s", AppVersionMgr.getVerName(getBaseContext())));
        titleLeftImg.setOnClickListener(this);
        upgradeItem.setOnClickListener(this);
        introductionItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);

        // The right-hand hint shows the newer version's name when the upgrade library reports one,
        // and the up-to-date text otherwise.
        if (YmmCheckUpgradeApi.checkIsHasNewVersion(getBaseContext())) {
            upgradeItem.setRightHint(String.format("最新版本V%1$s", YmmCheckUpgradeApi.getNewVersionBean().getVersionName()));

        } else {
            upgradeItem.setRightHint("已是最新版本");
        }

        aboutUsLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_Ll:
                // ten taps within the handler's window open the config screen
                clickHistory.add(new Object());
                // The delayed message is posted only when none is pending. The 2000 ms window
                // therefore starts at the first tap of a burst and does not restart on later taps.
                if (!clickHandler.hasMessages(source)) {
                    clickHandler.sendEmptyMessageDelayed(source, 2000);
                }
                // The tenth tap reaches size 10. It sends an immediate message to the handler and
                // then opens the config screen.
                if (clickHistory.size() >= 10) {
                    clickHandler.sendEmptyMessage(source);
                    startActivity(ConfigChangeActivity.createIntent());
                }
                break;
            case R.id.upgrade_ymmItem:
                // Starts an update check through the upgrade library and then records the tap as
                // an event.
                YmmCheckUpgradeApi.checkUpdate(AboutActivity.this.getBaseContext(), 3, false);
                EventReporter.getInstance(this).reportLog("update", "tap", "check_version", null);
                break;
            case R.id.introduction_ymmItem:
                // Opens the about-us URL in the web SDK's screen under a fixed title.
                startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(self())
                        .withUrl(WebUrls.aboutUsUrl())
                        .withTitle("公司介绍")));
                break;
            case R.id.agreement_ymmItem:
                startActivity(UserLicenseActivity.createIntent(getBaseContext()));
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume here and onPause below are paired so the analytics library can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
