/*
 * Runs the driver verification as a two-page wizard, identity first and vehicle second, in a pager
 * that cannot be swiped. It asks for the driver's existing info at startup. Each tap on the
 * confirm button runs the current page's task on a serial executor. A non-null result is merged
 * into the shared verifyData. The pager then moves forward, or on the last page verifyData is sent
 * to driverAuthenticate. Returning from the share screen and confirming the quit dialog both open
 * CarrierMainActivity with CLEAR_TOP and finish this screen.
 */
package com.fentadex.logistics.verify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.GetAuthResultService;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.ui.VerifyShareActivity;
import com.fentadex.logistics.verify.data.InfoSection;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.fentadex.logistics.verify.widget.SheetViewPager;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.network.core.Callback;
import app.async.BackgroundTask;
import app.logging.EventReporter;
import app.model2.ApiResponse;
import app.util4.ThreadUtil;
import app.verify.VerifyApi;

import java.util.concurrent.ExecutorService;

/**
 * 面向司机的验证流程
 */
public class VerifyDriverActivity extends FragmentActivity {
    /**
     * Step numbers start at 1, and onCreate subtracts 1 to get the pager index, so STEP_TWO
     * selects page 1.
     */
    public static final int STEP_ONE = 1;    // 第一步：身份信息
    public static final int STEP_TWO = 2;    // 第二步：车辆信息

    private static final String ARG_STEP = "arg_step";
    private static final String ARG_MSG = "arg_msg";
    /**
     * Only a result with this code is handled in onActivityResult.
     */
    private static final int REQUEST_VERIFY_SHARE = 966;

    /**
     * One object receives page changes, button taps, the quit dialog's confirm, and the results of
     * the page tasks.
     */
    private VerifyStepListener stepListener = new VerifyStepListener();
    private Callback<TruckInfo> loadCallback = new LoadCallback(this);
    private Callback<ApiResponse> submitCallback = new SubmitCallback(this);
    /**
     * A serial executor runs the page tasks one at a time, in the order of the taps.
     */
    private final ExecutorService executor = ThreadUtil.getSerialExecutor("verify driver");
    private TextView submitButton;
    private SheetViewPager pager;
    private String message;    // 错误提示语

    LoadingView loadingView;
    StepPagerAdapter pagerAdapter;
    /**
     * One TruckInfo is shared: each page is bound to it, each successful page result is exported
     * into it, and the last step submits it.
     */
    TruckInfo verifyData = new TruckInfo();

