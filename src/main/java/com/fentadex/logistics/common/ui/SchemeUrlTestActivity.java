/*
 * Lists sample scheme URIs and lets the user launch one. Each row shows a label with a URI between
 * 【 and 】, and tapping a row copies that URI into the input field. The keyboard's search action
 * then opens whatever text is in the field as an ACTION_VIEW intent. ButterKnife fills the three
 * view fields in onCreate before any of them is used.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.ui.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SchemeUrlTestActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.scheme_url_list)
    RecyclerView schemeUrlRv;
    @BindView(R.id.input_scheme_url)
    EditText inputSchemeUrl;
    @BindView(R.id.btn_back)
    ImageView backIv;
    /**
     * Each entry is a label followed by a URI wrapped in 【】, and the row click handler relies on
     * both brackets being present.
     */
    private List<String> schemeUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_url_test);
        ButterKnife.bind(this);
        backIv.setOnClickListener(this);
        // The list must be filled before it is passed to the adapter and indexed by the click
        // handler.
        initSchemeUrls();
        SchemeUrlAdapter adapter = new SchemeUrlAdapter();
        adapter.setData(schemeUrls);
        adapter.setOnItemClickListener(new SchemeUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Put the scheme url between the brackets into the input field
                String item = schemeUrls.get(position);
                inputSchemeUrl.setText(item.substring(item.indexOf("【") + 1, item.indexOf("】")));
            }
        });
        schemeUrlRv.setAdapter(adapter);
        schemeUrlRv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        schemeUrlRv.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        inputSchemeUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action launches anything. Returning false still lets the
                // editor run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String schemeUrl = inputSchemeUrl.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    // resolveActivity returns null when no installed activity handles the URI. In
                    // that case nothing starts, instead of startActivity throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
    }

    private void initSchemeUrls() {
        schemeUrls = new ArrayList<>();
        schemeUrls.add("通用H5页面【ymm://view/web?url=http://www.baidu.com&title=百度&ats=1】");
        schemeUrls.add("订阅路线列表【ymm://view/subscribed】");
        schemeUrls.add("我的个人中心【ymm://view/me】");
        schemeUrls.add("主页【ymm://view/main?tab=2】");
        schemeUrls.add("我的帐户/余额【ymm://view/account】");
        schemeUrls.add("我的优惠券【ymm://view/coupons】");
        schemeUrls.add("提交个人信息【ymm://view/verifyprofile】");
        schemeUrls.add("消息中心【ymm://view/inbox?group_id=&group_name=】");
        schemeUrls.add("我的运输单【ymm://view/orders?status=1】");
        schemeUrls.add("运单详情【ymm://view/order?id=】");
        schemeUrls.add("运单评价【ymm://view/comment?order_id=】");
        schemeUrls.add("当天货源【ymm://view/postingboard】");
        schemeUrls.add("服务列表【ymm://view/appbox】");
        schemeUrls.add("货源列表【ymm://view/cargoes?start=&end=&around=】");
        schemeUrls.add("货源详情【ymm://view/cargo?id=】");
        schemeUrls.add("货主简介【ymm://view/consignor?id=】");
        schemeUrls.add("提交车辆信息【ymm://view/verifytruck】");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Shows each string in a row and forwards row clicks as positions. setOnItemClickListener must
     * be called before any row is clicked, because every row click calls that listener directly.
     */
    static class SchemeUrlAdapter extends RecyclerViewAdapter<String> {
        OnItemClickListener itemClickListener;

        private SchemeUrlAdapter() {}

        @Override
        public RecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SchemeUrlViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shceme_url_test_rv, null));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            super.onBindViewHolder(holder,position);
            TextView schemeUrlTv = (TextView) holder.getView().findViewById(R.id.scheme_url_tv);
            schemeUrlTv.setText((CharSequence)holder.getData());
            // A new listener is attached on every bind and captures this bind's position. The
            // position matches schemeUrls because the list does not change after onCreate.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,position);
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

    }
}
