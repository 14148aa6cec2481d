/*
 * Shows the user's ETC card accounts in a list and, when started with type 1, lets the user tick
 * cards and hand them back to the caller. onCreate reads the type extra, shows either the add
 * button or the cancel/select pair, attaches the adapter and listeners, and starts the first load
 * with loadNextPage. loadNextPage asks EtcApi.queryEtcCard for the current page and passes the
 * results to a CardListCallback. In selection mode the adapter checks a row when findMatchingCard
 * finds a card in selectedCards with the same normalized ETC code. select returns selectedCards as
 * the activity result, and an OK result from either request code reloads the list from page one.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.city.EtcAccount;
import app.etc.request.EtcApi;
import app.util.CommonUtils;
import com.garvimex.mobile.activity.CardNoEtcNo;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivityListview;
import com.garvimex.mobile.widget.MyListView;
import res.AppResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class ETCList extends ParentActivityListview {

	/**
	 * Request code used by addETC; onActivityResult reloads the list when a result comes back OK
	 * under this code or REQUEST_SELECT_CARD.
	 */
	private static final int REQUEST_ADD_CARD = 1;

	private static final int REQUEST_SELECT_CARD = 2;

	ETCList.ETCAdapter adapter = new ETCList.ETCAdapter();

	TextView shipTextView;

	private Button addButton;
	private Button cancelButton;
	private Button selectButton;
	private MyListView listView2;

	/**
	 * Mode read from the "type" extra in onCreate: 1 means selection mode with check boxes, and
	 * any other value, including the default 0, means plain browsing with an add button.
	 */
	int type = 0;

	/**
	 * Cards chosen in selection mode. In type 1 the list passed in by the caller replaces this
	 * one, select returns it whole, and the adapter compares every row against it by ETC code.
	 */
	List<EtcAccount> selectedCards = new ArrayList<EtcAccount>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case REQUEST_ADD_CARD:
			case REQUEST_SELECT_CARD:
				// Reload the list from the first page
				pageIndex = 1;
				loadNextPage();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(AppResources.LayoutIds.etc_list);
		super.onCreate(savedInstanceState);
		// When offline, another page is opened through CommonUtils.openPage and the activity
		// finishes without setting up any views, so nothing in the else branch runs.
		if (!BaseApplication.isOnline) {
			CommonUtils.openPage(context, "");
			this.finish();
		} else {
			setTitleBar(true, false, true, "", AppResources.ColorIds.my_color_1,
					0, 0, 1);
			shipTextView = (TextView) findViewById(AppResources.Ids.txtShip);
			addButton = (Button) findViewById(AppResources.Ids.btnAdd);
			cancelButton = (Button) findViewById(AppResources.Ids.btnCancle);
			selectButton = (Button) findViewById(AppResources.Ids.btnSelect);
			listView2 = (MyListView) findViewById(AppResources.Ids.mylistview);
			Intent intent = getIntent();
			type = intent.getIntExtra("type", 0);

			// Type 1 opens the list for selecting cards
			if (type == 1) {
				selectedCards = (List<EtcAccount>) intent.getSerializableExtra("");
				addButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				selectButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				selectButton.setVisibility(View.GONE);
			}
			// The inherited listView gets the adapter and the pull-to-refresh listener, while item
			// clicks are registered on listView2.
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);

			listView.setonRefreshListener(new EtcListRefreshListener(this));

			pageSize = 1000;

			listView2.setOnItemClickListener(new EtcItemClickListener(this));

			loadNextPage();
		}

	}

	/**
	 * Rows are read straight from the inherited items list by position; getItem and getItemId
	 * return fixed values and are not used to look rows up.
	 */
	class ETCAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder2 v;
			final EtcAccount etcAccount = (EtcAccount) items.get(position);
			// Child views are looked up once for a new row and cached in a ViewHolder2 tag. A
			// recycled row reuses the cached views, so every field below must be set again on each
			// bind or data from another card stays visible.
			if (convertView == null) {
				v = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.etc_item,
						null);
				v.nameView = (TextView) convertView.findViewById(AppResources.Ids.txtName);

				v.imageLayout = (RelativeLayout) convertView
						.findViewById(AppResources.Ids.RelativeLayout_Image);

				v.plateNumView = (TextView) convertView
						.findViewById(AppResources.Ids.txtPlateNum);

				v.etcCodeView = (TextView) convertView.findViewById(AppResources.Ids.txtEtCode);

				v.defaultImageView = (ImageView) convertView
						.findViewById(AppResources.Ids.defaultImage);

				v.checkBox = (CheckBox) convertView.findViewById(AppResources.Ids.isCheck);

				v.noteView = (TextView) convertView.findViewById(AppResources.Ids.myetcnote);

				convertView.setTag(v);
			} else {
				v = (ViewHolder2) convertView.getTag();
			}
			// Concatenating with "" turns a null value into the text "null" instead of throwing.
			v.nameView.setText("" + etcAccount.getName());
			v.etcCodeView.setText("" + formatEtcCode(etcAccount.getetcCode()));
			v.plateNumView.setText("" + etcAccount.getPlateNum());

			// An empty note shows a prompt to add a note instead of blank text.
			if ("".equals(etcAccount.getNote())) {
				v.noteView.setText("备注:可以添加卡片备注");
			} else {
				v.noteView.setText("" + etcAccount.getNote());
			}

			if (etcAccount.isDefault()) {
				v.defaultImageView.setVisibility(View.VISIBLE);
			} else {
				v.defaultImageView.setVisibility(View.GONE);
			}

			// Listeners are created again on every bind so that a recycled row reports its current
			// position, not the one it was first built for.
			v.imageLayout.setOnClickListener(new ImageClickListener(this,position));
			v.noteView.setOnClickListener(new NoteClickListener(this,position));

			if (type == 1) {
				final CheckBox checkBox=v.checkBox;
				// Replacing the listener before setChecked below means the callback fired while
				// restoring the check state refers to this row's card, not to the card a recycled
				// view showed before.
				v.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this,etcAccount));
				v.checkBox.setVisibility(View.VISIBLE);
				// Tapping anywhere on the row toggles the check box through
				// CheckBoxToggleListener.
				convertView.setOnClickListener(new CheckBoxToggleListener(this,checkBox));
				// The check state comes from selectedCards rather than from the view, so it stays
				// correct when rows are recycled or scrolled.
				EtcAccount card = findMatchingCard(etcAccount);
				if (card != null) {
					v.checkBox.setChecked(true);
				} else {
					v.checkBox.setChecked(false);
				}
			} else {
				// Outside selection mode the box is only hidden; its listener and checked state
				// are not reset.
				v.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder2 {
			TextView nameView;
			RelativeLayout imageLayout;
			TextView plateNumView;
			TextView etcCodeView;
			ImageView defaultImageView;
			CheckBox checkBox;
			TextView noteView;
		}
	}
	
	/**
	 * Starts an asynchronous card query for the current pageIndex, with loadingView passed along
	 * for the wait. The new list is handed to CardListCallback, which receives the results.
	 */
	@Override
	public void loadNextPage() {
		ArrayList<EtcAccount> items = new ArrayList<EtcAccount>();
		EtcApi.getInstance().queryEtcCard(this, this.pageIndex, this.loadingView, new CardListCallback(this,items));
	}


	/**
	 * Opens CardNoEtcNo with whereViewCome set to 2; when it returns OK, onActivityResult reloads
	 * the list.
	 */
	public void addETC(View view){
		startActivityForResult(new Intent(context, CardNoEtcNo.class).putExtra("whereViewCome", 2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_ADD_CARD);
	}

	/**
	 * Returns the current selectedCards with RESULT_OK. The cast relies on the list object being
	 * Serializable, as the ArrayList from the field initializer is.
	 */
	public void select(View view) {
		setResult(Activity.RESULT_OK,
				new Intent().putExtra("", (Serializable) selectedCards));
		finish();
	}

	public void cancle(View view){
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Returns the selected card with the same ETC code, or null if none matches.
	 */
	private EtcAccount findMatchingCard(EtcAccount cardToFind) {
		// Linear scan that returns the first card with an equal normalized code. Null entries are
		// skipped, and an empty list returns null.
		for (Iterator<EtcAccount> iterator = selectedCards.iterator(); iterator.hasNext();) {
			EtcAccount card = (EtcAccount) iterator.next();
			CommonUtils.logInfo("" + selectedCards.size());
			if (card != null && normalizeEtcCode(card.getetcCode()).equals(normalizeEtcCode(cardToFind.getetcCode()))) {
				return card;
			}
		}
		return null;
	}
}
