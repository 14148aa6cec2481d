/*
 * Builds a region picker whose grid lists the child places of displayCity from a PlaceManager
 * tree. Taps on the grid, the pre-level button and the confirm button move selectedCity through
 * that tree. The state is package-visible and shared with MetroItemClickListener,
 * MetroPreLevelClickListener and MetroOkClickListener, which call back into refreshCityList,
 * onPreLevelClick and onOkClick. getCityPath is private, so the item listener reaches it through
 * the static cityPathOf. Each method here that changes selectedCity then calls refreshCityList,
 * which recomputes displayCity, rebuilds cityList and notifies the adapter. Callers get a
 * root-first path through OnCitySelectedListener.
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
public class MetroCityPicker {

    /**
     * 只选择省
     */
    public final static byte LEVEL_MASK_PROVINCE = 6;

    /**
     * 可选择地区
     */
    public final static byte LEVEL_MASK_ALL = 14;

    /**
     * 默认选择范围
     */
    private final static byte LEVEL_MASK_DEFAULT = 2;

    List<City> cityList = new ArrayList<>();

    /**
     * A single adapter reads cityList on every call, so assigning cityList and notifying the
     * adapter is how the grid changes.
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
     * Bit 1 << (3 - deep) enables the not-limit row at that depth. LEVEL_MASK_PROVINCE (6) covers
     * deep 1 and 2, LEVEL_MASK_ALL (14) covers deep 0 to 2, and the initial 0x2 covers only deep
     * 2.
     */
    private byte levelMask = 0x2; // 地区选择范围，以掩码表示，具体值定义参见各LEVEL_MASK_XXX字段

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

    public MetroCityPicker(Activity activity, boolean supportAllPlaces,
            OnCitySelectedListener listener) {
        this.activity = activity;
        // supportAllPlaces picks the full PlaceManager or the ValidPlaceManager instance, and
        // every tree walk here uses it.
        cityProvider = supportAllPlaces ?
                PlaceManager.getInstance(activity) : ValidPlaceManager.getValidInstance(activity);
        this.selectedListener = listener;
        initView();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void selectCurrentCity() {
        int cityCode = AppPreferences.getLastCityId();
        // A positive stored id is looked up by its decimal code string, and any other value goes
        // through getPlace. Both lookups use the full PlaceManager, and a null result becomes the
        // root in setSelectedCity.
        if (cityCode > 0) {
            setSelectedCity(PlaceManager.getInstance(activity).getPlaceByCode(cityCode + ""));
        } else {
            setSelectedCity(PlaceManager.getInstance(activity).getPlace(AppPreferences.getLastCityId()));
        }
    }

    public String getSelectedCityName() {
        List<City> cities = getCityPath(selectedCity);
        String cityName = "";
        if (cities.size() > 0) {
            //用于去除重复的部分，比如: 北京北京 => 北京, 广东省-广东省 => 广东省 ...
            boolean hasCity = false;
            // Shadows the field and holds the last kept place whose code is not "0", so a short
            // name repeated right after itself is written once.
            City selectedCity = null;
            StringBuilder sb = new StringBuilder();
            for (City city : cities) {
                if (!city.getCode().equals("0")) {
                    if (selectedCity == null || !selectedCity.getShortName()
                            .equals(city.getShortName())) {
                        sb.append(city.getShortName());
                        sb.append("-");
                    }
                    selectedCity = city;
                    hasCity = true;
                }
            }
            if (hasCity) {
                // Strips the final dash. For a path of root ("0"), A, A, B the builder holds
                // "A-B-" and this gives "A-B".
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
    public void show(boolean visible, boolean useDefaultCity) {
        if (visible) {
            //显示自己
            container.setVisibility(View.VISIBLE);

            // Resets to the root without notifying selectedListener, unlike loadDefaultCity.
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
     * Opening refreshes the grid from the current selection before showing it. Closing does no
     * refresh.
     */
    public void toggle() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        } else {
            //刷新原选择区域信息
            refreshCityList();
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the container is VISIBLE.
     */
    public boolean isShowing() {
        if (container.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (container.getVisibility() == View.GONE) {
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
        // Refreshes immediately, so the not-limit row and the confirm button follow the new mask.
        refreshCityList();
    }

    private void initView() {
        // Inflated without a parent, so the caller must add getContainer() to its own layout.
        container = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.layout_metro_city_picker, null);
        cityGridView = (NoScrollGridView) container
                .findViewById(R.id.city_select_grid_view);
        titleView = (TextView) container.findViewById(R.id.tv_place_title);
        preLevelButton = (Button) container.findViewById(R.id.btn_pre_level);
        okButton = (Button) container.findViewById(R.id.btn_ok_check);
        preLevelButton.setOnClickListener(new MetroPreLevelClickListener(this));
        okButton.setOnClickListener(new MetroOkClickListener(this));

        bindAdapter();
    }

    /**
     * Resets to the root, reports its path and rebuilds the grid. refreshCityList calls this when
     * selectedCity is null.
     */
    public void loadDefaultCity() {
        selectedCity = cityProvider.getRootPlace();
        if (selectedListener != null) {
            selectedListener.onCitiesSelected(getCityPath(selectedCity));
        }

        refreshCityList();
    }

    final  void onPreLevelClick() {
        // At the root there is no parent, so the click reports the root path and toggles the
        // picker instead.
        if (selectedCity.getCode().equals("0")) {
            if (selectedListener != null) {
                selectedListener.onCitiesSelected(getCityPath(selectedCity));
            }
            toggle();
            refreshCityList();
        } else {
            selectedCity = cityProvider.getParentPlace(selectedCity);
            List<City> children = cityProvider
                    .getChildPlaces(selectedCity.getCode());

            if (selectedCity.getCode().equals("0")) {
                if (selectedListener != null) {
                    selectedListener.onCitiesSelected(getCityPath(selectedCity));
                }
            } else {
                // Climbs past ancestors with exactly one child. For example, if the selected D is
                // the only child of C, the click lands on C's parent, not on C.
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
        bindAdapter();
    }

    private void bindAdapter() {
        cityGridView.setAdapter(adapter);
        // MetroItemClickListener indexes picker.cityList by grid position, so cityList must match
        // what the adapter rendered.
        cityGridView.setOnItemClickListener(new MetroItemClickListener(this));
    }

    final void onOkClick() {
        // Hides the picker, then reports the path, and fires the dismiss callback last.
        container.setVisibility(View.GONE);

        if (selectedListener != null) {
            selectedListener.onCitiesSelected(getCityPath(selectedCity));
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    // 供同包的监听器读取从根到该地区的路径
    static List<City> cityPathOf(MetroCityPicker picker, City city) {
        return picker.getCityPath(city);
    }

    private List<City> getCityPath(City city) {
        // Collects the place and its valid ancestors leaf first, then reverses them. For D under C
        // under P, where P's parent is null or invalid, the result is [P, C, D], and the start
        // place is always included.
        List<City> cityList = new ArrayList<City>();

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
     * MetroItemClickListener checks codes against the literal "-1", so the two must stay equal.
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

        // GONE rather than INVISIBLE, so the hidden confirm button takes no layout space. It comes
        // back only with a not-limit row.
        okButton.setVisibility(View.GONE);

        // 得到当前地区的子级地区列表
        List<City> children = cityProvider
                .getChildPlaces(selectedCity.getCode());
        displayCity = selectedCity;
        if (children == null || children.size() <= 0) {
            // 如果当前地区(市/区)无子级，说明为最低一级，显示其所属同级地区列表
            displayCity = selectedCity;
            children = cityProvider.getChildPlaces(displayCity);

            // From a leaf, steps up with getAncestor while the fetched list has exactly one entry.
            // The next line takes one more step, which sets the level whose children fill the
            // grid.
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
            // The not-limit row, when added, goes in at index 0 of this list.
            List<City> cityList = cityProvider
                    .getChildPlaces(displayCity.getCode());
            Integer level = Integer.valueOf(displayCity.getDeep());
            // Additive operators bind tighter than shift, so this is 1 << (3 - level). For
            // example, level 2 gives 4, and 6 & 4 is non-zero, so LEVEL_MASK_PROVINCE adds the
            // row.
            if ((levelMask & (1 << 3 - level)) != 0) {
                // The row holds NO_LIMIT_CODE, displayCity's code as its second argument, the
                // not-limit label twice, and level + 1 as text.
                cityList.add(
                        0,
                        new City(NO_LIMIT_CODE, displayCity.getCode(), activity
                                .getString(R.string.not_limit), activity
                                .getString(R.string.not_limit), (level + 1) + "",
                                0, 0));
                okButton.setVisibility(View.VISIBLE);
            }

            titleView.setText(displayCity.getShortName());
            // Replaced only when displayCity is non-null; otherwise the previous rows stay.
            this.cityList = cityList;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A null argument falls back to the root. The path is reported before refreshing.
     */
    private void setSelectedCity(City city) {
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
            // A holder is allocated on every call but stored only when a row is inflated. For a
            // recycled row, it is replaced by the tagged holder below.
            ViewHolder holder = new ViewHolder();
            // A recycled row is reused only when it is tagged with a ViewHolder; any other row is
            // inflated fresh.
            if (contentView == null || contentView.getTag() == null
                    || !(contentView.getTag() instanceof ViewHolder)) {
                contentView = LayoutInflater.from(activity).inflate(
                        R.layout.list_item_city, parent, false);
                holder.label = (TextView) contentView.findViewById(R.id.tv_city);
                contentView.setTag(holder);
            }

            holder = (ViewHolder) contentView.getTag();

            City city = cityList.get(position);
            holder.label.setText(city.getShortName());
            return contentView;
        }
    }

    /**
     * Caches the row's label, so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView label;
    }

    /**
     * Fired by onOkClick and notifyDismiss only, since dismissListener is private.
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
