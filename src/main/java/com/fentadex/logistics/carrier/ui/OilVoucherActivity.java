/*
 * Shows the user's vouchers in a list and reloads them on demand. onCreate binds the views and
 * sets up the list with blank header and footer rows, an empty view and an empty VoucherAdapter.
 * It then runs loadVouchers, which executes a VoucherLoadTask built with this activity. The same
 * empty view also works as a retry control through onClick. The adapter draws each voucher as a
 * price with a small currency sign and a matching hint, and reuses rows through ViewHolder.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.R;

import model.Voucher;

import java.util.ArrayList;
import java.util.List;

public class OilVoucherActivity extends FragmentActivity implements View.OnClickListener {
    private ListView voucherList;
    private View emptyView;
    private TextView titleView;
    VoucherAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, OilVoucherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oilvoucher);

        voucherList = (ListView) findViewById(R.id.lv_vouchers);
        emptyView = findViewById(R.id.tv_empty);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的代金券");

        emptyView.setOnClickListener(this);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        // Header and footer are added before setAdapter, which older ListView versions require;
        // the empty view still shows while the adapter reports zero vouchers.
        voucherList.addHeaderView(new View(this));
        voucherList.addFooterView(new View(this));
        voucherList.setEmptyView(emptyView);
        adapter = new VoucherAdapter(this);
        voucherList.setAdapter(adapter);

        loadVouchers();
    }

    private void loadVouchers() {
        VoucherLoadTask loaderCallbacks = new VoucherLoadTask(this, this,
                R.string.getting_vocher, R.string.get_vocher_fail, false, true, false);
        loaderCallbacks.execute();
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view retries the load; the left title button closes the screen.
        int viewId = v.getId();
        if (viewId == R.id.tv_empty) {
            loadVouchers();
        } else if (viewId == R.id.btn_title_left_img) {
            finish();
        }
    }

    public static class VoucherAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount returns 0 before any load; setVouchers swaps in the
         * caller's list reference itself.
         */
        private List<Voucher> vouchers = new ArrayList<Voucher>();
        private Context context;

        public VoucherAdapter(Context context) {
            this.context = context;
        }

        public void setVouchers(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object getItem(int position) {
            return vouchers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable if the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vocher, parent, false);
                holder = new ViewHolder();
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_num);
                holder.hintText = (TextView) convertView.findViewById(R.id.tv_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Voucher voucher = vouchers.get(position);
            // amount is divided by 100.0, so 1250 shows as 12.5 and 1000 as 10.0 through
            // double-to-string conversion.
            double money = voucher.amount / 100.0;
            holder.amountText.setText(buildPriceText("" + money));
            holder.hintText.setText("加油满" + money + "可用");

            return convertView;
        }

        private SpannableString buildPriceText(String price) {
            SpannableString buf = new SpannableString("￥" + price);
            // Shrinks only the first character, the currency sign, to half size, so "12.5" becomes
            // a small sign followed by a full-size 12.5.
            buf.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return buf;
        }

    }

    static class ViewHolder {
        TextView amountText;
        TextView hintText;
    }
}
