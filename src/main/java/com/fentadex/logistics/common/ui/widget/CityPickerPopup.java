/*
 * Shows a drop-down popup under an anchor view for walking a place hierarchy from a PlaceManager.
 * A grid lists the children of one browse area, optionally headed by a whole-area entry, above up
 * to three recent picks stored per history key. selected holds the current pick; refreshList
 * derives browseArea from it, rebuilds items and has CityAdapter redraw them. The window and its
 * views are built lazily by getPopupWindow. Grid, back, history and dismiss events arrive through
 * separate listener classes, which change selected and call back into refreshList, goBack or
 * confirmSelection.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistory;
import com.fentadex.commonbusiness.citychooser.db.history.citypicker.CityPickerHistoryDao;
import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistorySession;
import com.fentadex.ymm.widget.BorderView;
import com.fentadex.logistics.common.ui.widget.NoScrollGridView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.DensityUtil;

import app.history.HistoryDbProvider;
import app.model.City;
import app.place.PlaceManager;
import app.place.ValidPlaceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerPopup {

  public static final byte ROW_LIMIT = 14;
  public static final byte LEVEL_LIMIT = 6;
  /**
   * Default flag set; refreshList turns it into a whole-area entry for depth-2 browse areas only.
   */
  private static final byte DEFAULT_FLAGS = 0b10;
  /**
   * Code of the synthetic whole-area entry; CityItemClickListener tests the same literal "-1".
   */
  private static final String WHOLE_CODE = "-1";
  private static final int HISTORY_LIMIT = 3;
  private int columnCount = 4;
  /**
   * CityAdapter and CityItemClickListener both index this by grid position, so it is replaced
   * together with notifyDataSetChanged.
   */
  List<City> items = new ArrayList<>();
  PlaceManager areaDataSource;
  OnSelectListener selectListener;
  private NoScrollGridView gridView;
  private CityAdapter adapter = new CityAdapter();
  private TextView titleView;
  private TextView prevLevelButton;
  private byte flags = DEFAULT_FLAGS;
  private HashMap<String, View> historyViews = new HashMap<>();
  private ViewGroup historyLayout;
  private boolean showHistory = true;
  private String historyKey;
  private CityPickerHistorySession historyDao;
  private View anchorView;
  PopupWindow popupWindow = null;
  private boolean showing = false;
  private BorderView contentView;
  private OnConfirmListener confirmListener;
  private TextView confirmView;
  OnDismissCallback dismissListener;
  /**
   * Current pick, reported to listeners as a root-first path; browseArea is the area whose
   * children are listed, which differs from selected when selected has no children.
   */
  City selected;
  City browseArea;
  private Activity activity;

  public CityPickerPopup(Activity activity, boolean validOnly,
      OnSelectListener listener,
      View anchorView, OnDismissCallback dismissListener) {
    super();
    this.activity = activity;
    // ValidPlaceManager is used when validOnly is true, and PlaceManager otherwise.
    this.areaDataSource = validOnly ? ValidPlaceManager.getValidInstance(activity)
        : PlaceManager.getInstance(activity);
    this.selectListener = listener;
    this.anchorView = anchorView;
    this.dismissListener = dismissListener;
    this.historyDao = HistoryDbProvider.getDao(activity);
  }

  public CityPickerPopup setHistoryKey(String historyKey) {
    this.historyKey = historyKey;
    return this;
  }

  public void setOnConfirmListener(OnConfirmListener listener) {
    this.confirmListener = listener;
  }

  /**
   * Joins short names along the root-first path with hyphens, skipping code "0" and any name equal
   * to the previous one: root "0" then places named X, X and Y give "X-Y". With no kept entries it
   * falls back to the nationwide string.
   */
  public String getDisplayName() {
    String name;
    List<City> path = buildPath(this.selected);
    if (path.size() > 0) {
      StringBuilder nameStr = new StringBuilder();
      City prev = null;
      boolean appended = false;
      for (City city : path) {
        if (!city.getCode().equals("0")) {
          if (prev == null || !prev.getShortName().equals(city.getShortName())) {
            nameStr.append(city.getShortName()).append("-");
          }
          appended = true;
          prev = city;
        }
      }
      if (appended) {
        name = nameStr.substring(0, nameStr.length() - 1);
      } else {
        name = activity.getString(R.string.nationwide);
      }
    } else {
      name = activity.getString(R.string.nationwide);
    }
    return name;
  }

  /**
   * The popup is shown before refreshing so the title and grid views exist; force, or no
   * selection, restarts browsing at the root place.
   */
  public void setShowing(boolean showing, boolean force) {
    if (showing) {
      showPopup();
      if (force || this.selected == null) {
        this.selected = this.areaDataSource.getRootPlace();
      }
      refreshList();
    } else {
      dismiss();
    }
  }

  public void setShowHistory(boolean show) {
    this.showHistory = show;
  }

  private boolean isActivityAlive(Activity activity) {
    return activity != null && !activity.isFinishing();
  }

  /**
   * Removes every earlier history view before adding the reloaded ones, so repeated shows do not
   * stack entries; a null or empty result hides the history row.
   */
  private void refreshHistory() {
    List<City> updateCities = loadHistory(HISTORY_LIMIT);
    if (historyViews.size() >= 0) {
      for (Map.Entry<String, View> entry : historyViews.entrySet()) {
        historyLayout.removeView(entry.getValue());
      }
      historyViews.clear();
    }
    if (updateCities != null && updateCities.size() > 0) {
      historyLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < updateCities.size(); i++) {
        City city = updateCities.get(i);
        if (city != null) {
          addHistoryView(city);
        }
      }
    } else {
      historyLayout.setVisibility(View.GONE);
    }
  }

  private void toggle() {
    if (showing) {
      dismiss();
    } else {
      showPopup();
    }
  }

  public boolean isShowing() {
    return showing;
  }

  /**
   * Clears showing first; closing the window then fires CityPickerDismissListener. getPopupWindow
   * builds the window if it was never created.
   */
  public void dismiss() {
    showing = false;
    if (getPopupWindow() != null && getPopupWindow().isShowing()) {
      getPopupWindow().dismiss();
    }
  }

  public byte getFlags() {
    return flags;
  }

  public void setFlags(byte flags) {
    this.flags = flags;
    if (contentView != null) {
      refreshList();
    }
  }

  /**
   * Inflates the content, wires controls to the listener classes and sets up a full-width,
   * wrap-height, focusable window; the anchor's on-screen rectangle is read once, here.
   */
  private void createPopup() {
    contentView = (BorderView) LayoutInflater.from(activity)
        .inflate(R.layout.layout_x_place_picker_view, null);
    LogUtil.i("XPPH",
        "Left:" + anchorView.getLeft() + ",Top:" + anchorView.getTop() + ",width:" +
            anchorView
                .getWidth() + ",getHeight:" + anchorView.getHeight());
    Rect rect = new Rect();
    anchorView.getGlobalVisibleRect(rect);
    contentView.setAnchorRect(rect);
    contentView.setBackgroundColor(Color.WHITE);
    gridView = (NoScrollGridView) contentView.findViewById(R.id.city_select_grid_view);
    titleView = (TextView) contentView.findViewById(R.id.tv_place_title);
    prevLevelButton = (TextView) contentView.findViewById(R.id.btn_pre_level);
    historyLayout = (ViewGroup) contentView.findViewById(R.id.rl_history);
    historyLayout.setVisibility(showHistory ? View.VISIBLE : View.GONE);
    prevLevelButton.setOnClickListener(new GoBackClickListener(this));
    bindGridAdapter();
    popupWindow = new PopupWindow(activity);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setContentView(contentView);
    popupWindow.setFocusable(true);
    popupWindow.setOnDismissListener(new CityPickerDismissListener(this));
    confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
    confirmView.setOnClickListener(new ConfirmClickListener(this));
    gridView.requestFocus();
  }

  /**
   * Adds one tappable entry per city code, skipping codes already shown and invalid cities;
   * Integer.valueOf throws NumberFormatException on a non-numeric code.
   */
  private void addHistoryView(City city) {
    if (!historyViews.containsKey(city.getCode())) {
      TextView historyView = (TextView) LayoutInflater.from(activity)
          .inflate(R.layout.layout_pick_city_history, null);
      if (city.isValid()) {
        historyView
            .setText(areaDataSource.getFullName(Integer.valueOf(city.getCode()), ""));
        historyView.setTag(city);
        historyView.setOnClickListener(new HistoryItemClickListener(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(activity, 7), 0, 0, 0);
        historyView.setLayoutParams(layoutParams);
        historyLayout.addView(historyView);
        historyViews.put(city.getCode(), historyView);
      }
    }
  }

  final void selectArea(City checkedArea) {
    this.selected = checkedArea;
    confirmSelection();
  }

  private PopupWindow getPopupWindow() {
    if (popupWindow == null) {
      createPopup();
    }
    return popupWindow;
  }

  private void resetSelection() {
    this.selected = areaDataSource.getRootPlace();
    if (selectListener != null) {
      selectListener.onSelect(buildPath(selected));
    }
    refreshList();
  }

  /**
   * At the root, code "0", reports it, toggles the window and redraws. Otherwise climbs to the
   * parent and, unless that is the root, keeps climbing while the place has a single child: if
   * district D is the only child of city C, back from D lands on C's parent.
   */
  final void goBack() {
    if (selected.getCode().equals("0")) {
      if (selectListener != null) {
        selectListener.onSelect(buildPath(selected));
      }
      toggle();
      refreshList();
    } else {
      selected = areaDataSource.getParentPlace(selected);
      List<City> subAreas = areaDataSource.getChildPlaces(selected.getCode());
      if (selected.getCode().equals("0")) {
        if (selectListener != null) {
          selectListener.onSelect(buildPath(selected));
        }
      } else {
        while (subAreas != null) {
          if (subAreas.size() == 1) {
            selected = areaDataSource.getParentPlace(selected);
            subAreas = areaDataSource.getChildPlaces(selected);
          } else {
            break;
          }
        }
        if (selectListener != null) {
          selectListener.onSelect(buildPath(selected));
        }
      }
      refreshList();
    }
  }


  public void setGridView(NoScrollGridView gridView) {
    this.gridView = gridView;
    this.bindGridAdapter();
  }

  private void bindGridAdapter() {
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new CityItemClickListener(this));
  }

  /**
   * Saves history, reports the path, fires the confirm callback, then closes; closing the window
   * runs CityPickerDismissListener, which calls this method again.
   */
  final void confirmSelection() {
    saveHistory(selected, historyKey);
    if (selectListener != null) {
      selectListener.onSelect(buildPath(selected));
    }
    if (confirmListener != null) {
      confirmListener.onConfirm();
    }
    this.dismiss();
  }

  /**
   * Fires only the confirm callback, without saving history, reporting a path or closing.
   */
  public void onConfirmed() {
    if (confirmListener != null) {
      confirmListener.onConfirm();
    }
  }

  /**
   * Walks up through getParentPlace until a parent is null or not valid, leaving that parent out,
   * then reverses so the list runs root-first, such as province, city, district.
   */
  final List<City> buildPath(City target) {
    List<City> path = new ArrayList<>();
    while (true) {
      path.add(path.size(), target);
      target = areaDataSource.getParentPlace(target);
      if (target == null || !target.isValid()) {
        break;
      }
    }
    List<City> res = new ArrayList<>();
    for (int i = path.size(); i > 0; i--) {
      res.add(path.get(i - 1));
    }
    return res;
  }

  public City getSelected() {
    return selected == null ? null : selected;
  }

  /**
   * Lists the children of selected when it has any. Otherwise browseArea climbs by getAncestor
   * while it has exactly one child, then takes one more getAncestor step, so a childless place is
   * shown among its ancestor's children.
   */
  final void refreshList() {
    // resetSelection sets the root and itself runs refreshList before this call continues.
    if (selected == null) {
      resetSelection();
    }
    List<City> subList = areaDataSource.getChildPlaces(this.selected.getCode());
    this.browseArea = this.selected;
    if (subList != null && subList.size() > 0) {
      this.browseArea = this.selected;
    } else {
      List<City> ss = areaDataSource.getChildPlaces(this.browseArea);
      while (ss != null) {
        if (ss.size() == 1) {
          this.browseArea = areaDataSource.getAncestor(browseArea);
          ss = areaDataSource.getChildPlaces(this.browseArea);
        } else {
          break;
        }
      }
      this.browseArea = areaDataSource.getAncestor(browseArea);
    }
    if (this.browseArea != null) {
      subList = areaDataSource.getChildPlaces(this.browseArea.getCode());
      int level = Integer.valueOf(this.browseArea.getDeep());
      // each bit of flags enables the leading "whole area" entry for one level
      if ((flags & (1 << (3 - level))) != 0) {
        String allWording = activity.getString(R.string.all);
        switch (level) {
          case 0:
            allWording = activity.getString(R.string.whole_country2);
            break;
          case 1:
            allWording = activity.getString(R.string.whole_province2);
            break;
          case 2:
            allWording = activity.getString(R.string.whole_city2);
            break;
        }
        // Inserted at index 0 of the list getChildPlaces returned, with browseArea's code as
        // parent and a depth one deeper, e.g. "3" under a level-2 area.
        subList.add(0, new City(WHOLE_CODE, browseArea.getCode(), allWording, allWording,
            level + 1 + "", 0D, 0D));
      }
      if (titleView != null) {
        this.titleView.setText(this.browseArea.getShortName());
      }
      this.items = subList;
      adapter.notifyDataSetChanged();
      if (getPopupWindow() != null) {
        getPopupWindow().update();
      }
    }
  }

  /**
   * refreshList then goes through resetSelection, so the selection ends at the root and listeners
   * are told.
   */
  public void clearSelection() {
    this.selected = null;
    refreshList();
  }


  /**
   * Null means the root place. The path is reported even while hidden, but the grid is redrawn
   * only while showing.
   */
  public void setSelected(City selected) {
    this.selected = selected;
    if (this.selected == null) {
      this.selected = areaDataSource.getRootPlace();
    }
    if (selectListener != null) {
      selectListener.onSelect(buildPath(this.selected));
    }
    if (showing) {
      this.refreshList();
    }
  }

  public int getColumnCount() {
    return columnCount;
  }

  /**
   * Only CityAdapter's margin arithmetic reads this; margins line up only when it matches the
   * grid's column count, and zero makes updateRowCount divide by zero.
   */
  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  /**
   * Stores a pick only with a history key, a valid non-root city and a history store. positionCity
   * joins key and code, e.g. "from" and "110000" give "from:110000"; parseInt needs a numeric
   * code.
   */
  private void saveHistory(City city, String key) {
    if (!TextUtils.isEmpty(key) && city != null && city.isValid() && !"0".equals(city.getCode()) &&
        historyDao != null) {
      CityPickerHistory history = new CityPickerHistory();
      history.setCity(Integer.parseInt(city.getCode()));
      history.setPosition(key);
      history.setPositionCity(String.format("%s:%s", key, city.getCode()));
      history.setTime(new Date(System.currentTimeMillis()));
      historyDao.insertOrReplace(history);
    }
  }

  /**
   * Fetches up to limit rows for historyKey, newest first, maps them through the unfiltered
   * PlaceManager and drops null or invalid places, so fewer may return; null without a store or
   * activity.
   */
  private List<City> loadHistory(int limit) {
    List<City> cities = null;
    if (historyDao != null && activity != null) {
      PlaceManager placeManager = PlaceManager.getInstance(activity);
      List<CityPickerHistory> list = historyDao.queryBuilder(CityPickerHistory.class)
          .where(CityPickerHistoryDao.Properties.position.eq(historyKey))
          .orderDesc(CityPickerHistoryDao.Properties.time)
          .limit(limit)
          .list();
      cities = new ArrayList<>();
      for (CityPickerHistory item : list) {
        City city = placeManager.getPlace(item.getCity());
        if (city != null && city.isValid()) {
          cities.add(city);
        }
      }
    }
    return cities;
  }

  /**
   * Builds the window on first use, reloads history when enabled and scrolls to the top; the
   * window opens only if the activity is not finishing, though showing is set either way.
   */
  private void showPopup() {
    this.showing = true;
    if (contentView == null) {
      getPopupWindow();
    }
    if (showHistory) {
      refreshHistory();
    }
    if (this.contentView != null) {
      final ScrollView sv = (ScrollView) this.contentView.findViewById(R.id.sv);
      sv.smoothScrollTo(0, 0);
    }
    if (isActivityAlive(activity)) {
      this.getPopupWindow().showAsDropDown(anchorView);
    }
  }

  public interface OnSelectListener {

    void onSelect(List<City> selectedPath);
  }

  public interface OnDismissCallback {

    void onDismissed();
  }

  public interface OnConfirmListener {

    void onConfirm();
  }

  class CityAdapter extends BaseAdapter {

    private int rowCount = 0;

    @Override
    public int getCount() {
      return CityPickerPopup.this.items == null ? 0 : CityPickerPopup.this.items.size();
    }

    @Override
    public Object getItem(int position) {
      return CityPickerPopup.this.items == null ? null : CityPickerPopup.this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses convertView only when its tag is a ViewHolder. 2 px right and bottom padding
     * separates cells except in the last column and row: 10 items in 4 columns give rowCount 3,
     * position 7 right 0 and bottom 2, position 9 bottom 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      int border = 2;
      updateRowCount();
      ViewHolder viewHolder = null;
      if (convertView != null && convertView.getTag() != null &&
          convertView.getTag() instanceof ViewHolder) {
        viewHolder = (ViewHolder) convertView.getTag();
      } else {
        convertView = LayoutInflater.from(CityPickerPopup.this.activity)
            .inflate(R.layout.list_item_city2, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.label = (TextView) convertView.findViewById(R.id.tv_city);
        convertView.setTag(viewHolder);
      }
      City city = CityPickerPopup.this.items.get(position);
      viewHolder.label.setText(city.getShortName());
      viewHolder.label.setTextColor(Color.parseColor("#ff666666"));
      int row = position / CityPickerPopup.this.columnCount;
      int rightMargin = position % CityPickerPopup.this.columnCount == CityPickerPopup.this
          .columnCount - 1 ? 0 : (border);
      int bottomMargin = row == rowCount - 1 ? 0 : border;
      convertView.setPadding(0, 0, rightMargin, bottomMargin);
      return convertView;
    }

    /**
     * Ceiling division, e.g. 10 items in 4 columns gives 3 rows.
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

  class ViewHolder {

    TextView label;
  }

}
