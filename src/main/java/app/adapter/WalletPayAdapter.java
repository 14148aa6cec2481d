/*
 * Backs a payment-choice list whose rows show an icon, a title and an optional description, taken
 * from three parallel lists. The row count comes from the titles list. The icons list may be
 * shorter, and a row past its end keeps whatever icon the recycled view already had. An empty
 * descriptions list hides every description. Null lists passed to the constructor leave the empty
 * defaults in place, and the last row hides its divider.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;

import res.AppResources;

import java.util.ArrayList;

public class WalletPayAdapter extends BaseAdapter {

	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> descriptions = new ArrayList<String>();

	private ArrayList<Integer> icons = new ArrayList<Integer>();

	private Context context;

	private static final int SPACING_DP = 2;

	public static final int TYPE_PRIMARY = 10;
	public static final int TYPE_SECONDARY = 20;

	public WalletPayAdapter(ArrayList<String> titles, ArrayList<Integer> icons, ArrayList<String> description,
			WalletPaySelect paySelect) {
		if (titles != null) {
			this.titles = titles;
		}

		if (icons != null) {
			this.icons = icons;
		}

		if (description != null) {
			this.descriptions = description;
		}
		// The WalletPaySelect passed in serves as the Context both for inflating rows and for
		// reading the description colour.
		context = paySelect;
	}

	@Override
	public int getCount() {
		return titles.size();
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
	public View getView(int index, View convertView, ViewGroup parent) {
		WalletViewHolder walletViewHolder;
		if (convertView == null) {
			walletViewHolder = new WalletViewHolder();
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.sing_text_leftdrawble, null);
			walletViewHolder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.image_ico);
			walletViewHolder.title = (TextView) convertView.findViewById(AppResources.ViewIds.txt_1);
			walletViewHolder.divider = convertView.findViewById(AppResources.ViewIds.view_line);

			walletViewHolder.description = (TextView) convertView.findViewById(AppResources.ViewIds.txt_2);
			walletViewHolder.shipText = (TextView) convertView.findViewById(AppResources.ViewIds.txt_ship);
			convertView.setTag(walletViewHolder);
		} else {
			walletViewHolder = (WalletViewHolder) convertView.getTag();
		}
		try {
			// Icons are optional per row: only positions inside the icons list set an image.
			if (index < icons.size())
				walletViewHolder.icon.setImageResource(icons.get(index));
			walletViewHolder.title.setText(titles.get(index));
			// Clearing the compound drawables removes any drawable left on a recycled title view.
			walletViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} catch (Exception e) {

		}
		// With 3 titles, index 2 is the last row, so its divider is INVISIBLE and still keeps its
		// space, while indices 0 and 1 show theirs.
		if (index == titles.size() - 1) {
			walletViewHolder.divider.setVisibility(View.INVISIBLE);
		} else {
			walletViewHolder.divider.setVisibility(View.VISIBLE);
		}

		// A non-empty descriptions list must be at least as long as titles, because each index is
		// read from it. An empty string at an index hides that row's description with GONE.
		if (descriptions.size() > 0) 
		{
			if (descriptions.get(index).length() > 0) 
			{
				walletViewHolder.description.setVisibility(View.VISIBLE);
				walletViewHolder.description.setTextColor(context.getResources().getColor(AppResources.ColorIds.my_color_home_description));
				walletViewHolder.description.setText(descriptions.get(index));
			} 
			else 
			{
				walletViewHolder.description.setVisibility(View.GONE);
			}
		} 
		else
		{
				walletViewHolder.description.setVisibility(View.GONE);
		}

		return convertView;
	}

	class WalletViewHolder {
		ImageView icon;
		TextView title;
		TextView description;
		TextView badge;
		TextView shipText;
		View divider;
	}
}
