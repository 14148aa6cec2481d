/*
 * Screen that lets the user pick a start (place_type 0) or destination place and returns it under
 * data_place. onCreate sets up the title bar and picker. initPlaces then gives PlacePickerLayout a
 * PlaceProvider for the province, city and county columns, plus a PlaceListWrapper of hot places
 * built from the response HotPlaceCache already holds. When nothing is loaded yet, the picker gets
 * no hot places and default province order. Selections come back through onPlacesSelected or
 * onPlaceSelected, and both end in finishWithResult.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import app.model.City;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentadex.logistics.common.R;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.ParamMap;

/**
 * 选择地址，包括始发地和目的地，区县一级提供"不限"选项。
 * @see PlacePickerLayout
 */
public class SelectPlaceActivity extends CommActivity implements PlacePickerLayout.OnSelectCompleteListener {

    private int placeType;
    PlacePickerLayout picker;
    private TitleBar titleBar;
    private PlaceRepository cityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_place);
        // Any value other than 0 gets the destination title, but setupPicker builds hot places
        // only for 0 (start list) and 1 (end list).
        placeType = getIntent().getIntExtra("place_type", 0);
        // Without place_code the picker receives the string "-1".
        int placeCode = getIntent().getIntExtra("place_code", -1);
        picker = (PlacePickerLayout) findViewById(R.id.pickerlayout);
        picker.setDefaultSelectedPlaceCode(String.valueOf(placeCode));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (placeType == 0) {
            titleBar.setTitle("始发地");
        } else {
            titleBar.setTitle("目的地");
        }
        titleBar.setLeftButton(R.drawable.nav_btn_back, "", new FinishClickListener(this));
        titleBar.setRightButton(0, "确定", new ConfirmClickListener(this));
        picker.setOnSelectCompleteListener(this);
        // Must be assigned before initPlaces, because buildPlaceItems resolves hot-place codes
        // through it.
        cityManager = PlaceRepository.getInstance(this);
        initPlaces();
    }

    private void initPlaces() {
        // Only reads what an earlier fetch or prefetch stored; nothing is requested here.
        CityListResponse response = HotPlaceCache.getInstance(this).getResponse();
        if (response != null) {
            setupPicker(response);
        } else {
            picker.bindPlaceLoader(new PlaceProvider(this, null, null), new PlaceListWrapper(null));
            picker.loadPlaces();
        }
    }

    private void setupPicker(CityListResponse response) {
        List<Integer> provinces = null;
        List<PlacePickerLayout.Place> hotPlaces = null;
        if (response != null) {
            if (placeType == 0) {
                hotPlaces = buildPlaceItems(response.getStartCities());
            } else if (placeType == 1) {
                hotPlaces = buildPlaceItems(response.getEndCities());
            }
            provinces = response.getProvinces();
        }
        picker.bindPlaceLoader(new PlaceProvider(this, hotPlaces, provinces), new PlaceListWrapper(hotPlaces));
        picker.loadPlaces();
    }


    /**
     * Fills each picker column from PlaceRepository, wrapping every City in a DelegatePlace whose
     * type marks the column (0 province, 1 city, 2 county) and whose pos is its slot in that
     * column.
     */
    static class PlaceProvider implements PlacePickerLayout.PlaceLoader {

        /**
         * Only checked for emptiness, to shift province positions by one.
         */
        private List<PlacePickerLayout.Place> selectedPlaces;
        /**
         * Province codes from the hot-place response; getProvinces lists these provinces first.
         */
        private List<Integer> selectedCodes;
        private PlaceRepository cityManager;

        public PlaceProvider(Context context, List<PlacePickerLayout.Place> selectedPlaces, List<Integer> selectedCodes) {
            cityManager = PlaceRepository.getInstance(context);
            this.selectedPlaces = selectedPlaces;
            this.selectedCodes = selectedCodes;
        }

        @Override
        public List<PlacePickerLayout.Place> getProvinces() {
            List<PlacePickerLayout.Place> result = new ArrayList<>();
            List<City> provinces = cityManager.getPlacesByLevel("1", "");
            // Filled only when there are codes to reorder by; province codes must parse as
            // integers to match the Integer codes.
            ParamMap<Integer, City> codeProvinceMap = new ParamMap<>();
            if (CollectionUtil.isNotEmpty(selectedCodes)) {
                for (City info : provinces) {
                    codeProvinceMap.put(Integer.valueOf(info.getCode()), info);
                }
            }
            // 有常用地址时，省份位置后移一位
            int placeItemRange = CollectionUtil.isNotEmpty(selectedPlaces) ? 1 : 0;
            int selectedSize = selectedCodes == null ? 0 : selectedCodes.size();
            // Example: codes [13, 99, 11, 13] with provinces 11, 12, 13 give 13, 11, 12, since 99
            // matches nothing and the second 13 is already present; pos values are then 1, 2, 3
            // with hot places, otherwise 0, 1, 2.
            List<City> ordered = new ArrayList<>();
            for (int i = 0; i < selectedSize; i++) {
                City known = codeProvinceMap.get(selectedCodes.get(i));
                if (known != null && !ordered.contains(known)) {
                    ordered.add(known);
                }
            }
            for (City natural : provinces) {
                if (!ordered.contains(natural)) {
                    ordered.add(natural);
                }
            }
            int size = ordered.size();
            for (int i = 0; i < size; i++) {
                // The known provinces from selectedCodes come first in their given order, skipping
                // unknown codes. The remaining provinces follow in natural order.
                City info = ordered.get(i);
                DelegatePlace p = new DelegatePlace(info, 0, false);
                p.setPos(i + placeItemRange);
                result.add(p);
            }
            return result;
        }

        @Override
        public List<PlacePickerLayout.Place> getCities(String provinceCode) {
            List<PlacePickerLayout.Place> result = new ArrayList<>();
            List<City> cities = cityManager.getPlacesByLevel("2", provinceCode);
            // Cities keep repository order and start at pos 0, with no offset.
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                DelegatePlace p = new DelegatePlace(cities.get(i), 1, false);
                p.setPos(i);
                result.add(p);
            }
            return result;
        }

        @Override
        public List<PlacePickerLayout.Place> getCounties(String cityCode) {
            List<PlacePickerLayout.Place> result = new ArrayList<>();
            List<City> counties = cityManager.getChildPlaces(cityCode);
            // Extra 不限 (any county) entry at pos 0, built with "-2" and the city's code, so the
            // real counties start at pos 1; onPlacesSelected turns a "-2" county back into its
            // city.
            DelegatePlace unlimited = new DelegatePlace(new City("-2", cityCode, "不限", "不限", "3", 0.0, 0.0), 2, false);
            unlimited.setPos(0);
            result.add(unlimited);
            int size = counties.size();
            for (int i = 0; i < size; i++) {
                DelegatePlace p = new DelegatePlace(counties.get(i), 2, false);
                p.setPos(i + 1);
                result.add(p);
            }
            return result;
        }

        /**
         * Returns the next ancestor of the place with this code, not the place itself, typed by
         * the ancestor's depth: "1" gives 0, "2" gives 1, anything else 2. Both repository lookups
         * must return non-null.
         */
        @Override
        public PlacePickerLayout.Place getPlace(String code) {
            City info = cityManager.findPlaceById(code);
            City parent = cityManager.getNextAncestor(info);
            int type;
            switch (parent.getDeep()) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                default:
                    type = 2;
                    break;
            }
            return new DelegatePlace(parent, type, false);
        }

    }

    /**
     * Hands the picker the hot-place list unchanged, which is null when initPlaces found no
     * response.
     */
    static class PlaceListWrapper implements PlacePickerLayout.CommonPlaceLoader {

        List<PlacePickerLayout.Place> places;

        public PlaceListWrapper(List<PlacePickerLayout.Place> places) {
            this.places = places;
        }

        @Override
        public List<PlacePickerLayout.Place> getCommonPlaces() {
            return places;
        }

    }

    /**
     * Name and code read and write through to the wrapped City, so the setters change that
     * City object itself.
     */
    static class DelegatePlace extends PlacePickerLayout.DefaultPlace {

        /**
         * The wrapped City; the one-argument constructor leaves type and isSelected at
         * DefaultPlace's defaults.
         */
        City placeDelegate;

        public DelegatePlace(City placeDelegate, int type, boolean isSelected) {
            this.placeDelegate = placeDelegate;
            this.type = type;
            this.isSelected = isSelected;
        }

        public DelegatePlace(City placeDelegate) {
            this.placeDelegate = placeDelegate;
        }

        public City getPlaceDelegate() {
            return placeDelegate;
        }

        @Override
        public String getName() {
            return placeDelegate.getName();
        }

        @Override
        public void setName(String name) {
            this.placeDelegate.setName(name);
        }

        @Override
        public String getCode() {
            return placeDelegate.getCode();
        }

        @Override
        public void setCode(String code) {
            this.placeDelegate.setCode(code);
        }

    }

    /**
     * Hot-place entry that names and codes itself from three Cities, so getName and getCode need
     * all three non-null.
     */
    public static class PlaceTriple extends PlacePickerLayout.DefaultPlace {

        City province;
        City city;
        City county;

        public PlaceTriple(City province, City city, City county) {
            this.province = province;
            this.city = city;
            this.county = county;
        }

        public City getProvince() {
            return province;
        }

        public void setProvince(City province) {
            this.province = province;
        }

        public City getCity() {
            return city;
        }

        public void setCity(City city) {
            this.city = city;
        }

        public City getCounty() {
            return county;
        }

        public void setCounty(City county) {
            this.county = county;
        }

        @Override
        public String getName() {
            // Example: names A, B, C give "A-B-C", or "B-C" when the province is a special city.
            String cityName = city.getName() + "-" + county.getName();
            return province.isSpecialCity() ? cityName : province.getName() + "-" + cityName;
        }

        @Override
        public String getCode() {
            // Codes are joined with no separator: "1", "2" and "-2" give "12-2".
            return province.getCode() + city.getCode() + county.getCode();
        }
    }

    /**
     * Turns hot-place codes into type-3 PlaceTriples, and null or empty input gives an empty list,
     * which leaves the province offset at 0. A depth-2 code becomes its parent, itself and a 不限
     * county, so its getCode ends in "-2". Any other code is treated as a county, with its parent
     * as city and grandparent as province.
     */
    private List<PlacePickerLayout.Place> buildPlaceItems(List<Integer> codes) {
        List<PlacePickerLayout.Place> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(codes)) {
            return result;
        }

        for (Integer code : codes) {
            PlaceTriple triple;
            City county = cityManager.getPlace(code);
            if (county != null && "2".equals(county.getDeep())) {
                City city = cityManager.getParentPlace(county);
                triple = new PlaceTriple(city, county,
                        new City("-2", county.getCode(), "不限", "不限", "3", 0.0, 0.0));
            } else {
                City city = cityManager.getParentPlace(county);
                City province = cityManager.getParentPlace(city);
                triple = new PlaceTriple(province, city, county);
            }
            // Type 3 keeps hot-place entries apart from the column types 0 to 2 set by
            // PlaceProvider.
            triple.setType(3);
            result.add(triple);
        }

        return result;
    }

    /**
     * Expects province, city and county; a null array or fewer than three places is ignored and
     * the screen stays open.
     */
    @Override
    public void onPlacesSelected(PlacePickerLayout.Place... place) {
        if(place == null || place.length < 3){
            return;
        }
        // A null county is passed on as a null result.
        PlacePickerLayout.Place result = place[2];
        // 区县选择"不限"时返回所在城市
        if (result != null && TextUtils.equals(result.getCode(), "-2")) {
            result = place[1];
        }
        finishWithResult(result);
    }

    /**
     * A single selected place is returned as is, without the "-2" check.
     */
    @Override
    public void onPlaceSelected(PlacePickerLayout.Place place) {
        finishWithResult(place);
    }

    /**
     * Returns the place to the caller under data_place with RESULT_OK and closes the screen.
     */
    void finishWithResult(PlacePickerLayout.Place place) {
        Intent data = new Intent();
        data.putExtra("data_place", place);
        setResult(RESULT_OK, data);
        finish();
    }

}
