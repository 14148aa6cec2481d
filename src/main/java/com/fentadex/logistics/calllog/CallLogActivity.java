/*
 * Shows the user's call logs from the last day, loaded by a CursorLoader whose callbacks feed
 * updateList, and lets each row open its cargo details or start a deposit payment through a
 * CargoPayPresenter. On the first non-empty load it uploads the listed called records. The sync
 * reply marks them locally and restarts the same loader, so the list reloads. A payment result
 * also restarts the loader, and destroying the screen removes records older than thirty days.
 */
package com.fentadex.logistics.calllog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwEmptyLayout;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.model.GoodsCallLog;
import com.fentadex.logistics.pay.CargoPayPresenter;
import com.fentadex.logistics.pay.CargoPayView;
import com.fentadex.logistics.pay.PayEarnestActivity;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayInfoV5;
import app.cashdesk.CashDesk;
import app.logging.EventReporter;

import java.util.List;

/**
 * 通话记录页面
 */
public class CallLogActivity extends CommActivity implements AdapterView.OnItemClickListener, CallLogAdapter.OnCallLogActionListener, CargoPayView {

    /**
     * Passed to the cargo details screen when a row is clicked.
     */
    private static final String SOURCE_TAG = "call_log";
    private ListView listView;
    private XwEmptyLayout emptyLayout;
    private TextView tipView;

    private CallLogAdapter adapter;
    /**
     * Makes the server upload run once per activity instance; without it, each reload after a sync
     * would upload again and restart the loader in a loop.
     */
    private boolean firstLoad = true;

    private CargoPayPresenter payPresenter;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CallLogActivity.class);
        return intent;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CallLogActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog);
        payPresenter = new CargoPayPresenter(this);
        XwTitlebar titlebar = findViewById(R.id.xwtitle);
        titlebar.setTitle("通话记录");
        titlebar.setLeftImageListener(R.drawable.nav_btn_back, new BackClickListener(this));
        listView = findViewById(R.id.lv_calllog);
        emptyLayout = findViewById(R.id.empty_calllog);
        tipView = findViewById(R.id.tv_calllog_tip);
        adapter = new CallLogAdapter(this);
        adapter.setActionListener(this);
        tipView.setText(buildTipText());
        listView.setOnItemClickListener(this);
        // The callbacks' hashCode is used as the loader id; the sync callback and onActivityResult
        // restart with the same value, so they reach this loader.
        getSupportLoaderManager().initLoader(loaderCallbacks.hashCode(), null, loaderCallbacks);// 加载通话记录数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payPresenter != null) {
            payPresenter.unregister();
        }
        // Runs after the presenter is unregistered; the helper is given the application context,
        // not this activity.
        clearExpiredLogs();// 删除过期通话记录
    }

    /**
     * Package-private so CallLogSyncCallback can restart the loader with it; it is set when the
     * object is built, so it already exists when onCreate calls initLoader.
     */
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new CallLogLoaderCallbacks(this);

    /**
     * 更新数据UI
     *
     * @param list 数据
     */
    void updateList(List<GoodsCallLog> list) {
        // Null or empty shows the empty layout and hides the tip; the adapter is attached only
        // once data first arrives.
        if (list == null || list.size() == 0) {// 没有数据
            listView.setEmptyView(emptyLayout);
            tipView.setVisibility(View.GONE);
        } else {// 有数据
            tipView.setVisibility(View.VISIBLE);
            // Set only on the first non-empty load; later loads just swap the adapter's items.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            adapter.assignItems(list);
            adapter.notifyDataSetChanged();
            if (firstLoad) {// 首次加载时向服务端上报这些通话记录
                reportCalledLogs(list);
                firstLoad = false;
            }
        }
    }

    /**
     * Builds the upload from the list and sends it asynchronously; the reply is handled by
     * CallLogSyncCallback.
     */
    private void reportCalledLogs(List<GoodsCallLog> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        CallLogHelper.uploadCalledStatus(list).enqueue(new CallLogSyncCallback(this));
    }

    private void clearExpiredLogs() {
        CallLogHelper.deleteExpiredLogs(getApplicationContext());// 删除过期通话记录
    }

    /**
     * 添加提示
     */
    private SpannableString buildTipText() {
        String text = "通话记录仅保存24小时内联系过货主的货源信息";
        SpannableString spannableString = new SpannableString(text);
        // Colors four characters, starting at the first occurrence of the character whose code is
        // passed to indexOf.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary))
                , text.indexOf(50), text.indexOf(50) + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // region 事件处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position counts any list headers, so they are subtracted to index the
        // adapter; a null item ends the click.
        GoodsCallLog log = adapter.getItem(position - listView.getHeaderViewsCount());
        if (log == null) {
            return;
        }
        logViewGoodsInfo(position - listView.getHeaderViewsCount(), log.getId() + "");
        CargoInfoActivity.startCargoInfo(this, log.getId(), SOURCE_TAG);
    }

    @Override
    public void onPayFeeClick(int position, GoodsCallLog log) {
        // Logs the tap before the presenter starts the payment for this record.
        logPayClick(position, log.getId() + "");
        payPresenter.startPay(this, log);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two payment request codes are handled; the presenter gets the result first,
        // then the call logs are reloaded.
        if (requestCode == CashDesk.REQUEST_CODE_PAY || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
            payPresenter.onPayResult(this, requestCode, resultCode, data);
            getSupportLoaderManager().restartLoader(loaderCallbacks.hashCode(), null, loaderCallbacks);// 重新加载通话记录数据
        }
    }
    // endregion

    // region 数据统计


    /**
     * 查看货源详情的打点
     *
     * @param index  点击条目角标
     * @param cargId 货源id
     */
    private void logViewGoodsInfo(int index, String cargId) {
        // Reports the tapped row index and the cargo id under the call_log page.
        EventReporter.createEventBuilder()
                .pageName("call_log")
                .elementId("view_goods_info")
                .tap()
                .param("index", index + "")
                .param("message_id", cargId + "")
                .track();
    }


    /**
     * 支付押金的打点
     *
     * @param index  点击条目角标
     * @param cargId 货源id
     */
    private void logPayClick(int index, String cargId) {
        EventReporter.createEventBuilder()
                .pageName("call_log")
                .elementId("pay_btn")
                .tap()
                .param("index", index + "")
                .param("message_id", cargId + "")
                .track();
    }
    // endregion


    // region 支付相关回调

    /**
     * 打开押金支付页面
     */
    @Override
    public void showPayInfo(PayInfoV5 payInfo, long messageId, long orderId, IBriefCargoInfo brief) {
        // Opens the deposit payment screen with the data the presenter produced.
        PayEarnestActivity.startEarnestForCargo(this, payInfo, orderId, messageId, brief);
    }


    /**
     * No loading indicator is shown for payment requests.
     */
    @Override
    public void showLoading() {
    }
    //endregion

    @Override
    protected void onStop() {
        // Cancels the presenter's pending work whenever the screen stops; onDestroy later
        // unregisters it.
        super.onStop();
        if (payPresenter != null) {
            payPresenter.cancel();
        }
    }
}
