/*
 * Supplies list rows built from three parallel arrays, one name, one note and one icon resource id
 * per position. getCount takes the row count from the names array alone, so the notes and icons
 * arrays must be at least as long or getView throws an index exception for the extra positions.
 * Each row is inflated once and then reused, and the holder stored in its tag caches the three
 * child views.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import res.AppResources;

public class EtcDeviceAdapter extends BaseAdapter {
	private String[] names = new String[]{};
	private int icons[] = new int[]{};
	private String[] notes = new String[]{};
	private Activity activity;

	public EtcDeviceAdapter(String[] names, int[] icons, Activity activity, String[] notes) {
		this.names = names;
		this.icons = icons;
		this.notes = notes;
		this.activity = activity;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EtcDeviceViewHolder menuViewHolder;
		if (convertView == null) {
			menuViewHolder = new EtcDeviceViewHolder();
			convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.etcdevices_item, null);
			menuViewHolder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.image_ico);
			menuViewHolder.titleView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_1);
			menuViewHolder.subtitleView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_2);
			// Storing the holder in the tag is what lets the else branch cast getTag back to a
			// holder instead of looking the child views up again on every bind.
			convertView.setTag(menuViewHolder);
		}
		else{
			menuViewHolder = (EtcDeviceViewHolder)convertView.getTag();
		}

		menuViewHolder.titleView.setText(names[position]);
		menuViewHolder.subtitleView.setText(notes[position]);
		menuViewHolder.icon.setImageResource(icons[position]);

		return convertView;
	}

	class EtcDeviceViewHolder {
		ImageView icon;
		TextView titleView;
		TextView subtitleView;
	}

}
