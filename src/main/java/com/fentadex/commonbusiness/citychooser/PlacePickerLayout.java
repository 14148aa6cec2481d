/*
 * Three-column province, city and county picker, with one PlaceAdapter per RecyclerView, all
 * reading the same PlaceLoader. Clicks in any row return to onPlaceClicked, which cascades: a
 * province reloads the cities and the first city's counties, or fills the widened city column with
 * common places; a city reloads counties; a county reports the full selection to the
 * PlaceSelectListener. Selection lives in each Place's own flag, and adapters find it by scanning
 * their lists. bindLoaders or setPlaceLoader must run before restoreSelection, which throws
 * otherwise.
 */
package com.fentadex.commonbusiness.citychooser;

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

import com.fentadex.commonbusiness.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlacePickerLayout extends LinearLayout implements PlaceClickListener {

    private static final String TAG = "PlacePicker";

    /**
     * Name of the synthetic first province entry; isCommonPlace recognises that entry by this
     * name, not by its code.
     */
    private static final String COMMON_NAME = "常用";

    private RecyclerView provinceView;

    private RecyclerView cityView;

    private RecyclerView countyView;

    protected PlaceAdapter provinceAdapter;

    protected PlaceAdapter cityAdapter;

    protected PlaceAdapter countyAdapter;

    private PlaceLoader placeLoader;

    private CommonPlaceProvider commonPlaceLoader;

    /**
     * "-1" means no default place; hasDefaultPlaceCode compares against it.
     */
    private String defaultSelectedPlaceCode = "-1";

    /**
     * These three codes are set by restoreSelection and passed to scrollToPlaces.
     */
    private String selectedProvinceCode = "";

    private String selectedCityCode = "";

    private String selectedCountyCode = "";

    /**
     * Cache for getCommonPlaces; once it is non-null, the provider is not asked again.
     */
    private List<Place> commonPlaces;

    private PlaceSelectListener onSelectCompleteListener;

    public String getDefaultSelectedPlaceCode() {
        return defaultSelectedPlaceCode;
    }

    public void setDefaultSelectedPlaceCode(String defaultSelectedPlaceCode) {
        this.defaultSelectedPlaceCode = defaultSelectedPlaceCode;
    }

    public PlaceLoader getPlaceLoader() {
        return placeLoader;
    }

    /**
     * Passing null as provider drops any common-place provider bound earlier.
     */
    public void setPlaceLoader(PlaceLoader placeLoader) {
        bindLoaders(placeLoader, null);
    }

    /**
     * The first call creates the three adapters and attaches them to the views made in initView.
     * Later calls only swap the loader inside the existing adapters, so lists already shown stay
     * until their next loadPlaces.
     */
    public void bindLoaders(PlaceLoader placeLoader, CommonPlaceProvider commonPlaceProvider) {
        if (this.placeLoader == null) {
            provinceAdapter = new PlaceAdapter(placeLoader, this);
            provinceView.setAdapter(provinceAdapter);

            cityAdapter = new PlaceAdapter(placeLoader, this);
            cityView.setAdapter(cityAdapter);

            countyAdapter = new PlaceAdapter(placeLoader, this);
            countyView.setAdapter(countyAdapter);
        } else {
            provinceAdapter.setLoader(placeLoader);
            cityAdapter.setLoader(placeLoader);
            countyAdapter.setLoader(placeLoader);
        }
        this.placeLoader = placeLoader;
        this.commonPlaceLoader = commonPlaceProvider;
    }

    /**
     * Provinces are loaded without preselection. With a default code, its place and parents are
     * looked up and marked through scrollToPlaces. Without one, the common entry or the first
     * province is selected. If findPlace returns null for the default, nothing is selected.
     */
    public void restoreSelection() {
        if (placeLoader == null) {
            throw new IllegalStateException(
                    "please init placeLoader by call setPlaceLoader first");
        } else {
            provinceAdapter.loadPlaces(null, Place.PROVINCE, true);
            if (hasDefaultPlaceCode()) {
                Place item = placeLoader.findPlace(defaultSelectedPlaceCode);
                if (item != null) {
                    if (item.getType() == Place.PROVINCE) {
                        selectedCityCode = defaultSelectedPlaceCode;
                        selectedProvinceCode = item.getCode();
                        selectedCountyCode = "-2";
                    } else {
                        selectedCityCode = item.getCode();
                        selectedCountyCode = defaultSelectedPlaceCode;
                        selectedProvinceCode = placeLoader.findPlace(item.getCode()).getCode();
                    }
                    if (hasCommonPlaces()) {
                        // Inserted straight into the list after loading, so the entry is not in
                        // placesByCode and is found only by list scans such as getSelectedPlace.
                        provinceAdapter.getPlaces().add(0, getCommonProvince());
                    }
                    scrollToPlaces(selectedProvinceCode, selectedCityCode, selectedCountyCode);
                }
            } else {
                selectCommonProvince();
            }
        }
    }

    public CommonPlaceProvider getCommonPlaceLoader() {
        return commonPlaceLoader;
    }

    public PlaceSelectListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    public void setOnSelectCompleteListener(PlaceSelectListener onSelectCompleteListener) {
        this.onSelectCompleteListener = onSelectCompleteListener;
    }

    public PlacePickerLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflation happens here, so the three columns exist before any loader is bound.
     */
    public PlacePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Merges the layout into this view and gives each column a vertical LinearLayoutManager;
     * bindLoaders relies on these fields.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_layout_place_picker, this);
        provinceView = (RecyclerView) findViewById(R.id.province_picker);
        provinceView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cityView = (RecyclerView) findViewById(R.id.city_picker);
        cityView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        countyView = (RecyclerView) findViewById(R.id.county_picker);
        countyView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Prepends the common entry when common places exist, otherwise takes the first loaded
     * province, so the province list must be non-empty in that case. The choice is marked, redrawn
     * at its pos and then cascades through handleProvinceClick.
     */
    protected void selectCommonProvince() {
        Place info;
        if (hasCommonPlaces()) {
            info = getCommonProvince();
            provinceAdapter.getPlaces().add(0, info);
        } else {
            info = provinceAdapter.places.get(0);
        }
        info.setSelected(true);
        provinceAdapter.notifyItemChanged(info.getPos());
        handleProvinceClick(info);
    }

    /**
     * A new entry each call, with pos 0 and PlaceItem's default code "-1".
     */
    @NonNull private Place getCommonProvince() {
        Place info;
        info = new PlaceItem();
        info.setName(COMMON_NAME);
        info.setType(Place.PROVINCE);
        info.setPos(0);
        return info;
    }

    private boolean hasDefaultPlaceCode() {
        return !"-1".equals(defaultSelectedPlaceCode);
    }

    /**
     * Without a provider an empty, uncached list is returned; a null from the provider leaves the
     * cache null, so the provider is asked again next time.
     */
    protected List<Place> getCommonPlaces() {
        if (commonPlaces != null) {
            return commonPlaces;
        } else if (commonPlaceLoader == null) {
            return new ArrayList<>();
        } else {
            commonPlaces = commonPlaceLoader.getCommonPlaces();
            return commonPlaces;
        }
    }

    /**
     * Also stores the result in commonPlaces as a side effect.
     */
    protected boolean hasCommonPlaces() {
        commonPlaces = getCommonPlaces();
        return (commonPlaces != null && commonPlaces.size() > 0);
    }

    /**
     * For each column, the place is looked up through placesByCode; if found, the view scrolls to
     * its pos and the next column loads under its code, else under the raw code given. Child
     * columns load without preselection, so only code matches end up selected. Example: codes P,
     * C, X where X is missing leaves P and C selected and no county marked.
     */
    public void scrollToPlaces(String provinceCode, String cityCode, String countyCode) {
        Place place = provinceAdapter.selectByCode(provinceCode, true);
        if (place != null) {
            provinceView.smoothScrollToPosition(place.getPos());
            cityAdapter.loadPlaces(place.getCode(), Place.CITY, false);
        } else {
            cityAdapter.loadPlaces(provinceCode, Place.CITY, false);
        }
        place = cityAdapter.selectByCode(cityCode, true);
        if (place != null) {
            cityView.smoothScrollToPosition(place.getPos());
            countyAdapter.loadPlaces(place.getCode(), Place.COUNTY, false);
        } else {
            countyAdapter.loadPlaces(cityCode, Place.COUNTY, false);
        }
        place = countyAdapter.selectByCode(countyCode, true);
        if (place != null) {
            countyView.smoothScrollToPosition(place.getPos());
        }
    }

    /**
     * Clicks on the province or city already selected are ignored, compared by code. County clicks
     * switch and report even when repeated. FULL_PLACE items are passed to the listener without
     * changing any selection.
     */
    @Override
    public void onPlaceClicked(Place GCItem) {
        Place oldItem;
        switch (GCItem.getType()) {
            case Place.PROVINCE:
                oldItem = provinceAdapter.getSelectedPlace();
                if (!isSamePlace(GCItem, oldItem)) {
                    switchSelection(oldItem, GCItem, provinceAdapter);
                    handleProvinceClick(GCItem);
                }
                break;
            case Place.CITY:
                oldItem = cityAdapter.getSelectedPlace();
                if (!isSamePlace(GCItem, oldItem)) {
                    switchSelection(oldItem, GCItem, cityAdapter);
                    // Loading with autoSelectFirst true marks the first county of the new city.
                    countyAdapter.loadPlaces(GCItem.getCode(), Place.COUNTY, true);
                }
                break;
            case Place.COUNTY:
                switchSelection(countyAdapter.getSelectedPlace(), GCItem, countyAdapter);
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlacesSelected(getSelectedPlaces());
                }
                break;
            case Place.FULL_PLACE:
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlaceSelected(GCItem);
                }
                break;
            default:
                break;
        }
    }

    /**
     * False when either side is null, so the first pick in a column is never treated as a repeat.
     */
    private boolean isSamePlace(Place GCItem, Place oldItem) {
        boolean ret = GCItem != null && oldItem != null && TextUtils
                .equals(oldItem.getCode(), GCItem.getCode());
        return ret;
    }

    /**
     * With the common entry selected, the array holds only the city column's selection; otherwise
     * it has three slots, and any of them is null when its column has nothing selected.
     */
    public Place[] getSelectedPlaces() {
        Place province = provinceAdapter.getSelectedPlace();
        Place city = cityAdapter.getSelectedPlace();
        Place[] places = isCommonPlace(province) ? new Place[] {
                city
        } : new Place[] {
                province, city, countyAdapter.getSelectedPlace()
        };
        return places;
    }

    /**
     * Redraws by getPos, so each Place's pos must equal its adapter index. Both notifies land on
     * the same row when old and new are the same object.
     */
    private void switchSelection(Place oldItem, Place selectedItem, PlaceAdapter adapter) {
        if (selectedItem != null) {
            selectedItem.setSelected(true);
            adapter.notifyItemChanged(selectedItem.getPos());
        }
        if (oldItem != null && !oldItem.equals(selectedItem)) {
            oldItem.setSelected(false);
            adapter.notifyItemChanged(oldItem.getPos());
        }
    }

    /**
     * populateCommonPlaces returns true only for the common entry, so real provinces fall through
     * to loadChildPlaces. Without common places the column weights are not touched.
     */
    private void handleProvinceClick(Place selectedProvince) {
        if (!hasCommonPlaces() || !populateCommonPlaces(selectedProvince)) {
            loadChildPlaces(selectedProvince);
        }
    }

    /**
     * Column weights are set on every call here, for real provinces too. For the common entry, the
     * city column gets the common list with its first item marked, and the county column gets
     * weight 0.
     */
    private boolean populateCommonPlaces(Place selectedProvince) {
        boolean isCommonPlace = isCommonPlace(selectedProvince);
        updateColumnWeights(isCommonPlace);
        if (isCommonPlace) {
            List<Place> commonPlaceList = getCommonPlaces();
            if (commonPlaceList == null || commonPlaceList.size() == 0) {
                cityAdapter.replacePlaces(new ArrayList<Place>());
            } else {
                commonPlaceList.get(0).setSelected(true);
                cityAdapter.replacePlaces(commonPlaceList);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: a province with cities [A, B] shows A selected and loads A's counties with the
     * first one selected.
     */
    private void loadChildPlaces(Place selectedProvince) {
        cityAdapter.loadPlaces(selectedProvince.getCode(), Place.CITY, true);
        List<Place> cities = cityAdapter.getPlaces();
        if (cities != null && cities.size() > 0) {
            countyAdapter.loadPlaces(cities.get(0).getCode(), Place.COUNTY, true);
        }
    }

    /**
     * Common mode widens the city column to weight 2 and gives the county column weight 0 with a
     * white city background. Normal mode restores 1 and 1 and the border drawable. The casts need
     * both columns to carry LinearLayout params.
     */
    private void updateColumnWeights(boolean usedCommonPlace) {
        if (usedCommonPlace) {
            LayoutParams params = (LayoutParams) cityView.getLayoutParams();
            params.weight = 2;
            cityView.setLayoutParams((params));

            params = (LayoutParams) countyView.getLayoutParams();
            params.weight = 0;
            countyView.setLayoutParams((params));
            cityView.setBackgroundColor(
                    getContext().getResources().getColor(R.color.white));
        } else {
            LayoutParams params = (LayoutParams) cityView.getLayoutParams();
            params.weight = 1;
            cityView.setLayoutParams((params));

            params = (LayoutParams) countyView.getLayoutParams();
            params.weight = 1;
            countyView.setLayoutParams((params));
            cityView.setBackgroundResource(R.drawable.place_border_bg);
        }
    }

    /**
     * Only the name is compared, so any place named COMMON_NAME counts as the common entry.
     */
    protected boolean isCommonPlace(Place placeInfo) {
        return placeInfo == null ? false : placeInfo.getName().equals(COMMON_NAME);
    }

    /**
     * Default fields give code "-1", an empty name, pos 0 and type 0, which equals Place.PROVINCE.
     */
    public static class PlaceItem implements Place {

        protected String shortName = "";

        protected int type;

        protected String code = "-1";

        protected boolean isSelected;

        protected int pos;

        @Override public String getName() {
            return shortName;
        }

        @Override public void setName(String shortName) {
            this.shortName = shortName;
        }

        @Override public int getType() {
            return type;
        }

        @Override public void setType(int type) {
            this.type = type;
        }

        @Override public String getCode() {
            return code;
        }

        @Override public void setCode(String code) {
            this.code = code;
        }

        @Override public boolean isSelected() {
            return isSelected;
        }

        @Override public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public int getPos() {
            return pos;
        }
    }

    /**
     * Keeps an ordered list for display and selection scans, and a code map for selectByCode; both
     * are cleared and refilled together. With duplicate codes the map keeps the last place.
     */
    static class PlaceAdapter extends RecyclerView.Adapter {

        List<Place> places = new ArrayList<Place>();

        HashMap<String, Place> placesByCode = new HashMap<>();

        PlaceLoader loader;

        PlaceClickListener clickListener;

        public PlaceAdapter(PlaceLoader loader, PlaceClickListener clickListener) {
            this.loader = loader;
            this.clickListener = clickListener;
        }

        public List<Place> getPlaces() {
            return places;
        }

        /**
         * Returns null when the code is not in the map. Only this place's flag changes; others
         * keep theirs.
         */
        public Place selectByCode(String code, boolean selected) {
            Place place = placesByCode.get(code);
            if (place != null) {
                place.setSelected(selected);
                notifyItemChanged(place.getPos());
            }
            return place;
        }

        /**
         * Returns the first flagged place in list order, or null for an empty list or no flag.
         */
        public Place getSelectedPlace() {
            if (CollectionUtil.isNotEmpty(places)) {
                for (Place place : places) {
                    if (place.isSelected()) {
                        return place;
                    }
                }
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlaceViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        public void setLoader(PlaceLoader loader) {
            this.loader = loader;
        }

        /**
         * Keeps each place's type and selected flag as given. The Place objects are shared with
         * the caller, so flags set on them persist outside.
         */
        public void replacePlaces(List<Place> newPlaces) {
            clearPlaces();
            for (Place place : newPlaces) {
                places.add(place);
                placesByCode.put(place.getCode(), place);
            }
            notifyDataSetChanged();
        }

        /**
         * A null list from the loader leaves the column unchanged. An unknown type yields an empty
         * list and clears the column.
         */
        public void loadPlaces(String parentCode, int type, boolean autoSelectFirst) {
            List<Place> newPlaces = new ArrayList<>();
            switch (type) {
                case Place.PROVINCE:
                    newPlaces = loader.getProvinces();
                    break;
                case Place.CITY:
                    newPlaces = loader.getCities(parentCode);
                    break;
                case Place.COUNTY:
                    newPlaces = loader.getCounties(parentCode);
                    break;
                default:
                    break;
            }
            if (newPlaces == null) {
                return;
            }
            clearPlaces();
            for (int i = 0; i < newPlaces.size(); ++i) {
                Place place = newPlaces.get(i);
                // shouldSelectAt reads the requested type, because setType runs before it.
                // Every place's selection is overwritten here. pos is not set here, yet
                // notifyItemChanged calls rely on it matching the list index.
                place.setType(type);
                place.setSelected(shouldSelectAt(newPlaces, i) && autoSelectFirst);
                places.add(place);
                placesByCode.put(place.getCode(), place);
            }
            notifyDataSetChanged();
        }

        private void clearPlaces() {
            places.clear();
            placesByCode.clear();
        }

        /**
         * Inflates without attaching, as RecyclerView adds the row itself.
         */
        public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_place, parent, false)
            );
        }

        public void bindHolder(PlaceViewHolder holder, int position) {
            holder.bind(places.get(position), clickListener);
        }
    }

    // Only the first entry of a list is preselected, and never in a province list.
    protected static boolean shouldSelectAt(List<Place> places, int pos) {
        // For index 0 of a CITY list this gives true and the switch keeps it; for PROVINCE it
        // becomes false; any other index gives false.
        boolean shouldSelectAt = pos == 0 ? true : false;
        switch (places.get(pos).getType()) {
            case Place.PROVINCE:
                shouldSelectAt = shouldSelectAt ? false : shouldSelectAt;
                break;
        }
        return shouldSelectAt;
    }

    /**
     * Looks up the name and arrow views once per holder.
     */
    static class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        ImageView arrowView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.place_name);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_left);
        }

        public Context getItemContext() {
            return itemView.getContext();
        }

        /**
         * Each branch sets both selected and unselected looks, because recycled rows keep the
         * previous styling. Only the city branch changes the arrow's visibility. A new click
         * listener capturing this place replaces the old one on every bind.
         */
        public void bind(final Place place, final PlaceClickListener listener) {
            nameView.setText(place.getName());
            switch (place.getType()) {
                case Place.PROVINCE:
                    if (!place.isSelected()) {
                        itemView.setBackgroundColor(
                                getItemContext().getResources().getColor(R.color.wheel_bkg));
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.light_black));
                    } else {
                        itemView.setBackgroundColor(
                                getItemContext().getResources().getColor(R.color.white));
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case Place.CITY:
                    itemView.setBackgroundColor(
                            getItemContext().getResources().getColor(R.color.transparent));
                    if (!place.isSelected()) {
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.light_black));
                        arrowView.setVisibility(View.GONE);
                    } else {
                        arrowView.setVisibility(View.VISIBLE);
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case Place.COUNTY:
                    itemView.setBackgroundColor(
                            getItemContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.light_black));
                    } else {
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case Place.FULL_PLACE:
                    itemView.setBackgroundColor(
                            getItemContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.light_black));
                    } else {
                        nameView.setTextColor(
                                getItemContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                default:
                    break;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaceClicked(place);
                }
            });
        }
    }

    /**
     * Type constants select the column and row styling; pos must match the item's index in its
     * adapter for redraws.
     */
    public interface Place extends Serializable {

        int PROVINCE = 0;

        int CITY = 1;

        int COUNTY = 2;

        int FULL_PLACE = 3;

        String getCode();

        String getName();

        void setName(String shortName);

        int getType();

        void setType(int type);

        void setCode(String cityCode);

        boolean isSelected();

        void setSelected(boolean selected);

        void setPos(int pos);

        int getPos();
    }

    /**
     * A null list from a get method leaves that column as it was; restoreSelection resolves its
     * default code through findPlace.
     */
    public interface PlaceLoader {

        List<Place> getProvinces();

        List<Place> getCities(String provinceCode);

        List<Place> getCounties(String cityCode);

        Place findPlace(String placeCode);
    }

    /**
     * Read lazily on the first common-place check, then cached.
     */
    public interface CommonPlaceProvider {

        List<Place> getCommonPlaces();
    }

    /**
     * onPlacesSelected receives getSelectedPlaces after a county click; onPlaceSelected receives a
     * clicked FULL_PLACE item.
     */
    public interface PlaceSelectListener {

        void onPlacesSelected(Place... place);

        void onPlaceSelected(Place item);
    }
}
