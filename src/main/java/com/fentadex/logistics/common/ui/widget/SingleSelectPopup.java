/*
 * Shows a drop-down grid of text choices under an anchor view and reports the chosen position to
 * an OnIndexSelectListener. Items arrive as a List or array and are copied as strings, null
 * elements becoming empty strings. The window and grid are built lazily by getPopup. A grid tap
 * stores selectedIndex and calls notifySelected, which closes the window and reports the index;
 * any close also runs SingleSelectDismissListener, which calls the close callback and
 * notifySelected.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.ymm.widget.BorderView;
import com.fentadex.logistics.common.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectPopup {

  private NoScrollGridView gridView;
  private List<String> items = new ArrayList<>();
  private SingleSelectAdapter adapter = new SingleSelectAdapter();
  private View anchorView;
  private PopupWindow popupWindow = null;
  private BorderView contentView;
  private boolean showing = false;
  /**
   * Position of the last tapped item; -1 until a tap, and not reset by setItems or by reopening.
   */
  int selectedIndex = -1;
  private OnIndexSelectListener listener;
  private int radius = 0;
  private int columnCount = 4;
  private Context context;
  OnCloseListener dismissListener;


  /**
   * items is untyped: a List or String[] is copied in, anything else or null leaves the list
   * empty.
   */
  public SingleSelectPopup(Context context, OnIndexSelectListener listener,
      View anchorView, Object items, OnCloseListener dismissListener) {
    super();
    this.context = context;
    this.listener = listener;
    this.anchorView = anchorView;
    this.items.clear();
    if (items != null) {
      if (items instanceof List) {
        this.setItems((List) items);
      } else if (items instanceof String[]) {
        this.setItems((String[]) items);
      }
    }
    this.dismissListener = dismissListener;
  }

  public void setShowing(boolean showing) {
    if (showing) {
      this.show();
    } else {
      this.dismiss();
    }
  }

  /**
   * getPopup builds the window on the first show.
   */
  private void show() {
    showing = true;
    this.getPopup().showAsDropDown(anchorView);
  }

  public SingleSelectPopup(Context context, OnIndexSelectListener listener,
      View anchorView, Object items) {
    this(context, listener, anchorView, items, null);
  }

  /**
   * Replaces the choices with each element's toString; a null list clears them.
   */
  public void setItems(List<?> items) {
    if (this.items == null) {
      this.items = new ArrayList<>();
    } else {
      this.items.clear();
    }
    if (items != null) {
      for (Object item : items) {
        this.items.add(item == null ? "" : item.toString());
      }
    }
  }

  public void setItems(Object[] items) {
    if (this.items == null) {
      this.items = new ArrayList<String>();
    } else {
      this.items.clear();
    }
    if (items != null) {
      for (Object item : items) {
        this.items.add(item == null ? "" : item.toString());
      }
    }
  }

  public void setListener(OnIndexSelectListener listener) {
    this.listener = listener;
  }

  public void setDismissListener(OnCloseListener callback) {
    this.dismissListener = callback;
  }

  /**
   * Chooses by showing, which show and dismiss keep in step.
   */
  public void toggle() {
    if (showing) {
      this.dismiss();
    } else {
      this.show();
    }
  }

  public boolean isShowing() {
    return showing;
  }

  /**
   * Clears showing before closing, so the notifySelected run by SingleSelectDismissListener does
   * not close again; getPopup builds the window if it was never shown.
   */
  public void dismiss() {
    showing = false;
    if (getPopup() != null && getPopup().isShowing()) {
      getPopup().dismiss();
    }
  }

  /**
   * Inflates the content, hands BorderView the anchor's on-screen rectangle, binds the grid and
   * sets up a full-width, wrap-height, focusable window whose dismissal runs
   * SingleSelectDismissListener.
   */
  private void createPopup() {
    contentView = (BorderView) LayoutInflater.from(this.context)
        .inflate(R.layout.layout_single_select_view, null);
    Rect rect = new Rect();
    anchorView.getGlobalVisibleRect(rect);
    contentView.setAnchorRect(rect);
    contentView.setBackgroundColor(Color.WHITE);
    ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.sv);
    gridView = (NoScrollGridView) contentView.findViewById(R.id.items_grid);
    this.bindGridAdapter();
    popupWindow = new PopupWindow(this.context);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setContentView(contentView);
    popupWindow.setFocusable(true);
    popupWindow.setOnDismissListener(new SingleSelectDismissListener(this));
    gridView.requestFocus();
    scrollView.smoothScrollTo(0, 0);
    radius = (int) (this.context.getResources()
        .getDimension(R.dimen.round_rect_default_radius));
  }

  /**
   * Closes before reporting, so the listener runs after the window is gone; the index is reported
   * even while it is still -1.
   */
  final void notifySelected() {
    if (showing) {
      dismiss();
    }

    if (this.listener != null) {
      this.listener.onIndexSelected(selectedIndex);
    }
  }

  private PopupWindow getPopup() {
    if (popupWindow == null) {
      createPopup();
    }
    return popupWindow;
  }

  public void setGridView(NoScrollGridView gridView) {
    this.gridView = gridView;
    this.bindGridAdapter();
  }

  /**
   * numColumns is read from columnCount only here, so a later setColumnCount changes the adapter's
   * margins but not the grid until setGridView rebinds.
   */
  private void bindGridAdapter() {
    gridView.setAdapter(adapter);
    gridView.setNumColumns(columnCount);
    gridView.setOnItemClickListener(new SingleSelectItemClickListener(this));
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  /**
   * Subclass hook for a label's text, given its position; by default the item is shown unchanged.
   */
  protected String formatItem(int index, String item) {
    return item;
  }

  protected Context getContext() {
    return context;
  }

  public interface OnIndexSelectListener {

    void onIndexSelected(int index);
  }

  public interface OnCloseListener {

    void onClose();
  }

  public interface OnActionListener {

    void onAction();
  }

  class SingleSelectAdapter extends BaseAdapter {

    private int rowCount = 0;

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return SingleSelectPopup.this.items == null ? 0 : SingleSelectPopup.this.items.size();
    }

    @Override
    public Object getItem(int position) {
      return SingleSelectPopup.this.items == null ? null : SingleSelectPopup.this.items
          .get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      int border = 2;
      updateRowCount();
      ItemViewHolder viewHolder = null;
      if (convertView != null && convertView.getTag() != null &&
          !(convertView.getTag() instanceof ItemViewHolder)) {
        viewHolder = (ItemViewHolder) convertView.getTag();
      } else {
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_selection_item, parent, false);
        viewHolder = new ItemViewHolder();
        viewHolder.label = (TextView) convertView.findViewById(R.id.tv_item);
        convertView.setTag(viewHolder);
      }
      String item = SingleSelectPopup.this.items.get(position);
      viewHolder.label.setText(formatItem(position, item));
      // 2 px right and bottom padding separates cells except in the last column and row: 5 items
      // in 4 columns give rowCount 2, position 3 right 0 and bottom 2, position 4 bottom 0.
      int row = position / SingleSelectPopup.this.columnCount;
      int rightMargin = position % SingleSelectPopup.this.columnCount == SingleSelectPopup.this
          .columnCount - 1 ? 0 : (border);
      int bottomMargin = row == rowCount - 1 ? 0 : border;
      convertView.setPadding(0, 0, rightMargin, bottomMargin);
      return convertView;
    }

    /**
     * Ceiling division of the item count by columnCount; a columnCount of zero throws
     * ArithmeticException.
     */
    private void updateRowCount() {
      int total = this.getCount();
      if (total % columnCount == 0) {
        this.rowCount = total / columnCount;
      } else {
        this.rowCount = total / columnCount + 1;
      }
    }
  }

  class ItemViewHolder {

    TextView label;
  }
}
