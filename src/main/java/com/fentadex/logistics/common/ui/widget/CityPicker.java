/*
 * Builds a region picker in an inflated container whose grid lists the child places of
 * displayCity, taken from a PlaceManager tree. Taps on the grid, the pre-level button and the
 * confirm button move selectedCity down or up that tree. selectedCity, displayCity and cityList
 * are package-visible state shared with the listener classes, which call back into onOkClick,
 * onPreLevelClick, getCityPath and refreshCityList. Within this class, each method that changes
 * selectedCity then calls refreshCityList, which recomputes displayCity, rebuilds cityList and
 * notifies the adapter. The selection reaches callers as a root-first path through
 * OnCitySelectedListener.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.common.ui.widget.NoScrollGridView;
import app.model.City;
import app.place.PlaceManager;
import app.place.ValidPlaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择控件
 */
public class CityPicker {

    /**
     * 只选择省
     */
    public final static byte PROVINCE_LEVEL = 0x2;

    /**
     * 可选择地区
     */
    public final static byte DISTRICT_LEVEL = 0xE;
    /**
     * 只选择市
     */
    public final static byte CITY_LEVEL = 0x6;

    /**
     * Rows shown by the grid. refreshCityList replaces this list, and CityPickerItemClickListener
     * indexes it by position, so it must match what the adapter rendered.
     */
    List<City> cityList = new ArrayList<>();

    /**
     * One adapter for the picker's lifetime; it reads cityList on each call, so the grid updates
     * by assigning cityList and calling notifyDataSetChanged.
     */
    private CityAdapter adapter = new CityAdapter();

    private NoScrollGridView cityGridView;

    private TextView titleView;

    private Button preLevelButton;

    private Button okButton;

    /**
     * 选中地区，为市或地区
     */
    City selectedCity;

    /**
     * 显示地区，为省或市
     */
    City displayCity;

    /**
     * Bit 1 << (3 - deep) enables the not-limit row when displayCity has that depth: 0x2 covers
     * deep 2, 0x6 deep 1 and 2, and 0xE deep 0 to 2.
     */
    private byte levelMask = 0x2; // 地区选择范围，以掩码表示，具体值定义参见各XXX_LEVEL字段

    private Activity activity;

    /**
     * 容器
     */
    private ViewGroup container;

    PlaceManager cityProvider;

    /**
     * 城市选择监听
     */
    OnCitySelectedListener selectedListener;

    private OnDismissListener dismissListener;

    public CityPicker(Activity activity, boolean supportAllPlaces, OnCitySelectedListener listener) {
        this.activity = activity;
        // supportAllPlaces picks the full PlaceManager or the ValidPlaceManager instance, and
        // every tree walk in this class goes through that choice.
        cityProvider = supportAllPlaces ? PlaceManager.getInstance(activity) : ValidPlaceManager.getValidInstance(activity);
        this.selectedListener = listener;
        initView();
    }

