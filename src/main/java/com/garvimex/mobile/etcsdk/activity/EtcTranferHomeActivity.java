/*
 * Hosts the ETC transfer and recharge home screen, with a ViewPager over a fragment list that
 * holds a single EtcPrechargeFragment. When offline, onCreate hands off to CommonUtils.openPage
 * and finishes. Otherwise it initialises EtcSdkHelper, wires the views in initViews and hides the
 * right title button. The static cardNo, plateNum and packageName fields let other screens put
 * values in place before starting it, as EtcOrderDetailsActivity does for card and plate.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.EtcSdkHelper;
import app.util.CommonUtils;
import com.garvimex.mobile.application.BaseApplication;
import res.AppResources;

import java.util.ArrayList;

public class EtcTranferHomeActivity extends FragmentActivity {

    private static final String TAG = "etcsdk";

    TextView titleView;
    LinearLayout progressLayout;
    LinearLayout etcLayout;
    LinearLayout rechargeLayout;
    
    private TextView rechargeTextView;
    private TextView etcTextView;
    private ViewPager viewPager;
    protected ImageView leftButton;
    protected ImageView rightButton;
    /**
     * Static, so a single value is shared by all instances and lasts as long as the process;
     * callers set it before starting this activity.
     */
    public static String cardNo = "";
    public static String plateNum = "";
    private ImageView arrowImage;
    private TextView shipTextView;
    public static String packageName = "";
    RelativeLayout titleLayout;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(AppResources.LayoutIds.layout_quancun_home);
        super.onCreate(savedInstanceState);
        if (!BaseApplication.isOnline) {
            CommonUtils.openPage(this, "");
            this.finish();
        } else {
            EtcSdkHelper.init(this);
            initViews();
            rightButton.setVisibility(View.GONE);
        }

    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when initViews
     * attaches it to the pager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);



    /**
     * 初始化
     */
    private void initViews() {
        progressLayout = (LinearLayout) findViewById(AppResources.Ids.progress_layout);
        etcLayout = (LinearLayout) findViewById(AppResources.Ids.layout_etc);
        rechargeLayout = (LinearLayout) findViewById(AppResources.Ids.layout_recharege);
        rechargeTextView=(TextView) findViewById(AppResources.Ids.txt_recharege);
        etcTextView=(TextView) findViewById(AppResources.Ids.txt_etc);
        viewPager = (ViewPager) findViewById(AppResources.Ids.my_viewpage);
        leftButton = (ImageView) findViewById(AppResources.Ids.left_btn);
        rightButton = (ImageView) findViewById(AppResources.Ids.right_btn);
        arrowImage = (ImageView) findViewById(AppResources.Ids.jiantou_right);
        titleView = (TextView) findViewById(AppResources.Ids.title);
        shipTextView = (TextView) findViewById(AppResources.Ids.txt_ship);
        titleLayout = (RelativeLayout) findViewById(AppResources.Ids.setting_title);
        titleView.setText("");

        leftButton.setOnClickListener(new BackClickListener(this));

        // The list must be filled before the adapter is set, because getCount reads its size; with
        // one fragment added, the pager has exactly one page.
        fragments.add(new EtcPrechargeFragment());

        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The notice text is set and then hidden at once. The arrow image shows the close icon,
        // and PromptCloseListener handles taps on it.
        shipTextView.setText("目前只支持山东ETC卡充值/写卡。");
        shipTextView.setVisibility(View.GONE);
        arrowImage.setImageResource(AppResources.Icons.prompt_delete);
        arrowImage.setOnClickListener(new PromptCloseListener(this));
    }

    /**
     * Backed by the activity's fragments list. FragmentPagerAdapter keeps fragments it has created
     * in the FragmentManager, so getItem is called only when a position's fragment is not already
     * there.
     */
    private class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
