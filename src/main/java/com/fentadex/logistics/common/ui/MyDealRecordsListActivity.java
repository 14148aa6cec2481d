/*
 * Hosts one DealRecordsFragment under a title bar with a back button and a complain button. When
 * the app type is 2, the tab layout is hidden and the title is replaced. When the screen was
 * opened from a notification and is the only activity running in its task, back opens
 * WelcomeActivity instead of simply leaving.
 */
package com.fentadex.logistics.common.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.DealRecordsFragment;

import model.AppConfig;

public class MyDealRecordsListActivity extends CommonFragmentActivity
{
    private Fragment fragment;
    /**
     * Set once from the intent in readIntentExtras. It is read only in onBackPressed.
     */
    private boolean fromNotification=false;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_list);
        readIntentExtras();
        findViewById(R.id.btn_title_left_img).setOnClickListener(new DealRecordsBackListener(this));
        Button btnRight = (Button) findViewById(R.id.btn_title_right_text);
        btnRight.setText(R.string.complain);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new DealRecordsComplainListener(this));

        ((TextView) findViewById(R.id.tv_title)).setText("交易记录");

        // For app type 2 the title set just above is overwritten by the my_deal_records string.
        if (AppConfig.getAppType() == 2)
        {
            findViewById(R.id.layout_tab).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_deal_records);
        }
        
        showFragment();
    }
    
    private void readIntentExtras()
    {
    	fromNotification=getIntent().getBooleanExtra("isFromNotification", false
    	);
    }

    private void showFragment()
    {
        // The fragment is kept in a field, so repeated calls reuse the same instance rather than
        // creating a new one.
        if (fragment == null)
        {
            fragment = new DealRecordsFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
	public void onBackPressed()
	{
    	// Both conditions are needed. Without the notification flag, or with other activities
    	// stacked below, the normal back behavior runs.
    	if (fromNotification
				&& !hasStackedActivities(this))
		{
    		Intent intent=new Intent();
    		intent.setClass(getBaseContext(), WelcomeActivity.class);
    		startActivity(intent);
    		finish();
		}
    	else
		{
    		super.onBackPressed();
		}
		
	}
    
    private boolean hasStackedActivities(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 100 tasks, and the first task whose base activity is in this package
        // decides the result. For example, 3 running returns true and 1 returns false. If no such
        // task is found, the result is false.
        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100))
		{
			if (info.baseActivity.getPackageName().equals(context.getPackageName()))
			{
				return info.numRunning != 1;
			}
		}
        return false;
	}
}