    public static CityPicker create(Activity activity, boolean supportAllPlaces, OnCitySelectedListener listener) {
        return new CityPicker(activity, supportAllPlaces, listener);
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void selectCurrentCity() {
        // A positive stored id is looked up by its decimal code string, and any other value goes
        // through getPlace. Both lookups use the full PlaceManager rather than cityProvider, and a
        // null result becomes the root in setSelectedCity.
        int cityCode = AppPreferences.getLastCityId();
        if (cityCode > 0){
            setSelectedCity(PlaceManager.getInstance(activity).getPlaceByCode(cityCode + ""));
        } else {
            setSelectedCity(PlaceManager.getInstance(activity).getPlace(AppPreferences.getLastCityId()));
        }
    }

    public String getSelectedCityName() {
        List<City> cities = getCityPath(selectedCity);
        String cityName = "";
        if (cities.size()>0) {
            //用于去除重复的部分，比如: 北京北京 => 北京, 广东省-广东省 => 广东省 ...
            boolean hasCity = false;
            // Shadows the field and holds the last kept place whose code is not "0", so a short
            // name equal to the previous one is appended once.
            City selectedCity = null;
            StringBuilder sb = new StringBuilder();
            for (City city : cities) {
                if (!city.getCode().equals("0")) {
                    if ((selectedCity ==null) || !selectedCity.getShortName().equals(city.getShortName())) {
                        sb.append(city.getShortName());
                        sb.append("-");
                    }
                    selectedCity = city;
                    hasCity = true;
                }
            }
            if (hasCity) {
                // Drops the trailing dash. For a path of root ("0"), A, A, B the builder holds
                // "A-B-" and the result is "A-B".
                cityName = sb.substring(0, sb.length() - 1);
            } else {
                // Every place on the path had code "0", so the nationwide label is used.
                cityName = activity.getString(R.string.nationwide);
            }
        } else {
            cityName = activity.getString(R.string.nationwide);
        }
        return cityName;
    }

    /**
     * 显示或隐藏城市选择器
     * @param visible 显示或隐藏
     * @param useDefaultCity 是否使用初始值
     */
    public void show(boolean visible,boolean useDefaultCity) {
        if (visible) {
            //显示自己
            container.setVisibility(View.VISIBLE);

            // Resetting to the root here does not notify selectedListener, unlike loadDefaultCity.
            if (useDefaultCity) {
                selectedCity = cityProvider.getRootPlace();
            }

            //刷新原选择区域信息
            refreshCityList();
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Only flips visibility and does not refresh, so the grid shows whatever the last refresh
     * left.
     */
    public void toggle() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for VISIBLE. As a side effect, an INVISIBLE container is set to GONE.
     */
    public boolean isShowing() {
        if (container.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (container.getVisibility() == View.INVISIBLE) {
            container.setVisibility(View.GONE);
        }

        return false;
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public byte getLevelMask() {
        return levelMask;
    }

    public void setLevelMask(byte levelMask) {
        this.levelMask = levelMask;
        // Refreshes at once, so the not-limit row and the confirm button match the new mask.
        refreshCityList();
    }

    private void initView() {
        // Inflated without a parent, so nothing appears until the caller adds getContainer() to a
        // layout.
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_city_picker, null);
        cityGridView = (NoScrollGridView) container.findViewById(R.id.city_select_grid_view);
        titleView = (TextView) container.findViewById(R.id.tv_place_title);
        preLevelButton = (Button) container.findViewById(R.id.btn_pre_level);
        okButton = (Button) container.findViewById(R.id.btn_ok_check);
        preLevelButton.setOnClickListener(new CityPreLevelClickListener(this));
        okButton.setOnClickListener(new CityOkClickListener(this));

        bindAdapter();
    }

    /**
     * Resets to the provider's root, reports its path and rebuilds the grid. refreshCityList calls
     * this when selectedCity is null.
     */
    public void loadDefaultCity() {
        selectedCity = cityProvider.getRootPlace();
        if (selectedListener != null) {
            selectedListener.onCitiesSelected(getCityPath(selectedCity));
        }

        refreshCityList();
    }

    final  void onPreLevelClick(){
        // The root has no parent to move to, so the click reports the root path and toggles the
        // container instead.
        if (selectedCity.getCode().equals("0")) {
            if (selectedListener != null) {
                selectedListener.onCitiesSelected(getCityPath(selectedCity));
            }
            toggle();
            refreshCityList();
        } else {
            selectedCity = cityProvider.getParentPlace(selectedCity);
            List<City> children = cityProvider.getChildPlaces(selectedCity.getCode());

            if (selectedCity.getCode().equals("0")) {
                if (selectedListener != null) {
                    selectedListener.onCitiesSelected(getCityPath(selectedCity));
                }
            } else {
                // Climbs past ancestors that have exactly one child, so the grid does not land on
                // a one-entry level. For example, if the selected D is the only child of C, the
                // click moves past C to C's parent.
                while (children != null && children.size() == 1) {
                    selectedCity = cityProvider.getParentPlace(selectedCity);
                    children = cityProvider.getChildPlaces(selectedCity);
                }

                if (selectedListener != null) {
                    selectedListener.onCitiesSelected(getCityPath(selectedCity));
                }
            }

            refreshCityList();
        }

    }

    public void setCityGridView(NoScrollGridView cityGridView) {
        this.cityGridView = cityGridView;
        // Binds the shared adapter and a fresh item listener to the given grid. The title and
        // buttons stay those of the inflated container.
        bindAdapter();
    }

    private void bindAdapter() {
        cityGridView.setAdapter(adapter);
        cityGridView.setOnItemClickListener(new CityPickerItemClickListener(this));
    }

    final void onOkClick() {
        // Hides the picker first, then reports the path, and fires the dismiss callback last.
        container.setVisibility(View.GONE);

        if (selectedListener != null) {
            selectedListener.onCitiesSelected(getCityPath(selectedCity));
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Fires the dismiss callback without reporting a selection.
     */
    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Package-private so CityPickerItemClickListener can call it. It returns the path root first,
     * always including the start place. Example: district, city, province gives [province, city,
     * district].
     */
    final List<City> getCityPath(City city) {
        List<City> cityList = new ArrayList<City>();

        // The start place is added before any check. The walk stops at the first null or invalid
        // parent, which is left out.
        do {
            cityList.add(cityList.size(), city);
            city = cityProvider.getParentPlace(city);
        } while (city != null && city.isValid());

        List<City> validCityList = new ArrayList<City>();
        for (int i = cityList.size(); i > 0; i--) {
            validCityList.add(cityList.get(i - 1));
        }

        return validCityList;
    }

    public City getSelectedCity() {
        return selectedCity == null ? null : selectedCity;
    }

    /**
     * CityPickerItemClickListener compares against the literal "-1", so keep them equal.
     */
    private static final String NO_LIMIT_CODE = "-1"; // 表示对省或城市的全选

    /**
     * 根据当前地区信息，刷新布局
     */
    final void refreshCityList() {

        // 当前地区为空，则取默认地区
        if (selectedCity == null) {
            //默认全国
            loadDefaultCity();
        }

        // selectedCity is non-null here, because a null value already ran loadDefaultCity and its
        // own refresh with the root. The confirm button stays hidden unless this level gets a
        // not-limit row.
        okButton.setVisibility(View.INVISIBLE);

        // 得到当前地区的子级地区列表
        List<City> children = cityProvider.getChildPlaces(selectedCity.getCode());
        displayCity = selectedCity;
        if (children == null || children.size() <= 0) {
            // 如果当前地区(市/区)无子级，说明为最低一级，显示其所属同级地区列表
            displayCity = selectedCity;
            children = cityProvider.getChildPlaces(displayCity);

            // From the leaf, steps up with getAncestor while the fetched list has exactly one
            // entry. The next line takes one more step, which sets the level whose children fill
            // the grid.
            while (children != null && children.size() == 1) {
                displayCity = cityProvider.getAncestor(displayCity);
                children = cityProvider.getChildPlaces(displayCity);
            }
            displayCity = cityProvider.getAncestor(displayCity);

        } else {
            displayCity = selectedCity;
        }

        // 如果该层地区可选择，则加“不限”选项
        if (displayCity != null) {
            // The not-limit row, when added, goes in at index 0 of this list, so grid position 0
            // is that row.
            List<City> cityList = cityProvider.getChildPlaces(displayCity.getCode());
            Integer level = Integer.valueOf(displayCity.getDeep());
            // Example: mask 0x6 with displayCity at deep 1 gives 1 << 2 = 4 and 6 & 4 = 4, so the
            // row is added. At deep 3, 6 & 1 = 0, so it is not.
            if ((levelMask & (1 << (3 - level))) != 0) {
                // The row carries NO_LIMIT_CODE, displayCity's code as its second argument, the
                // not-limit label for both names, and level + 1 as text.
                cityList.add(0, new City(NO_LIMIT_CODE, displayCity.getCode(), activity
                        .getString(R.string.not_limit),
                        activity.getString(R.string.not_limit), (level + 1) + "", 0, 0));
                okButton.setVisibility(View.VISIBLE);
            }

            titleView.setText(displayCity.getShortName());
            // Assigned only when displayCity is non-null; otherwise the grid keeps its previous
            // rows.
            this.cityList = cityList;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A null argument falls back to the root place. The path is reported before the grid is
     * rebuilt.
     */
    public void setSelectedCity(City city) {
        selectedCity = city;
        if (selectedCity == null) {
            selectedCity = cityProvider.getRootPlace();
        }

        if (selectedListener != null) {
            selectedListener.onCitiesSelected(getCityPath(selectedCity));
        }

        refreshCityList();
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList == null ? null : cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows are reused only if tagged with a ViewHolder.
            if (contentView == null || contentView.getTag() == null || !(contentView.getTag() instanceof ViewHolder)) {
                contentView = LayoutInflater.from(activity).inflate(R.layout.list_item_city, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) contentView.findViewById(R.id.tv_city);
                contentView.setTag(holder);
            }

            // The holder is read back from the tag, which covers both freshly inflated and
            // recycled rows.
            holder = (ViewHolder) contentView.getTag();

            City city = cityList.get(position);
            holder.label.setText(city.getShortName());
            return contentView;
        }
    }

    class ViewHolder {
        TextView label;
    }

    /**
     * dismissListener is private and is called only by onOkClick and notifyDismiss, so hide and
     * show(false) do not fire it.
     */
    public interface OnDismissListener {
        /**
         * 对话框不可见时被调用
         */
        void onDismiss();
    }

    /**
     * 城市选择监听
     */
    public interface OnCitySelectedListener {

        /**
         * 当选择地区时被调用
         *
         * @param selectedCities
         */
        void onCitiesSelected(List<City> selectedCities);

    }

}
