/*
 * Lists company goods for quoting in one fragment and quote history in another, swapping them in a
 * single container through a tab group. The "is_quote_history" extra picks the first fragment
 * shown. The "is_from_push" extra and a return carrying REQUEST_CODE_DETAIL each trigger a
 * SyncQuotesTask, and an unread badge reflects the quote notice kept in AppConfig.
 * GoodsCursorAdapter inflates and binds rows itself from cursor columns and gives each row a click
 * listener carrying that row's _id.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.model.City;
import app.place.PlaceManager;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.CompanyGoodsListFragment;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import data.QuoteNotice;
import model.AppConfig;
import util.DateFormatter;

public class CompanyGoodsListActivity extends CommonFragmentActivity implements
		View.OnClickListener {
	/**
	 * 返回后重新同步报价的请求码
	 */
	public static final int REQUEST_CODE_DETAIL = 101;

	private RadioGroup tabGroup;

	/**
	 * Set from the intent before initViews runs, and decides which fragment is shown first.
	 */
	private boolean isQuoteHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_and_history_list);
		// Must come before initViews, which reads isQuoteHistory to choose the starting fragment.
		readIntentFlags();
		initViews();
	}

	public static class GoodsCursorAdapter extends SimpleCursorAdapter {
		Context context;

		public GoodsCursorAdapter(Context context, Cursor cursor) {
			// Layout -1 and empty column arrays leave SimpleCursorAdapter's own binding unused;
			// getView inflates and fills every row itself.
			super(context, -1, cursor, new String[] {}, new int[] {});
			this.context = context;
		}

		@Override
		public long getItemId(int position) {
			// Returns the row's _id after moving the cursor to position. It returns -1 when the
			// cursor is null or empty, or when the move fails.
			Cursor cursor = (Cursor) getItem(position);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToPosition(position)) {
					return cursor.getLong(cursor
							.getColumnIndex("_id"));
				}
			}
			return -1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their views kept in a ViewHolder tag, so recycled rows
			// skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_company_goods, null);
				holder = new ViewHolder();
				holder.startText = (TextView) convertView
						.findViewById(R.id.tv_start);
				holder.endText = (TextView) convertView
						.findViewById(R.id.tv_end);
				holder.lengthText = (TextView) convertView
						.findViewById(R.id.tv_length);
				holder.loadText = (TextView) convertView
						.findViewById(R.id.tv_load);
				holder.companyText = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.unreadImage = (ImageView) convertView
						.findViewById(R.id.img_unread_flag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Cursor itemCursor = (Cursor) getItem(position);
			final long companyGoodsId = itemCursor.getLong(itemCursor
					.getColumnIndex("_id"));
			int isRead = itemCursor.getInt(itemCursor
					.getColumnIndex("_isRead"));
			itemCursor.getString(itemCursor
					.getColumnIndex("_companyTel"));

			City startPlace = PlaceManager.getInstance(context).getPlace(
					itemCursor.getInt(itemCursor
							.getColumnIndex("_start")));
			City endPlace = PlaceManager.getInstance(context).getPlace(
					itemCursor.getInt(itemCursor
							.getColumnIndex("_end")));
			double truckLength = itemCursor.getDouble(itemCursor
					.getColumnIndex("_truckLength"));
			double goodsWeight = itemCursor.getDouble(itemCursor
					.getColumnIndex("_goodsWeight"));
			double goodsCapacity = itemCursor.getDouble(itemCursor
					.getColumnIndex("_goodsCapacity"));
			// A length of exactly -1 gives the not_limit text after a fixed prefix. A positive
			// length such as 9.6 gives car_length_format2 with the formatted number, and 0 or any
			// other negative gives the unknown format.
			String truckLengthText = truckLength == -1 ? "\u8f66\u957f"
					+ context.getString(R.string.not_limit)
					: (truckLength > 0 ? context.getString(R.string.car_length_format2,
							NumberUtils.formatDouble(truckLength))
							: context.getString(R.string.car_length_format_unknown));
			String goodsWeightText = goodsWeight > 0 ? context.getString(
					R.string.weight_number_format2,
					NumberUtils.formatDouble(goodsWeight))
					: context.getString(R.string.weight_number_format_unknown);
			// Weight wins when positive. With weight 0 and capacity 30, the capacity is shown
			// through the weight format; with both at 0, the unknown weight text is shown.
			String loadText = goodsWeight > 0 || goodsCapacity <= 0 ? goodsWeightText
					: context.getString(R.string.weight_number_format2,
							NumberUtils.formatDouble(goodsCapacity));
			holder.startText.setText(startPlace.getName());
			holder.endText.setText(endPlace.getName());
			holder.lengthText.setText(truckLengthText);
			holder.loadText.setText(loadText);
			holder.companyText.setText(itemCursor.getString(itemCursor
					.getColumnIndex("_companyName")));
			holder.timeText.setText(DateFormatter.getInstance(context).format(
					itemCursor.getLong(itemCursor
							.getColumnIndex("_createTime"))));
			// Rows with _isRead above zero hide the unread flag; 0 or below shows it.
			if (isRead > 0) {
				holder.unreadImage.setVisibility(View.GONE);
			} else {
				holder.unreadImage.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind, so a recycled row always carries the id of the
			// row it now shows.
			convertView.setOnClickListener(new GoodsItemClickListener(this,
					holder, companyGoodsId));
			return convertView;
		}

		class ViewHolder {
			TextView startText, endText, lengthText, loadText, companyText,
					timeText;
			Button actionButton;
			ImageView unreadImage;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		// Removes notification id 3 whenever the screen comes to the front.
		nm.cancel(3);
	}

	private void readIntentFlags() {
		isQuoteHistory = this.getIntent().getBooleanExtra("is_quote_history",
				false);
		if (this.getIntent().getBooleanExtra("is_from_push", false)) {
			syncQuotes();
		}
	}

	private void syncQuotes() {
		SyncQuotesTask syncGoodsTask = new SyncQuotesTask(
				CompanyGoodsListActivity.this, this);
		syncGoodsTask.execute();
	}

	ImageView newTipImage;

	private QuoteNotice quoteNotice;

	/**
	 * Needs newTipImage, which initViews assigns.
	 */
	private void updateNewTip(QuoteNotice notice) {
		if (notice.getUnreadCount() > 0) {
			newTipImage.setVisibility(View.VISIBLE);
		} else {
			newTipImage.setVisibility(View.GONE);
		}
	}

	CompanyGoodsListFragment goodsFragment;
	com.fentadex.logistics.carrier.ui.fragment.HistoryFragment historyFragment;

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.quote_goods);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		newTipImage = (ImageView) findViewById(R.id.img_new_tip);
		quoteNotice = AppConfig.getQuoteNotice();
		// The badge starts hidden unless the saved notice has unread items; history mode hides it
		// again below.
		if (quoteNotice.getUnreadCount() > 0) {
			newTipImage.setVisibility(View.VISIBLE);
		}
		newTipImage = (ImageView) findViewById(R.id.img_new_tip);

		final FragmentManager fr = getSupportFragmentManager();
		// Both fragments are created once per activity instance and then switched by the tab
		// listener through the fragment manager passed to it.
		if (goodsFragment == null) {
			goodsFragment = new CompanyGoodsListFragment();
		}
		if (historyFragment == null) {
			historyFragment = new com.fentadex.logistics.carrier.ui.fragment.HistoryFragment();
		}
		if (isQuoteHistory) {
			newTipImage.setVisibility(View.GONE);
			findViewById(R.id.rb_goods).setSelected(false);
			findViewById(R.id.rb_history).setSelected(true);
			fr.beginTransaction()
					.replace(
							R.id.fl_fragment_container,
							historyFragment).commit();
		} else {
			fr.beginTransaction()
					.replace(
							R.id.fl_fragment_container,
							goodsFragment).commit();
		}

		tabGroup.setOnCheckedChangeListener(new TabCheckListener(
				CompanyGoodsListActivity.this, fr));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			onBackPressed();
			break;
		case R.id.btn_title_right_text:
			newTipImage.setVisibility(View.GONE);
			// Clears and saves the unread count before opening the quote record screen, so the
			// badge stays hidden on later starts.
			quoteNotice.setUnreadCount(0);
			AppConfig.saveQuoteNotice(quoteNotice);
			startActivity(new Intent(this, MyQuoteRecordActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the back handling finishes the activity, so the caller receives
		// RESULT_OK.
		this.setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int rsultCode, Intent data) {
		super.onActivityResult(requestCode, rsultCode, data);
		// Any return with this request code resyncs quotes, whatever the result code.
		if (requestCode == REQUEST_CODE_DETAIL) {
			syncQuotes();
		}
	}

}