    /**
     * @param currentStep 当前步骤
     * @param hint        错误提示信息
     */
    public static Intent newIntent(int currentStep, String hint) {
        // Both extras are read back in onCreate, and a missing step defaults to STEP_ONE.
        return new Intent(LogisticsApplication.getInstance(), VerifyDriverActivity.class)
                .putExtra(ARG_STEP, currentStep)
                .putExtra(ARG_MSG, hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_driver);

        submitButton = (TextView) findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(stepListener);
        pagerAdapter = new StepPagerAdapter(getSupportFragmentManager());
        loadingView = (LoadingView) findViewById(R.id.loading);
        pager = (SheetViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(stepListener);
        // Turning off swiping means a page can only be left through a successful tap on the
        // confirm button.
        pager.setScrollable(false);
        // The button label is set for page 0 here because no selection event has fired for the
        // first page yet.
        stepListener.onPageSelected(0);

        loadingView.show();
        int step = getIntent().getIntExtra(ARG_STEP, STEP_ONE);
        // The step becomes a zero-based index, so step 2 selects page 1.
        pager.setCurrentItem(step - 1);
        // createFragment reads this field and passes it to a page as that page's hint when the
        // page is first built.
        message = getIntent().getStringExtra(ARG_MSG);

        VerifyApi.getVerifyService().getDriverInfo(new Object()).enqueue(loadCallback);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view shows, which covers the first load and each
        // running task.
        if (loadingView.isShowing()) {
            return;
        }

        showQuitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_VERIFY_SHARE:
                GetAuthResultService.start();
                Intent intent = new Intent(this, CarrierMainActivity.class)
                        .putExtra("is_company_goods_push", true).putExtra("verifyOver", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showQuitDialog() {
        // The cancelled result is set when the dialog opens, even if the driver then chooses to
        // continue.
        setResult(RESULT_CANCELED);
        new AlertDialog.Builder(this)
                .setMessage(R.string.hint_quit_submit)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, stepListener)
                .setNegativeButton(R.string.btn_continue_verify, null)
                .show();
    }

    final void openShareScreen() {
        startActivityForResult(new Intent(this, VerifyShareActivity.class).putExtra("arg_type", 0), REQUEST_VERIFY_SHARE);
    }

    /**
     * 向导事件对象。用于监听页面切换和按钮点击事件
     */
    private class VerifyStepListener implements DialogInterface.OnClickListener,
            ViewPager.OnPageChangeListener, View.OnClickListener, BackgroundTask.TaskCallback<InfoSection<TruckInfo>> {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The last page shows the submit label, and every other page shows the next-step
            // label.
            submitButton.setText(position == pagerAdapter.getCount() - 1 ? R.string.btn_submit_verify : R.string.btn_next_step);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onClick(View v) {
            // This is null if the fragment for this page has not yet been instantiated. The tap
            // is then ignored.
            BaseVerifyFragment<TruckInfo> step = pagerAdapter.getFragment(pager.getCurrentItem());
            if (step == null) {
                return;
            }

            // The report uses the current page's action string.
            EventReporter.getInstance(VerifyDriverActivity.this).reportLog("authenticate", "tap", step.getAction(), null);

            BackgroundTask<? extends InfoSection<TruckInfo>> task = step.createLoader();
            task.execute(executor, this);
            loadingView.show();
        }

        @Override
        public void onSuccess(BackgroundTask task, InfoSection<TruckInfo> truckInfo) {
            loadingView.hide();
            // A null section means the page's checks failed, so the loading view is only hidden.
            if (truckInfo != null) {
                // The section is merged into verifyData before the pager moves, so later pages and
                // the final submit see it.
                truckInfo.exportTo(verifyData);
                // From any page before the last, the pager moves forward one page with animation;
                // with two pages, page 0 moves to page 1.
                if (pager.getCurrentItem() != pagerAdapter.getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    return;
                }

                // On the last page the merged data is submitted, and the loading view shows again
                // until submitCallback runs.
                VerifyApi.getVerifyService().driverAuthenticate(verifyData).enqueue(submitCallback);
                loadingView.show();
            }
        }

        @Override
        public void onError(BackgroundTask task, Throwable error) {
            loadingView.hide();
            Toast.makeText(VerifyDriverActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming the quit dialog opens the same screen as the share-result path; the
            // negative button has no listener and only closes the dialog.
            GetAuthResultService.start();
            startActivity(new Intent(VerifyDriverActivity.this, CarrierMainActivity.class)
                    .putExtra("is_company_goods_push", true).putExtra("verifyOver", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * 用于创建Fragment的工厂
     */
    class StepPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are cached by position so that onClick can find the page currently on screen.
         */
        private SparseArray<BaseVerifyFragment<TruckInfo>> fragments = new SparseArray<>();

        public StepPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Positions other than 0 and 1 give null.
         */
        private BaseVerifyFragment<TruckInfo> createFragment(int position) {
            BaseVerifyFragment<TruckInfo> fragment = null;
            switch (position) {
                case 0:
                    // message can be null, and the page then hides its hint view.
                    fragment = new IdentityInfoFragment().setHint(message);
                    break;
                case 1:
                    fragment = new CarInfoFragment().setHintText(message);
                    break;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            BaseVerifyFragment<TruckInfo> fragment = fragments.get(position);
            if (fragment == null) {
                fragment = createFragment(position);
                if (fragment != null) {
                    // Each new page is bound to the shared verifyData before it is cached.
                    fragment.bindData(verifyData);
                    fragments.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages restored by the fragment manager bypass getItem, so they are cached here.
            if (fragments.get(position) != item && item instanceof BaseVerifyFragment) {
                BaseVerifyFragment<TruckInfo> fragment = (BaseVerifyFragment<TruckInfo>) item;
                fragment.bindData(verifyData);
                fragments.put(position, fragment);
            }
            return item;
        }

        @Override
        public int getCount() {
            // This page count matches the two cases in createFragment.
            return 2;
        }

        /**
         * Returns null for a page that has not yet been instantiated.
         */
        public BaseVerifyFragment<TruckInfo> getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Returns the live cache itself, so changes to it also change what getFragment returns.
         */
        public SparseArray<BaseVerifyFragment<TruckInfo>> getFragments() {
            return fragments;
        }
    }
}
