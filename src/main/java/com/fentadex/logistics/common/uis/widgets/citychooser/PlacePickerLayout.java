/*
 * Shows a three-column place picker of provinces, cities and counties, each a vertical
 * RecyclerView inside this horizontal layout and backed by its own PlaceAdapter. A PlaceLoader
 * supplies every column's list, so bindPlaceLoader or setPlaceLoader must run before loadPlaces,
 * which otherwise throws. Rows are bound with the layout itself as their OnPlaceSelectedListener.
 * Choosing a province fills the city column and the first city's counties, choosing a city refills
 * the county column, and choosing a county or a FULL_PLACE item reports to the
 * OnSelectCompleteListener. When a CommonPlaceLoader yields places, a synthetic common entry is
 * put first in the province column, and choosing it shows those places in a widened city column.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlacePickerLayout extends LinearLayout implements OnPlaceSelectedListener {

    private static final String TAG = "PlacePicker";
    /**
     * Label of the synthetic province entry; isCommonPlace recognises that entry only by comparing
     * its name with this text.
     */
    private static final String COMMON_NAME = "常用";

    /**
     * Type constants tell the adapters and view holder which column a place belongs to. pos is the
     * index that notifyItemChanged and smoothScrollToPosition use for that place.
     */
    public interface Place extends Serializable {
        int PROVINCE = 0;
        int CITY = 1;
        int COUNTY = 2;
        int FULL_PLACE = 3;

        String getCode();

        void setCode(String code);

        String getName();

        void setName(String name);

        int getType();

        void setType(int type);

        boolean isSelected();

        void setSelected(boolean isSelected);

        void setPos(int pos);

        int getPos();
    }

    public static class DefaultPlace implements Place {

        protected int type;
        protected String shortName = "";
        /**
         * "-1" is also the sentinel that hasDefaultSelected treats as no default, so a place built
         * here without a code, such as the common province, carries that same value.
         */
        protected String code = "-1";
        protected boolean isSelected;
        protected int pos;


        @Override
        public String getName() {
            return shortName;
        }

        @Override
        public void setName(String name) {
            this.shortName = name;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public int getPos() {
            return pos;
        }
    }

    /**
     * Holds one column's list plus a code-to-place map, so selectPlace can find a row by code
     * without scanning; both are cleared and refilled together.
     */
    static class PlaceAdapter extends RecyclerView.Adapter
    {
        List<Place> places = new ArrayList<>();
        HashMap<String, Place> placeMap = new HashMap<>();
        PlaceLoader placeLoader;

        public PlaceAdapter(PlaceLoader placeLoader, OnPlaceSelectedListener listener) {
            this.placeLoader = placeLoader;
            this.listener = listener;
        }

        OnPlaceSelectedListener listener;

        /**
         * Marks only the place with this code and leaves any other selected row unchanged. Returns
         * null and redraws nothing when the code is not in the map.
         */
        public Place selectPlace(String code, boolean selected)
        {
            Place place = placeMap.get(code);
            if (place != null){
                place.setSelected(selected);
                notifyItemChanged(place.getPos());
            }
            return place;
        }


        public void setPlaceLoader(PlaceLoader placeLoader) {
            this.placeLoader = placeLoader;
        }

        public List<Place> getPlaces() {
            return places;
        }

        /**
         * Copies the given places as they are, without changing their type or selection, unlike
         * loadPlaces.
         */
        public void setPlaces(List<Place> places){
            clearPlaces();
            for (Place place: places){
                this.places.add(place);
                this.placeMap.put(place.getCode(), place);
            }
            notifyDataSetChanged();
        }

        /**
         * Fetches the list for the given level from the loader; code is the parent's code for CITY
         * and COUNTY and is ignored for PROVINCE. Any other type leaves the list empty, so the
         * column is cleared.
         */
        public void loadPlaces(String code, int type, boolean selectFirst){
            List<Place> newPlaces  = new ArrayList<>();
            switch (type){
                case Place.PROVINCE:
                    newPlaces = placeLoader.getProvinces();
                    break;

                case Place.CITY:
                    newPlaces = placeLoader.getCities(code);
                    break;

                case Place.COUNTY:
                    newPlaces = placeLoader.getCounties(code);
                    break;
            }
            // A null result from the loader keeps the current list and its selection.
            if (newPlaces != null){
                clearPlaces();
                for (int i=0;i<newPlaces.size();i++) {
                    // The type must be set before isSelectableAt reads it on the next line.
                    newPlaces.get(i).setType(type);
                    // With selectFirst true only index 0 is marked, and never in the province
                    // column. For example, cities [A, B] give A selected and B not, while
                    // provinces [P, Q] give neither.
                    newPlaces.get(i).setSelected(isSelectableAt(newPlaces,i) && selectFirst);
                    this.places.add(newPlaces.get(i));
                    this.placeMap.put(newPlaces.get(i).getCode(), newPlaces.get(i));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the first selected place in list order, or null when nothing is selected or the
         * list is empty.
         */
        public Place getSelectedPlace(){
            if (CollectionUtil.isNotEmpty(places)){
                for (Place place: places){
                    if (place.isSelected()){
                        return place;
                    }
                }
            }
            return null;
        }

        private void clearPlaces(){
            places.clear();
            placeMap.clear();
        }

        public PlaceViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_place, parent, false));
        }

        /**
         * Row clicks go to the adapter's listener, which is the PlacePickerLayout that created it.
         */
        public void bindHolder(PlaceViewHolder holder, int position) {
            holder.bind(places.get(position), listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlaceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView arrowView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.place_name);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_left);

        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * Each type branch sets both the background and the text colour, so a recycled row does
         * not keep styles from an earlier place. Only the CITY branch changes the arrow's
         * visibility.
         */
        public void bind(final Place place, final OnPlaceSelectedListener listener){
            nameView.setText(place.getName());

            switch (place.getType()){
                case Place.PROVINCE:
                    if (!place.isSelected()) {
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.wheel_bkg));
                        nameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    else{
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        nameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;

                case Place.CITY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    if (!place.isSelected()) {
                        nameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                        arrowView.setVisibility(View.GONE);
                    }
                    else{
                        arrowView.setVisibility(View.VISIBLE);
                        nameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;

                case Place.COUNTY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        nameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    else{
                        nameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;

                case Place.FULL_PLACE:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        nameView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    }
                    else{
                        nameView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;

                default:
                    break;
            }

            // A new click listener is made on every bind, so it always refers to the place
            // currently shown in this row.
            itemView.setOnClickListener(new PlaceItemClickListener(this, listener, place));
        }
    }

    private RecyclerView provincePicker;
    private RecyclerView cityPicker;
    private RecyclerView countyPicker;
    protected PlaceAdapter provinceAdapter;
    protected PlaceAdapter cityAdapter;
    protected PlaceAdapter countyAdapter;

    private PlaceLoader placeLoader;
    private CommonPlaceLoader commonPlaceLoader;
    private OnSelectCompleteListener onSelectCompleteListener;

    /**
     * Cache of the common places, filled lazily by getPlaces; also what hasPlaces checks.
     */
    private List<Place> places;
    /**
     * "-1" means no default; any other value is looked up through the loader in loadPlaces.
     */
    private String defaultSelectedPlaceCode = "-1";
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";


    public PlacePickerLayout(Context context) {
        this(context, null);
    }

    public PlacePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaceLoader getPlaceLoader() {
        return placeLoader;
    }

    public void setPlaceLoader(PlaceLoader loader) {
        bindPlaceLoader(loader, null);
    }

    public String getDefaultSelectedPlaceCode() {
        return defaultSelectedPlaceCode;
    }

    public void setDefaultSelectedPlaceCode(String defaultSelectedPlaceCode) {
        this.defaultSelectedPlaceCode = defaultSelectedPlaceCode;
    }

    /**
     * On the first call, while no loader is stored, it creates the three adapters with this layout
     * as their listener. Later calls only swap the loader inside the existing adapters, so their
     * lists stay. Passing null as commonPlaceLoader, as setPlaceLoader does, clears any earlier
     * one.
     */
    public void bindPlaceLoader(PlaceLoader loader, CommonPlaceLoader commonPlaceLoader) {
        if (placeLoader == null) {
            provinceAdapter = new PlaceAdapter(loader, this);
            provincePicker.setAdapter(provinceAdapter);

            cityAdapter = new PlaceAdapter(loader, this);
            cityPicker.setAdapter(cityAdapter);

            countyAdapter = new PlaceAdapter(loader, this);
            countyPicker.setAdapter(countyAdapter);
        } else {
            provinceAdapter.setPlaceLoader(loader);
            cityAdapter.setPlaceLoader(loader);
            countyAdapter.setPlaceLoader(loader);
        }

        placeLoader = loader;
        this.commonPlaceLoader = commonPlaceLoader;
    }

    /**
     * The province list is always loaded first, with no province preselected. With a default code,
     * the default place's codes are used to select down the columns. Without one, the common entry
     * is selected, or the first province when there are no common places.
     */
    public void loadPlaces() {
        if (placeLoader == null) {
            throw new IllegalStateException("please init placeLoader by call setPlaceLoader first");
        }

        // 无论是否有默认值，都先加载省级数据
        provinceAdapter.loadPlaces(null, Place.PROVINCE, true);

        if (hasDefaultSelected()) {
            Place place = placeLoader.getPlace(defaultSelectedPlaceCode);
            if (place != null) {
                // The codes passed to selectPlaces are derived from the default place. A province
                // default gives "-2" as the county code, which selectPlace looks up like any other
                // code.
                if (place.getType() == Place.PROVINCE) {
                    cityCode = defaultSelectedPlaceCode;
                    provinceCode = place.getCode();
                    countyCode = "-2";
                } else {
                    // Asks the loader again for the place whose code the default place carries and
                    // takes that place's code as the province code.
                    cityCode = place.getCode();
                    countyCode = defaultSelectedPlaceCode;
                    provinceCode = placeLoader.getPlace(place.getCode()).getCode();
                }

                // The common entry is inserted into the adapter's list directly, so it is not in
                // the adapter's code map.
                if (hasPlaces()){
                    provinceAdapter.getPlaces().add(0, getCommonProvince());
                }
                // Runs after the common entry is inserted, so the province list already holds it.
                selectPlaces(provinceCode, cityCode, countyCode);
            }
        } else {
            // 默认选择常用
            selectCommonProvince();
        }
    }

    public CommonPlaceLoader getCommonPlaceLoader() {
        return commonPlaceLoader;
    }

    public void setOnSelectCompleteListener(OnSelectCompleteListener listener) {
        onSelectCompleteListener = listener;
    }

    public OnSelectCompleteListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    public interface PlaceLoader {
        List<Place> getProvinces();

        List<Place> getCities(String provinceCode);

        List<Place> getCounties(String cityCode);

        Place getPlace(String code);
    }

    public interface CommonPlaceLoader {
        List<Place> getCommonPlaces();
    }

    public interface OnSelectCompleteListener {
        void onPlacesSelected(Place... places);
        void onPlaceSelected(Place place);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.view_layout_place_picker, this);
        provincePicker = (RecyclerView) findViewById(R.id.province_picker);
        provincePicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        cityPicker = (RecyclerView) findViewById(R.id.city_picker);
        cityPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        countyPicker = (RecyclerView) findViewById(R.id.county_picker);
        countyPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Puts the common entry at index 0 when common places exist, then selects it and loads the
     * columns below through handleSelection.
     */
    protected void selectCommonProvince() {
        Place commonPlace;
        if (hasPlaces()) {
            commonPlace = getCommonProvince();
            provinceAdapter.getPlaces().add(0, commonPlace);
        } else {
            // Without common places the first real province, already loaded by loadPlaces, is
            // selected instead.
            commonPlace = provinceAdapter.places.get(0);
        }
        commonPlace.setSelected(true);
        provinceAdapter.notifyItemChanged(commonPlace.getPos());

        handleSelection(commonPlace);
    }

    /**
     * Each call builds a new entry with the default code "-1" and position 0.
     */
    @NonNull
    private Place getCommonProvince() {
        Place commonPlace = new DefaultPlace();
        commonPlace.setName(COMMON_NAME);
        commonPlace.setType(Place.PROVINCE);
        commonPlace.setPos(0);
        return commonPlace;
    }

    private boolean hasDefaultSelected() {
        return !"-1".equals(defaultSelectedPlaceCode);
    }

    /**
     * Returns the cached list when there is one. With no CommonPlaceLoader it returns a new empty
     * list, and hasPlaces then stores that in the cache.
     */
    protected List<Place> getPlaces() {
        if (this.places != null) {
            return this.places;
        } else if (commonPlaceLoader == null) {
            return new ArrayList<>();
        } else {
            this.places = commonPlaceLoader.getCommonPlaces();
            return this.places;
        }
    }

    /**
     * Fills the cache through getPlaces as a side effect, so the first call decides which common
     * places are used later.
     */
    protected boolean hasPlaces() {
        places = getPlaces();
        return places != null && places.size() > 0;
    }

    protected boolean isCommonPlace(Place place) {
        if (place == null) {
            return false;
        }
        return place.getName().equals(COMMON_NAME);
    }

    /**
     * Index 0 is selectable in the city, county and full-place columns; in the province column no
     * index is.
     */
    protected static boolean isSelectableAt(List<Place> places, int pos) {
        boolean isSelectable = (pos == 0);
        switch (places.get(pos).getType()) {
            case Place.PROVINCE:
                isSelectable = isSelectable ? false : isSelectable;
                break;
            case Place.CITY:
                break;
            case Place.COUNTY:
                break;
            case Place.FULL_PLACE:
                break;
            default:
                break;
        }
        return isSelectable;
    }

    /**
     * Despite the parameter names, each argument is looked up as a code in that column's map. If a
     * level's code is not found, it is still passed as the parent code when loading the next
     * level.
     */
    public void selectPlaces(String provinceName, String cityName, String countyName) {
        Place place;
        place = provinceAdapter.selectPlace(provinceName, true);
        if (place != null) {
            provincePicker.smoothScrollToPosition(place.getPos());
            cityAdapter.loadPlaces(place.getCode(), Place.CITY, false);
        }else{
            // The next column is reloaded even when the province code matches nothing, so stale
            // cities are always replaced.
            cityAdapter.loadPlaces(provinceName, Place.CITY, false);
        }

        place = cityAdapter.selectPlace(cityName, true);
        if (place != null) {
            cityPicker.smoothScrollToPosition(place.getPos());
            countyAdapter.loadPlaces(place.getCode(), Place.COUNTY, false);
        }else{
            countyAdapter.loadPlaces(cityName, Place.COUNTY, false);
        }

        place = countyAdapter.selectPlace(countyName, true);
        if (place != null) {
            countyPicker.smoothScrollToPosition(place.getPos());
        }
    }

    /**
     * Rows reach this through their OnPlaceSelectedListener. A click on the place already selected
     * in the province or city column does nothing, because isSamePlace matches it by code.
     */
    @Override
    public void onPlaceSelected(Place place){
        switch (place.getType()) {
            // 省级发生变化，加载选中省的市级数据
            case Place.PROVINCE:
                Place lastSelected = provinceAdapter.getSelectedPlace();
                // isSamePlace is false when nothing was selected before, so the first choice in a
                // column always goes through.
                if (!isSamePlace(place, lastSelected)) {
                    updateSelection(lastSelected, place, provinceAdapter);
                    handleSelection(place); // 处理常用选中项
                }
                break;
            // 市级发生变化，加载选中市的县级数据
            case Place.CITY:
                lastSelected = cityAdapter.getSelectedPlace();
                if (!isSamePlace(place, lastSelected)) {
                    updateSelection(lastSelected, place, cityAdapter);
                    // 加载选中市的县级数据
                    countyAdapter.loadPlaces(place.getCode(), Place.COUNTY, true);
                }
                break;
            // 县级发生变化，不加载数据
            case Place.COUNTY:
                // County clicks skip the same-place check, so choosing the selected county again
                // still reports it.
                lastSelected = countyAdapter.getSelectedPlace();
                updateSelection(lastSelected, place, countyAdapter);
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlacesSelected(getSelectedPlaces());
                }
                break;

            case Place.FULL_PLACE:
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlaceSelected(place);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when both are non-null and their codes are equal as text.
     */
    private boolean isSamePlace(Place place1, Place place2) {
        return place1 != null && place2 != null && TextUtils.equals(place2.getCode(), place1.getCode());
    }

    /**
     * Common selected yields a one-element array of the selected city; otherwise three entries in
     * province, city, county order. Any entry may be null if its column has nothing selected.
     */
    public Place[] getSelectedPlaces() {
        Place provincePlace = provinceAdapter.getSelectedPlace();
        Place cityPlace = cityAdapter.getSelectedPlace();

        // 选中常用时，只返回市级数据
        return (isCommonPlace(provincePlace))
                ? new Place[]{cityPlace}
                : new Place[]{provincePlace, cityPlace, countyAdapter.getSelectedPlace()};
    }

    /**
     * Selects and redraws the new place first, then clears the old one, unless both are the same
     * object.
     */
    private void updateSelection(Place oldPlace, Place newPlace, PlaceAdapter adapter) {
        if (newPlace != null) {
            newPlace.setSelected(true);
            adapter.notifyItemChanged(newPlace.getPos());
        }

        if (oldPlace != null && !oldPlace.equals(newPlace)) {
            oldPlace.setSelected(false);
            adapter.notifyItemChanged(oldPlace.getPos());
        }
    }

    /**
     * Falls back to loadCities when there are no common places, or when the place is not the
     * common entry. Otherwise handleCommonPlace has already filled the city column.
     */
    private void handleSelection(Place place) {
        if (!hasPlaces() || !handleCommonPlace(place)) {
            loadCities(place);
        }
    }

    /**
     * Returns true only for the common entry. The column weights are reset for every place
     * checked, so leaving the common entry restores the three equal columns.
     */
    private boolean handleCommonPlace(Place place) {
        boolean isCommonHandled = false;
        boolean isCommon = isCommonPlace(place);
        // Common places are shown in the city column, which takes the county column's width while
        // the common entry is selected.
        setCityWeighted(isCommon);
        if (isCommon) {
            List<Place> commonPlaces = getPlaces();
            if (commonPlaces == null || commonPlaces.size() == 0) {
                cityAdapter.setPlaces(new ArrayList<Place>());
                isCommonHandled = true;
            } else {
                commonPlaces.get(0).setSelected(true);
                cityAdapter.setPlaces(commonPlaces);
                isCommonHandled = true;
            }
        }
        return isCommonHandled;
    }

    /**
     * Loads the province's cities with the first one selected, then that city's counties with the
     * first county selected. The county step is skipped when the province has no cities.
     */
    private void loadCities(Place place) {
        cityAdapter.loadPlaces(place.getCode(), Place.CITY, true);

        List<Place> citydatas = cityAdapter.getPlaces();
        if (citydatas != null && citydatas.size() > 0) {
            countyAdapter.loadPlaces(citydatas.get(0).getCode(), Place.COUNTY, true);
        }
    }

    /**
     * Weight 2 and 0 give the city column all the leftover width and the county column none.
     * Weight 1 each splits it evenly; the city column also switches between a plain white
     * background and the bordered drawable.
     */
    private void setCityWeighted(boolean isWeighted) {
        LayoutParams params;
        if (isWeighted) {
            params = (LayoutParams) cityPicker.getLayoutParams();
            params.weight = 2;
            cityPicker.setLayoutParams(params);

            params = (LayoutParams) countyPicker.getLayoutParams();
            params.weight = 0;
            countyPicker.setLayoutParams(params);

            cityPicker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            params = (LayoutParams) cityPicker.getLayoutParams();
            params.weight = 1;
            cityPicker.setLayoutParams(params);

            params = (LayoutParams) countyPicker.getLayoutParams();
            params.weight = 1;
            countyPicker.setLayoutParams(params);

            cityPicker.setBackgroundResource(R.drawable.place_border_bg);
        }
    }
}
