/*
 * Shows a card's consumption records grouped by exit date in a sticky-header list, with
 * pull-to-refresh. loadRecords requests records from EtcApi and hands the JSON reply to
 * parseRecords. That method flattens each date group's details into ConsumeRecord rows appended to
 * records, builds one header label per row, and installs a new RecordAdapter. records is shared
 * between refresh and parsing: refresh clears it before reloading, so each parse appends to what
 * is already there.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.etcsdk.weight.StickyListHeadersListView;

import adapter.RecordAdapter;

import api.EtcApi;

import model.ConsumeRecord;

import net.RequestCallback;

import res.R;

import util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends ParentActivity implements
		StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener{
	/**
	 * Taken from the "etcno" extra and sent with every query; plantName from "plantname" becomes
	 * the title.
	 */
	private String etcNo = "";
	private RelativeLayout noResultLayout;
	private TextView shipText;
	private String plantName = "";
	private int page = 1;
	private StickyListHeadersListView listView;
	/**
	 * One label per row of records, in the same order, built by parseRecords.
	 */
	private String[] headerLabels;
	private RecordAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private boolean atBottom = false;
	private boolean isLoading = false;
	private ArrayList<ConsumeRecord> records = new ArrayList<ConsumeRecord>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.garvimex_recorddetail);
		super.onCreate(savedInstanceState);
		initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
		etcNo = getIntent().getStringExtra("etcno");
		plantName = getIntent().getStringExtra("plantname");
		titleText.setText(plantName);
		noResultLayout = (RelativeLayout) findViewById(R.id.layoutNoresult);
		shipText = (TextView) findViewById(R.id.txtShip);
		shipText.setText("此卡暂无消费记录");
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Pull-to-refresh empties the list and reloads the first page.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				records.clear();
				loadRecords(1);
			}
		});
		// The load starts before listView is assigned; parseRecords looks the view up again, so
		// the reply can arrive in either order.
		loadRecords(1);
		listView = (StickyListHeadersListView) findViewById(R.id.stickyList);
		listView.setOnStickyHeaderChangedListener(this);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(true);
		listView.setDividerHeight(5);
		listView.setDivider(getResources().getDrawable(R.color.my_color_line));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True only when the last item is on screen: first 10 plus visible 5 equals total
				// 15.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount && !atBottom) {
					atBottom = true;
				} else
					atBottom = false;

			}
		});
		// Hides the spinner straight away; parseRecords or onFailure hides it again when the reply
		// arrives.
		refreshLayout.setRefreshing(false);
	}
	private boolean alphaEnabled = true;
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView listView, View header, int offset) {
        if (alphaEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The header fades as it is pushed off: with a height of 100 and an offset of 40,
            // alpha is 0.6.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

	private void loadRecords(final int page) {
		// The query always asks for page 1; the page argument is only passed on to parseRecords.
		EtcApi.getInstance().queryRecords(this, requestQueue, etcNo, 1, new RequestCallback() {

			@Override
			public void onSuccess(Object data) {
				
				parseRecords(page,(String)data);
			}

			@Override
			public void onFailure(String errMsg) {
				refreshLayout.setRefreshing(false);
				Toast.makeText(RecordDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void parseRecords(int page,String data) {
		try {
			JSONObject json = new JSONObject(data);
			// Expected shape: body.list holds date groups, each with exDate, sumMoney and a
			// detailList of trips.
			JSONArray array = json.getJSONObject("body").getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String exDate = "";
				// Only the first date group gets the delayed-data note added to its date.
				if(i == 0)
				{
					exDate = Tools.instance.getJsonString(object, "exDate")+"(部分数据会延迟)"; 
				}
				else
					 exDate = Tools.instance.getJsonString(object, "exDate");
				String sum = Tools.instance.getJsonString(object, "sumMoney");
				JSONArray detailArray = object.getJSONArray("detailList");
				// Each trip becomes its own row, carrying its group's date and daily sum.
				for (int j = 0; j < detailArray.length(); j++) {
					JSONObject detailObject = detailArray.getJSONObject(j);
					ConsumeRecord record = new ConsumeRecord();
					record.setDate(exDate);
					record.setSumMoney(sum);
					record.setExitAddr(Tools.instance.getJsonString(detailObject, "exitAddr"));
					record.setExitTime(Tools.instance.getJsonString(detailObject, "exTime"));
					record.setInputAddr(Tools.instance.getJsonString(detailObject, "inputAddr"));
					record.setLastMoney(Tools.instance.getJsonString(detailObject, "lastMoney"));
					record.setInputTime(Tools.instance.getJsonString(detailObject, "inputTime"));
					records.add(record);
					
				}
			}
			
			// With no rows at all, the no-result layout is shown and no adapter is set.
			if (records.size() == 0) {
				noResultLayout.setVisibility(View.VISIBLE);
				return;
			}
			
			// The letter marks the date group and advances whenever a row's date differs from the
			// previous row's. The index keeps each label unique, so the dates D1, D1, D2 give
			// "A0", "A1" and "B2".
			headerLabels =  new String[records.size()];
				String temp = records.get(0).getDate();
				char alpha = 'A';
				for (int i = 0; i < records.size(); i++) {
					if (records.get(i).getDate().equals(temp)) {
						headerLabels[i] = String.valueOf(alpha) + i;
					}
					else {
						temp = records.get(i).getDate();
						alpha++;
						headerLabels[i] = String.valueOf(alpha) + i;
					}

				}
			refreshLayout.setRefreshing(false);
			// A fresh adapter is built over the shared records list on every parse.
			adapter = new RecordAdapter(this, records, headerLabels);
			listView = (StickyListHeadersListView) findViewById(R.id.stickyList);
			if (listView != null) {
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, leaving the list and the spinner as they were.
			e.printStackTrace();
		}

	}

}
