/*
 * Dialog-based chooser that shows TruckTypeItem values as text buttons inside a RowLayout, four
 * per row. setTrackTypes rebuilds the buttons, each tagged with its item. A click goes through
 * ItemClickListener to setChosen, and a change of choice restyles the old and new buttons, which
 * are found through their tags. Item views are cached per position through weak references, so a
 * rebuild can reuse a view that has not yet been garbage-collected.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.data.TruckTypeItem;
import com.fentadex.logistics.verify.widget.RowLayout;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.chooser.DialogChooserHolder;

import java.lang.ref.WeakReference;

import app.dialog.DialogKit;

public class TrackTypeChooserHolder extends DialogChooserHolder<TruckTypeItem> {

	private static final int COLUMN_COUNT = 4;

	/**
	 * The constructor casts the root view to RowLayout, so the layout's root must be one or
	 * creation fails with a ClassCastException.
	 */
	public static final IGenerator<TrackTypeChooserHolder> CREATOR = new Generator.RFL<>(
			TrackTypeChooserHolder.class, R.layout.layout_choose_track_type);

	private SparseArray<WeakReference<TextView>> itemViewCache = new SparseArray<>();

	/**
	 * One listener instance, which holds this holder, is shared by all item views.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	private RowLayout rowLayout;
	private ViewGroup.LayoutParams itemLayoutParams;

	@Override
	protected void onChosenChanged(TruckTypeItem chosenNew, TruckTypeItem chosenOld) {
		updateSelection(chosenNew, chosenOld);
	}

	protected TrackTypeChooserHolder(View itemView) {
		super(itemView);
		this.rowLayout = (RowLayout) itemView;

		final Resources resources = getContext().getResources();
		// The screen width, minus the row's padding and four horizontal gaps, is split evenly.
		// Example: a 1080 px screen with 30 px padding on each side and a 20 px gap gives (1080 -
		// 60 - 80) / 4 = 235 px. Integer division drops any remainder.
		int itemWidth =
				(resources.getDisplayMetrics().widthPixels
						- rowLayout.getPaddingLeft()
						- rowLayout.getPaddingRight()
						- rowLayout.getHorizontalSpace() * COLUMN_COUNT)
						/ COLUMN_COUNT;
		// 38 dp is converted to pixels and truncated, for example to 114 px at a density of 3.0.
		int itemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				38.0f, resources.getDisplayMetrics());
		itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
	}

	public void setTrackTypes(TruckTypeItem... trackTypes) {
		// Clearing first also detaches any cached views, which must have no parent when they are
		// added again.
		rowLayout.removeAllViews();

		// A null array is treated as empty and leaves the row blank.
		int size = trackTypes == null ? 0 : trackTypes.length;
		for (int i = 0; i < size; i++) {
			rowLayout.addView(bindItemView(trackTypes[i], i), itemLayoutParams);
		}
	}

	protected void updateSelection(TruckTypeItem chosenNew, TruckTypeItem chosenOld) {
		// Runs the base class's own handling before the views are restyled.
		super.onChosenChanged(chosenNew, chosenOld);

		// findViewWithTag matches by equals. setItemSelected skips a null result, such as when
		// nothing was chosen before.
		this.setItemSelected((TextView) rowLayout.findViewWithTag(chosenOld), false);
		this.setItemSelected((TextView) rowLayout.findViewWithTag(chosenNew), true);
	}

	@Override
	protected Dialog onCreateDialog(Context context) {
		return ((DialogKit.DialogBuilder) new DialogKit.DialogBuilder(context)
				.setView(getView()))
				.setTitle("请选择车型")
				.create();
	}

	private TextView bindItemView(TruckTypeItem holder, int position) {
		TextView itemView;

		// reuse a cached view for this position if it is still alive
		if (itemViewCache.indexOfKey(position) >= 0) {
			// An entry exists for each position bound so far, but its referent may have been
			// collected, so get() can still return null.
			itemView = itemViewCache.get(position).get();
		} else {
			itemView = null;
		}

		if (itemView == null) {
			itemView = createItemView();
		}

		itemView.setText(holder.getLabel());
		itemView.setTag(holder);
		// Compares by reference, so an equal but distinct item is not shown as selected.
		setItemSelected(itemView, holder == getChosen());

		// Overwrites the entry for this position, so the cache keeps one reference per position.
		itemViewCache.put(position, new WeakReference<>(itemView));
		return itemView;
	}

	private TextView createItemView() {
		TextView itemView = new TextView(getContext());
		itemView.setTextColor(getContext().getResources().getColor(R.color.text_333333));
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		itemView.setBackgroundResource(R.drawable.bg_btn_choose);
		itemView.setGravity(Gravity.CENTER);
		itemView.setOnClickListener(itemClickListener);
		return itemView;
	}

	private void setItemSelected(TextView itemView, boolean selected) {
		if (itemView != null) {
			itemView.setSelected(selected);
			// An unselected item goes back to the same text colour that createItemView sets.
			itemView.setTextColor(getContext().getResources().getColor(selected ?
					com.lorvonix.lib.inbox.R.color.text_fa871e : R.color.text_333333));
		}
	}
}
