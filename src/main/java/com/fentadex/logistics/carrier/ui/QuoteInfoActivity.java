/*
 * Shows one stored quote in read-only detail and lets the carrier start payment for it. onCreate
 * reads quoteId, binds the views and queries the quote row through the content provider;
 * fillDetails then copies columns into the views and sets visibility from the bid result and the
 * payment status. The cursor stays in a field because submitPayment reads company and update-time
 * columns from it to build the payment order. Each resume with a valid id also starts
 * SyncQuoteTask.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.common.ui.ViewWebContentActivity;
import com.fentadex.logistics.config.ServerEnvironment;
import com.fentadex.logistics.model.QuoteRecord;

import app.model.City;
import app.place.PlaceManager;
import app.truck.TruckTypes;
import model.PayOrder;
import order.OrderManager;
import util.DateFormatter;
import util.TextChecker;

public class QuoteInfoActivity extends Activity implements OnClickListener {
    private static final int REQUEST_CODE = 101;
    /**
     * -1 when the extra is missing; any value below 1 stops setup early.
     */
    long quoteId;
    private TextView statusView;
    private Button payButton;
    private LinearLayout buttonLayout;
    private LinearLayout payTipLayout;
    private LinearLayout moneyLayout;
    private LinearLayout loadAddressLayout;
    private TextView moneyView;
    private TextView payStatusView;
    private TextView payMethodView;
    private TextView loadAddressView;
    /**
     * Holds the queried row for the screen's lifetime; submitPayment relies on fillDetails having
     * moved it to that row.
     */
    private Cursor cursor = null;
    /**
     * Update time of the shown row, read in fillDetails.
     */
    long updateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_info);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.quote_detail);

        // An id below 1 returns after the title is set, so bindViews and queryQuote never run and
        // no click handlers are attached.
        quoteId = getIntent().getLongExtra("quoteId", -1);
        if (quoteId < 1)
            return;

        bindViews();
        queryQuote();
    }

    private void loadDetailAsync() {
        new SyncQuoteTask(this, this).execute();
    }

    /**
     * Selects the row whose _id equals quoteId, keeps the cursor in the field and fills the views
     * from it.
     */
    final void queryQuote() {
        ContentResolver resolver = QuoteInfoActivity.this.getContentResolver();
        cursor = resolver.query(QuoteRecord.CONTENT_URI, null, "_id=? ",
                new String[]{quoteId + ""}, null);
        fillDetails(cursor);
    }

    private void bindViews() {
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        payButton = (Button) findViewById(R.id.btn_pay);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        payTipLayout = (LinearLayout) findViewById(R.id.ll_pay_tip);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
        loadAddressLayout = (LinearLayout) findViewById(R.id.ll_load_address);
        moneyView = (TextView) findViewById(R.id.tv_money);
        payStatusView = (TextView) findViewById(R.id.tv_pay_status);
        statusView = (TextView) findViewById(R.id.tv_status);
        payMethodView = (TextView) findViewById(R.id.tv_pay_method);
        loadAddressView = (TextView) findViewById(R.id.tv_load_address);
        payButton.setOnClickListener(this);
        findViewById(R.id.btn_get_more_info).setOnClickListener(this);
    }

    private void fillDetails(Cursor cursor) {
        // Leaves the views untouched when the id is invalid, the query returned null or no row
        // exists; otherwise reads the first row.
        if (quoteId < 1 || cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
            return;
        updateTime = cursor.getLong(cursor.getColumnIndex("_updateTime"));
        String[] truckTypes = this.getResources().getStringArray(R.array.trucks_type_old);
        String[] packTypes = this.getResources().getStringArray(R.array.pack_type);
        int truckType = cursor.getInt(cursor.getColumnIndex("_truckType"));

        // Start and end ids are resolved to City objects through PlaceManager for their names.
        City sPlaceInfo = PlaceManager.getInstance(this).getPlace(cursor.getInt(cursor.getColumnIndex("_start")));
        City ePlaceInfo = PlaceManager.getInstance(this).getPlace(cursor.getInt(cursor.getColumnIndex("_end")));
        double length = cursor.getDouble(cursor.getColumnIndex("_truckLength"));
        double weight = cursor.getDouble(cursor.getColumnIndex("_goodsWeight"));
        double volume = cursor.getDouble(cursor.getColumnIndex("_goodsCapacity"));
        // The quoted price is divided by 100 as ints, so 9950 shows as 99, and anything under 100
        // becomes 0 and shows as unknown.
        int price = cursor.getInt(cursor.getColumnIndex("_quotedPrice")) / 100;
        ((TextView) findViewById(R.id.tv_start)).setText(sPlaceInfo.getName());
        ((TextView) findViewById(R.id.tv_end)).setText(ePlaceInfo.getName());
        ((TextView) findViewById(R.id.tv_publish_time)).setText(DateFormatter.format(cursor.getLong(cursor.getColumnIndex("_createTime")), "yyyy-M-d hh:mm"));
        ((TextView) findViewById(R.id.tv_length)).setText(TextChecker.formatLength(length));
        ((TextView) findViewById(R.id.tv_weight)).setText(weight > 0 ? NumberUtils.formatDouble(weight) + getString(R.string.unit_ton) : getString(R.string.unknow));
        ((TextView) findViewById(R.id.tv_volume)).setText(volume > 0 ? NumberUtils.formatDouble(volume) + getString(R.string.unit_cube) : getString(R.string.unknow));
        ((TextView) findViewById(R.id.tv_quote_price)).setText(price > 0 ? price + getString(R.string.yuan) : getString(R.string.unknow));
        ((TextView) findViewById(R.id.tv_load_address)).setText(cursor.getString(cursor.getColumnIndex("_loadAddress")));
        ((TextView) findViewById(R.id.tv_trucks_type)).setText(TruckTypes.getTruckTypeLabel(truckType));
        ((TextView) findViewById(R.id.tv_company_name)).setText(cursor.getString(cursor.getColumnIndex("_companyName")));
        ((TextView) findViewById(R.id.tv_contact_people)).setText(cursor.getString(cursor.getColumnIndex("_companyContact")));
        ((TextView) findViewById(R.id.tv_goods_name)).setText(cursor.getString(cursor.getColumnIndex("_goodsName")));
        ((TextView) findViewById(R.id.tv_pack_type)).setText(packTypes[cursor.getInt(cursor.getColumnIndex("_packType"))]);
        ((TextView) findViewById(R.id.tv_load_time)).setText(DateFormatter.format(cursor.getLong(cursor.getColumnIndex("_loadTime")), "yyyy-M-d hh:mm"));
        // The bid result code sets the status text: -1 (failed) and 2 (paid) hide the buttons and
        // pay tip, 0 (waiting) shows the pay button, and 1 (success) also reveals the load
        // address. Other codes change nothing.
        int type = cursor.getInt(cursor.getColumnIndex("_type"));
        int payMethod = cursor.getInt(cursor.getColumnIndex("_payMethod"));
        int payStatus = cursor.getInt(cursor.getColumnIndex("_payStatus"));
        int money = cursor.getInt(cursor.getColumnIndex("_money"));
        switch (type) {
            case -1:
                statusView.setText("(竞价失败)");
                buttonLayout.setVisibility(View.GONE);
                payTipLayout.setVisibility(View.GONE);
                break;
            case 0:
                statusView.setText("(结果等待中)");
                payButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusView.setText("(竞价成功)");
                payButton.setVisibility(View.VISIBLE);
                loadAddressLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusView.setText("(已付款)");
                buttonLayout.setVisibility(View.GONE);
                payTipLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The payment-status branch runs after the bid switch, so its visibility settings win:
        // paid shows the amount and method, -1 shows the amount with a refused label, and any
        // other status shows the tip and pay button even if the bid switch hid them.
        if (payStatus == 1) {
            buttonLayout.setVisibility(View.GONE);
            payTipLayout.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.VISIBLE);
            // Cents are converted to yuan as a double before formatting, so 9950 keeps its fraction.
            moneyView.setText(NumberUtils.formatDouble(money / 100.0) + getString(R.string.yuan));
            // Method codes 1 to 4 map to fixed labels; any other code gets the generic label.
            switch (payMethod) {
                case 1:
                    payMethodView.setText("(微信支付)");
                    break;
                case 2:
                    payMethodView.setText("(支付宝支付)");
                    break;
                case 3:
                    payMethodView.setText("(银联支付)");
                    break;
                case 4:
                    payMethodView.setText("(余额支付)");
                    break;
                default:
                    payMethodView.setText("(其它支付)");
                        break;
            }
        } else if (payStatus == -1) {
            buttonLayout.setVisibility(View.GONE);
            payTipLayout.setVisibility(View.GONE);
            // Only the amount text is set here; the money layout keeps its existing visibility.
            moneyView.setText(NumberUtils.formatDouble(money / 100.0) + getString(R.string.yuan));
            payStatusView.setText("(" + getString(R.string.pay_status_refused)
                    + ")");
        } else {
            moneyLayout.setVisibility(View.GONE);
            payTipLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_get_more_info:
                // Opens the in-app web page with a fixed title and the URL supplied by
                // ServerEnvironment.
                Intent intent = new Intent(getBaseContext(),
                        ViewWebContentActivity.class);
                intent.putExtra("title", "放心支付");
                intent.putExtra("url", ServerEnvironment.getPayMoreUrl());
                startActivity(intent);
                break;
            case R.id.btn_pay:
                submitPayment();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, but only for a valid id.
        if (quoteId > 0) {
            loadDetailAsync();
        }
    }

    /**
     * Builds a PayOrder from the current cursor row, makes it the order OrderManager holds, and
     * starts PayActivity with the quote id, fee 1 and pay_type 3.
     */
    private void submitPayment() {
        String companyName = cursor.getString(cursor.getColumnIndex("_companyName"));
        String companyContact = cursor.getString(cursor.getColumnIndex("_companyContact"));
        String companyTel = cursor.getString(cursor.getColumnIndex("_companyTel"));
        long lastUpdate = cursor.getLong(cursor.getColumnIndex("_updateTime"));
        PayOrder order = new PayOrder(quoteId, companyName, companyContact, companyTel, 1, 1L, lastUpdate);
        // Clearing first leaves the new order as the only one held.
        OrderManager.clear();
        OrderManager.setInsuranceOrder(order);
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("quoteId", quoteId);
        intent.putExtra("fee", 1);
        intent.putExtra("pay_type", 3);
        startActivity(intent);
    }
}
