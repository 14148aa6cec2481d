/*
 * Shows the violation list returned by the PoliceOrgQuery singleton in a BaseListFragment, binding
 * each row through a reused ViewHolder. The base class's bind and click callbacks cast each item
 * to TrafficViolationItem and delegate to fillItemView and onViolationItemClick.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.BaseListFragment;
import com.fentadex.logistics.service.trafficviolation.model.TrafficViolationItem;

import policeorg.PoliceOrgQuery;

import java.util.ArrayList;

public class ViewTrafficViolationFragment extends BaseListFragment {
	/**
	 * Loaded in onActivityCreated. The cast there requires getViolations to return an ArrayList at
	 * runtime; otherwise a ClassCastException is thrown.
	 */
	private ArrayList<TrafficViolationItem> violations;

	@Override
	protected void onItemClicked(Object data, View itemView) {
		onViolationItemClick((TrafficViolationItem) data, itemView);
	}

	@Override
	protected View bindItemView(Object data, View convertView) {
		return fillItemView((TrafficViolationItem) data, convertView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		violations = (ArrayList<TrafficViolationItem>) PoliceOrgQuery.getInstance(getActivity()).getViolations();
		setItems(violations);
	}

	/**
	 * Returns null, so no header is supplied.
	 */
	public View getHeaderView() {
		return null;
	}

	/**
	 * Inflates a row and caches its five text views in a ViewHolder tag only when convertView is
	 * null. A recycled row reuses the cached holder, so every field is rewritten on each call to
	 * avoid stale text.
	 */
	protected View fillItemView(TrafficViolationItem item, View convertView) {
		ViewHolder holder = null;
		View itemView = convertView;
		if (convertView == null) {
			itemView = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_violation_item, null);
			holder = new ViewHolder();
			holder.addressView = (TextView) itemView
					.findViewById(R.id.tv_address);
			holder.contentView = (TextView) itemView
					.findViewById(R.id.tv_content);
			holder.moneyView = (TextView) itemView.findViewById(R.id.tv_money);
			holder.scoreView = (TextView) itemView.findViewById(R.id.tv_score);
			holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		// A zero price or score shows a placeholder string instead; otherwise the number is
		// followed by its unit string, so a price of 200 becomes 200 plus the yuan string.
		if (item.getPrice() == 0) {
			holder.moneyView.setText(R.string.null_money);
		} else {
			holder.moneyView.setText(item.getPrice() + getString(R.string.yuan));
		}
		if (item.getScore() == 0) {
			holder.scoreView.setText(R.string.null_score);
		} else {
			holder.scoreView.setText(item.getScore()
					+ getString(R.string.score));
		}
		holder.timeView.setText(item.getTime());
		holder.contentView.setText(item.getContent());
		holder.addressView.setText(item.getAddress());
		return itemView;
	}

	/**
	 * Empty, so tapping a row does nothing here; because it is protected, it can be overridden.
	 */
	protected void onViolationItemClick(TrafficViolationItem item, View view) {

	}

	class ViewHolder {
		TextView timeView;
		TextView contentView;
		TextView addressView;
		TextView moneyView;
		TextView scoreView;

	}
}
