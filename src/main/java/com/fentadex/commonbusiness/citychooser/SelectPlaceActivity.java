/*
 * Lets the user pick a province, city and county as a start or destination place, and returns the
 * pick to the calling activity. onCreate reads the intent extras, sets up the title bar and the
 * picker, and then calls loadPlaces. loadPlaces gives the picker a PlaceDataSource, which builds
 * the lists for each level, and a PlaceListHolder, which supplies the common places; both come
 * from PlaceCache data when it exists. Every path that completes a selection, whether the picker
 * callbacks or the confirm button, ends in finishWithPlace. That method returns the place with
 * RESULT_OK under the extra "data_place".
 */
package com.fentadex.commonbusiness.citychooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPlaceActivity extends CommonActivity implements PlacePickerLayout.PlaceSelectListener {
  private CityManager cityManager;
  private PlacePickerLayout placePicker;
  private XwTitlebar titleBar;

  /**
   * Type 0 uses the origin title and the cached start codes. Type 1 uses the cached end codes. Any
   * other value still shows the destination title but gets no common places.
   */
  private int placeType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(res.R.layout.activity_select_place);

    placeType = getIntent().getIntExtra("place_type", 0);
    // If the extra is absent, the default -1 reaches the picker as the string "-1".
    int defaultPlaceCode = getIntent().getIntExtra("place_code", -1);

    placePicker = (PlacePickerLayout) findViewById(res.R.id.pickerlayout);
    placePicker.setDefaultSelectedPlaceCode(defaultPlaceCode + "");

    titleBar = (XwTitlebar) findViewById(res.R.id.xwtitle);

    if (placeType == 0) {
      titleBar.setTitle("始发地");
    } else {
      titleBar.setTitle("目的地");
    }

    titleBar.setLeftBackListen(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // One selected place is returned as is. Three go through onPlacesSelected so an "any county"
    // entry becomes its city. Any other count, including null, does nothing and the screen stays
    // open.
    titleBar.setRightButton("确定", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PlacePickerLayout.Place[] selectedPlaces = placePicker.getSelectedPlaces();
        if (selectedPlaces != null) {
          if (selectedPlaces.length == 1) {
            onPlaceSelected(selectedPlaces[0]);
          } else if (selectedPlaces.length == 3) {
            onPlacesSelected(selectedPlaces);
          }
        }

      }
    });

    placePicker.setOnSelectCompleteListener(this);

    // This must be assigned before loadPlaces, because applyPlaces calls toPlaceItems, which uses
    // cityManager.
    cityManager = CityManager.getInstance(this);

    loadPlaces();
  }

  private void loadPlaces() {

    CachedPlaces cachedPlaces = PlaceCache.getInstance(this).getCachedPlaces();
    // Without a cache, both loaders get null lists. Provinces then come in natural order with
    // positions starting at 0, and there are no common places.
    if (cachedPlaces != null) {
      applyPlaces(cachedPlaces);
    } else {
      placePicker.bindLoaders(new PlaceDataSource(this, null, null), new PlaceListHolder(null));
      placePicker.restoreSelection();
    }
  }

  private void applyPlaces(CachedPlaces cachedPlaces) {
    List<PlacePickerLayout.Place> commonPlaces = null;
    List<Integer> selectedPlaceCodes = null;
    if (cachedPlaces != null) {
      if (placeType == 0) {
        commonPlaces = toPlaceItems(cachedPlaces.getStartPlaceCodes());
      } else if (placeType == 1) {
        commonPlaces = toPlaceItems(cachedPlaces.getEndPlaceCodes());
      }

      selectedPlaceCodes = cachedPlaces.getSelectedCodes();
    }

    placePicker.bindLoaders(new PlaceDataSource(this, commonPlaces, selectedPlaceCodes), new PlaceListHolder(commonPlaces));
    placePicker.restoreSelection();
  }

  /**
   * Turns each code into a province, city, county triple. A city code (depth "2") gets a synthetic
   * "-2" county that carries the city code, so the triple ends in "any county". Any other code is
   * treated as the county, and its parent and grandparent fill the first two slots. A null or
   * empty input returns an empty list.
   */
  private List<PlacePickerLayout.Place> toPlaceItems(List<Integer> placeCodes) {
    List<PlacePickerLayout.Place> placeItems = new ArrayList<>();
    if (!CollectionUtil.isEmpty(placeCodes)) {
      for (Integer code : placeCodes) {
        PlaceInfo placeDelegate = cityManager.getPlace(code.intValue());
        PlaceChoice selectedPlaceItem;
        if (placeDelegate != null && "2".equals(placeDelegate.getDeep())) {
          PlaceInfo parent = cityManager.getParent(placeDelegate);
          PlaceInfo rawCode = new PlaceInfo("-2", placeDelegate.getCode(),
              "不限", "不限", "3", 0.0, 0.0);
          selectedPlaceItem = new PlaceChoice(parent, placeDelegate, rawCode);
        } else {
          PlaceInfo parent = cityManager.getParent(placeDelegate);
          PlaceInfo parent1 = cityManager.getParent(parent);
          selectedPlaceItem = new PlaceChoice(parent1, parent, placeDelegate);
        }
        // Every common place is tagged type 3, unlike the 0, 1 and 2 that the data source uses for
        // each level.
        selectedPlaceItem.setType(3);
        placeItems.add(selectedPlaceItem);
      }
    }
    return placeItems;
  }

  @Override
  public void onPlacesSelected(PlacePickerLayout.Place... places) {
    if (places != null && places.length >= 3) {
      PlacePickerLayout.Place p = places[2];
      // "-2" marks the "any county" entry, so the city is returned instead
      if (p != null && TextUtils.equals(p.getCode(), "-2")) {
        p = places[1];
      }
      finishWithPlace(p);
    }
  }

  @Override
  public void onPlaceSelected(PlacePickerLayout.Place place) {
    finishWithPlace(place);
  }

  /**
   * The caller receives this place under "data_place". For a three-level pick it is the county, or
   * the city when "any county" was chosen.
   */
  private void finishWithPlace(PlacePickerLayout.Place place){
    Intent data = new Intent();
    data.putExtra("data_place", place);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  /**
   * Builds the picker's per-level lists by wrapping PlaceInfo in SelectedPlaceItem, with level
   * type 0 for provinces, 1 for cities and 2 for counties.
   */
  static class PlaceDataSource implements PlacePickerLayout.PlaceLoader {
    private CityManager cityManager;

    private List<PlacePickerLayout.Place> selectedPlaces;
    private List<Integer> selectedCodes;

    public PlaceDataSource(Context context, List<PlacePickerLayout.Place> placeItems, List<Integer> selectedCodes) {
      cityManager = CityManager.getInstance(context);
      this.selectedPlaces = placeItems;
      this.selectedCodes = selectedCodes;
    }

    @Override
    public List<PlacePickerLayout.Place> getProvinces() {
      List<PlacePickerLayout.Place> result = new ArrayList<>();
      List<PlaceInfo> places = cityManager.getPlaces("1", "");

      com.fentadex.commonbusiness.citychooser.PlaceMap<Integer, PlaceInfo> placeCache = new com.fentadex.commonbusiness.citychooser.PlaceMap<Integer, PlaceInfo>();

      // The code map is only needed to look up selected codes, so it is filled only when there are
      // any. Province codes must parse as integers.
      if (CollectionUtil.isNotEmpty(selectedCodes)) {
        for (PlaceInfo p : places) {
          placeCache.put(Integer.valueOf(p.getCode()), p);
        }
      }

      int pos = 0;

      // When common places exist, province positions are shifted up by one.
      if (CollectionUtil.isNotEmpty(selectedPlaces)) {
        pos = 1;
      }

      int selectedCodesSize = (selectedCodes == null) ? 0 : selectedCodes.size();

      // Example: with selected codes [5, 99, 5], provinces [1, 5, 7] and 99 unknown, the order is
      // [5, 1, 7]. With common places present, their positions are 1, 2 and 3.
      List<PlaceInfo> ordered = new ArrayList<>();
      for (int i = 0; i < selectedCodesSize; i++) {
        PlaceInfo known = placeCache.get(selectedCodes.get(i));
        // contains relies on PlaceInfo equality, so repeated codes add a province only once.
        if (known != null && !ordered.contains(known)) {
          ordered.add(known);
        }
      }
      for (PlaceInfo natural : places) {
        if (!ordered.contains(natural)) {
          ordered.add(natural);
        }
      }

      for (int i = 0, length = ordered.size(); i < length; i++) {
        PlaceInfo p = null;
        // The known provinces from selectedCodes come first in their given order, skipping
        // unknown codes. The remaining provinces follow in natural order.
        p = ordered.get(i);

        SelectedPlaceItem placeItem = new SelectedPlaceItem(p, 0, false);
        placeItem.setPos(i + pos);
        result.add(placeItem);
      }
      return result;
    }

    @Override
    public List<PlacePickerLayout.Place> getCities(String provinceCode) {
      List<PlacePickerLayout.Place> result = new ArrayList<>();
      // Cities keep cityManager's order, with positions starting at 0.
      List<PlaceInfo> places = cityManager.getPlaces("2", provinceCode);
      for (int i = 0, length = places.size(); i < length; i++) {
        SelectedPlaceItem placeItem = new SelectedPlaceItem(places.get(i), 1, false);
        placeItem.setPos(i);
        result.add(placeItem);
      }
      return result;
    }

    @Override
    public List<PlacePickerLayout.Place> getCounties(String cityCode) {
      List<PlacePickerLayout.Place> result = new ArrayList<>();
      List<PlaceInfo> places = cityManager.getCounties(cityCode);
      // The synthetic "-2" county always comes first at position 0, and real counties start at 1.
      // A city with no counties still yields this one entry.
      SelectedPlaceItem rawItem = new SelectedPlaceItem(new PlaceInfo("-2", cityCode,
          "不限", "不限", "3", 0.0, 0.0), 2, false);

      rawItem.setPos(0);
      result.add(rawItem);

      for (int i = 0, length = places.size(); i < length; i++) {
        SelectedPlaceItem placeItem = new SelectedPlaceItem(places.get(i), 2, false);
        placeItem.setPos(i + 1);
        result.add(placeItem);
      }
      return result;
    }

    @Override
    public PlacePickerLayout.Place findPlace(String placeCode) {
      PlaceInfo p = cityManager.getPlaceByCode(placeCode);
      // Both calls must yield a non-null place with a non-null depth, because the switch reads
      // p.getDeep() directly.
      p = cityManager.getPlaceOf(p);
      int type = 0;
      switch (p.getDeep()) {
        case "1":
          type = 0;
          break;
        case "2":
          type = 1;
          break;
        // Any depth other than "1" or "2" is treated as county level.
        default:
          type = 2;
          break;
      }
      return new SelectPlaceActivity.SelectedPlaceItem(p, type, false);
    }
  }

  static class PlaceListHolder implements PlacePickerLayout.CommonPlaceProvider {
    List<PlacePickerLayout.Place> places;

    public PlaceListHolder(List<PlacePickerLayout.Place> places) {
      this.places = places;
    }

    @Override
    public List<PlacePickerLayout.Place> getCommonPlaces() {
      // Returns the list given to the constructor, which is null when no cache or place type
      // applied.
      return places;
    }
  }

  /**
   * Name and code are read and written through the wrapped PlaceInfo, so setName and setCode
   * change that shared object. The one-argument constructor leaves type and isSelected at their
   * inherited defaults.
   */
  static class SelectedPlaceItem extends PlacePickerLayout.PlaceItem {
    PlaceInfo placeDelegate;

    public SelectedPlaceItem(PlaceInfo placeDelegate, int type, boolean isSelected) {
      this.placeDelegate = placeDelegate;
      this.type = type;
      this.isSelected = isSelected;
    }

    public SelectedPlaceItem(PlaceInfo placeDelegate) {
      this.placeDelegate = placeDelegate;
    }

    public PlaceInfo getPlaceDelegate() {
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
}
