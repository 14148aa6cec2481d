/*
 * Reads a place hierarchy from the city table of the place database, where each row carries an Id,
 * a ParentId and a string Deep level, and builds names and lists from it. Many methods go through
 * getPlaceByCode, which memoises each result in a LimitedCache sized 255, including the invalid
 * placeholder for missing rows. Each method that queries reopens the database handle first if it
 * is null. getInstance shares one instance per process.
 */
package app.place;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fentadex.logistics.model.provider.PlaceDatabase;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.City;
import category.store.PlaceDao;

import cache.LimitedCache;

public class PlaceManager implements PlaceRepository {
  private static final String TAG = "PlaceManager";

  private static PlaceManager instance = null;

  protected Context appContext;
  protected SQLiteDatabase database;
  private static final int maxCacheSize = 255;
  private LimitedCache<String, City> cache;

  protected PlaceManager(Context context) {
    // The application context is stored rather than the caller's, so the long-lived instance does
    // not keep a shorter-lived context alive.
    appContext = context.getApplicationContext();
    database = PlaceDatabase.openDatabase(context.getApplicationContext());
    cache = new LimitedCache<>(maxCacheSize);
  }

  public static synchronized PlaceManager getInstance(Context context) {
    if (instance == null) {
      instance = new PlaceManager(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public City getPlaceByCode(String code) {
    // Rows not found are cached as the invalid placeholder, so repeated lookups of an unknown code
    // skip the query.
    City place = cache.get(code);
    if (place == null) {
      if (database == null) {
        database = PlaceDatabase.openDatabase(appContext);
      }

      Cursor cursor
          = database.query("city", null, "Id=?", new String[] { code }, null, null,
              null);
      place = City.getInvalidPlace();
      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          place = PlaceDao.readPlace(cursor);
        }
      }

      if (cursor != null) {
        cursor.close();
      }

      cache.put(code, place);
    }

    return place;
  }

  @Override
  public City getPlace(int placeCode) {
    // Numeric codes become the string key used by the Id column and the cache, for example 110000
    // becomes "110000".
    return getPlaceByCode("" + placeCode);
  }

  @Override
  public String getDisplayName(int placeId) {
    City city = getPlace(placeId);
    City parentCity = getParentPlace(city);
    // There are three cases. If the parent has the same short name, the short name is returned
    // alone. A valid parent deeper than level 1 gives parent-child, such as parent A and child B
    // giving A-B. A level 0 or level 1 parent, or an invalid one, gives the short name alone.
    if (city.getShortName().equals(parentCity.getShortName())) {
      return city.getShortName();
    } else if (parentCity.isValid() && Integer.parseInt(parentCity.getDeep()) > 1) {
      return parentCity.getShortName().concat("-").concat(city.getShortName());
    }
    return city.getShortName();
  }

  @Override
  public String getSpacedName(int placeId) {
    City city = getPlace(placeId);
    City parentCity = getParentPlace(city);
    // Same cases as getDisplayName, joined with a space instead of a dash.
    if (city.getShortName().equals(parentCity.getShortName())) {
      return city.getShortName();
    } else if (parentCity.isValid() && Integer.parseInt(parentCity.getDeep()) > 1) {
      return parentCity.getShortName().concat(" ").concat(city.getShortName());
    }
    return city.getShortName();
  }

  @Override
  public String getConcatName(int placeId) {
    City city = getPlace(placeId);
    City parentCity = getParentPlace(city);
    // Same cases again with no separator, so parent A and child B give AB.
    if (city.getShortName().equals(parentCity.getShortName())) {
      return city.getShortName();
    } else if (parentCity.isValid() && Integer.parseInt(parentCity.getDeep()) > 1) {
      return parentCity.getShortName().concat(city.getShortName());
    }
    return city.getShortName();
  }

  @Override
  public City getParentPlace(City place) {
    City parentPlace = City.getInvalidPlace();
    if (place != null) {
      // Level 0 is treated as having no parent, so it and null input give the invalid placeholder.
      // Other places get the row whose Id equals their ParentId, through the cache.
      if (!"0".equals(place.getDeep())) {
        parentPlace = getPlaceByCode(place.getParentCode());
      }
    }

    return parentPlace;
  }

  @Override
  public List<City> getChildPlaces(City parentPlace) {
    List<City> placeList;

    // Code 0 gives an empty list. Otherwise the result is every row whose ParentId is this place's
    // parent code, which includes this place itself and its siblings.
    if (parentPlace.getCode().equals("0")) {
      placeList = new ArrayList<City>();
    } else {
      City realParentPlace = getParentPlace(parentPlace);
      if ((realParentPlace != null)) {
        placeList = getChildPlaces(realParentPlace.getCode());
      } else {
        placeList = new ArrayList<City>();
      }
    }
    return placeList;
  }

  @Override
  public boolean hasChildren(City place) {
    return hasChildren(place.getCode());
  }

  @Override
  public boolean hasChildren(String placeCode) {
    // Dispatches to the possibly overridden getChildPlaces(String), so in ValidPlaceManager only
    // Status 1 children count.
    List<City> places = getChildPlaces(placeCode);
    return places != null && places.size() > 0;
  }

  @Override
  public List<City> getChildPlaces(String parentCode) {
    if (database == null) {
      database = PlaceDatabase.openDatabase(appContext);
    }
    // All rows with this ParentId are returned whatever their Status; the cursor is closed after
    // PlaceDao has read it.
    Cursor cursor = database.query("city", null, "ParentId=?",
        new String[] { parentCode }, null, null, null);
    List<City> placeList = PlaceDao.readPlaces(cursor);

    if (cursor != null) {
      cursor.close();
    }

    return placeList;
  }

  public List<City> getAllAncestors(City place) {
    List<City> list = null;
    if (place.getDeep().equals("0") || place.getDeep().equals("1")) {
      list = new ArrayList<City>();
    } else {
      list = new ArrayList<City>();
      City city = place;
      // Walks up one level per step and adds each result before the loop test, so the final root
      // or invalid placeholder is in the list too. For a level 3 place this gives its level 2
      // parent, then the level 1 one, then the Id 0 root from getAncestor; the walk stops at level
      // 0 or an invalid place.
      do {
        city = getAncestor(city);
        if (city != null) {
          list.add(city);
        }
      } while (city != null && city.isValid() && !"0".equals(city.getDeep()));
    }
    return list;
  }

  @Override
  public City getAncestor(City place) {
    City city;
    // Null, level 0 and level 1 places all resolve to the Id 0 root row; deeper places resolve to
    // their parent by ParentId.
    if (place == null
        || place.getDeep().equals("0")
        || place.getDeep().equals("1")) {
      city = getRootPlace();
    } else {
      city = getPlaceByCode(place.getParentCode());
      if (city == null) {
        city = City.getInvalidPlace();
      }
    }
    return city;
  }

  @Override
  public List<City> listPlaces(String deep, String prefix) {
    List<City> placeList = new ArrayList<City>();
    if (TextUtils.isEmpty(deep)) {
      return placeList;
    }

    if (database == null) {
      database = PlaceDatabase.openDatabase(appContext);
      if (database == null) {
        return placeList;
      }
    }

    Cursor cursor = null;
    switch (deep) {
      case "1":
        cursor = database.query("city", null, "Deep=?",
            new String[] { "1" }, null, null, null);
        break;
      case "2":
        break;
      case "3":
        break;
      default:
        return placeList;
    }

    if (!TextUtils.isEmpty(prefix)) {
      cursor = database.query("city", null,
          "Deep=? and ParentId=?", new String[] { deep, prefix }, null, null, null);
    }

    if (cursor != null) {
      placeList = PlaceDao.readPlaces(cursor);

      if (cursor != null) {
        cursor.close();
      }
    }
    return placeList;
  }

  /**
   * 匹配地理 位置信息
   *
   * @param province 省或者直辖市
   * @param city 市
   * @param county 区县
   * @return 匹配失败 返回 未知地区
   */
  @Override
  public City findPlace(String province, String city, String county) {
    City findedCity = null;
    if (TextUtils.isEmpty(province)) {
      return City.getInvalidPlace();
    }

    List<City> cityList = listPlaces("1", "");

    if (cityList == null) {
      return City.getInvalidPlace();
    }

    String givenProvince = null;
    // Provinces are matched on the first two characters of their names. The loop does not break,
    // so when several level 1 rows share those characters, the last in cursor order wins.
    for (City city2 : cityList) {
      String compareProvince = city2.getName().substring(0, 2);
      if (province.subSequence(0, 2).equals(compareProvince)) {
        findedCity = city2;
        givenProvince = city2.getCode();
      }
    }

    if (findedCity == null) {
      return City.getInvalidPlace();
    }
    City provinceCity = findedCity;

    // Candidate cities are the level 2 rows under the matched province. A single candidate is
    // taken without comparing names.
    cityList = listPlaces("2", givenProvince);

    // only one city
    if (cityList.size() == 1) {
      findedCity = cityList.get(0);
    } else {
      findedCity = null;
      // compare
      for (City city2 : cityList) {
        String findCity = city2.getName();
        // Candidates or a given city shorter than two characters, or a null given city, are
        // skipped. If nothing matches, the province is returned.
        if (TextUtils.isEmpty(findCity) || findCity.length() < 2 || city == null || city.length() < 2) {
          continue;
        }

        String findCity2 = findCity.substring(0, 2);
        String givenCity = city.substring(0, 2);
        if (givenCity.equals(findCity2)) {
          findedCity = city2;
          break;
        }
      }
    }

    // no matching city: fall back to the province
    if (findedCity == null) {
      findedCity = provinceCity;
    }

    return findedCity;
  }

  @Override
  public City getRootPlace() {
    if (database == null) {
      database = PlaceDatabase.openDatabase(appContext);
    }

    // The root is the row with Id 0. The finally block closes the cursor on both the found return
    // and the placeholder return.
    Cursor cursor =
        database.query("city", null, "Id=?",
            new String[] { "0" }, null, null, null);
    try {
      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          return PlaceDao.readPlace(cursor);
        }
      }

      return City.getInvalidPlace();
    } finally {
      CleanUtils.closeCursor(cursor);
    }
  }

  public String getPlaceNameOrUnknown(int placeCode) {
    City city = getPlace(placeCode);
    // A found or cached place gives its full name, not its short name; the placeholder's short
    // name is used only when getPlace returns null.
    String cityName = city == null ? City.getInvalidPlace().getShortName() : city.getName();
    return cityName;
  }

  @Nullable
  @Override
  public String getLatLon(int placeId) {
    String latLon = null;
    if (database == null) {
      database = PlaceDatabase.openDatabase(appContext);
    }

    // Reads straight from the table, bypassing the cache. It returns lat and lon joined by a
    // comma, or null when no row has this Id.
    Cursor cursor = database.query("city", null, "Id=?",
        new String[] { "" + placeId }, null, null, null);

    try {
      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          City city = PlaceDao.readPlace(cursor);
          latLon = city.getLat() + "," + city.getLon();
        }
      }
    } finally {
      CleanUtils.closeCursor(cursor);
    }

    return latLon;
  }

  @Override
  public String[] getPlaceNames(String code) {
    String[] names = null;
    City city = getPlaceByCode(code);
    // Level 0 or 1 places give only their own short name. Deeper places are prefixed with the
    // parent's short name unless the parent is level 0 or 1 or shares that short name, so a
    // district under a level 2 city gives city then district.
    if (Integer.parseInt(city.getDeep()) <= 1) {
      names = new String[] { city.getShortName() };
    } else {
      City parentCity = getParentPlace(city);

      if ("0".equals(parentCity.getDeep())
          || parentCity.getShortName().equals(city.getShortName())
          || "1".equals(parentCity.getDeep())) {
        names = new String[] { city.getShortName() };
      } else {
        names = new String[] { parentCity.getShortName(), city.getShortName() };
      }
    }
    return names;
  }

  @Override
  public String getFullName(int placeId, String split) {
    City cityCountry = getPlace(placeId);
    City cityCountryParent = getParentPlace(cityCountry);
    // The child's short name is used alone when the parent is named 未知, has the same full name,
    // has code 0 or is level 1. Otherwise the parent and child short names are joined with split,
    // so " / " gives "City / District".
    String fullName = "未知".equals(cityCountryParent.getName())
        || cityCountryParent.getName().equals(cityCountry.getName()) ?
        cityCountry.getShortName() :
        "0".equals(cityCountryParent.getCode())
            || "1".equals(cityCountryParent.getDeep()) ?
            cityCountry.getShortName() :
            (cityCountryParent.getShortName() + split
                + cityCountry.getShortName());
    return fullName;
  }

  @Override
  public boolean hasNoLocation(int placeId) {
    // True only when no row exists for the Id; a row with empty coordinates still counts as having
    // a location.
    return getLatLon(placeId) == null;
  }
}
