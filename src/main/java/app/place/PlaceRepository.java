/*
 * Declares the place lookups that PlaceManager implements: single places by numeric or string
 * code, parent, ancestor, child and level listings, name formatting, name matching, the root row,
 * and coordinates.
 */
package app.place;

import android.support.annotation.Nullable;

import app.model.City;

import java.util.List;

public interface PlaceRepository {

  City getPlace(int placeCode);
  City getPlaceByCode(String placeCode);

  String getDisplayName(int placeCode);
  String getSpacedName(int placeCode);
  String getConcatName(int placeCode);

  City getParentPlace(City place);

  City getAncestor(City place);

  List<City> getChildPlaces(City parent);

  List<City> getChildPlaces(String parentCode);

  List<City> listPlaces(String deep, String prefix);

  City findPlace(String provinceName, String cityName, String districtName);

  String[] getPlaceNames(String code);

  String getFullName(int placeId, String split);

  boolean hasNoLocation(int placeId);

  City getRootPlace();

  boolean hasChildren(String placeCode);

  boolean hasChildren(City placeCode);

  /**
   * Nullable marks that implementations may return null, as PlaceManager does when no row has this
   * Id.
   */
  @Nullable
  String getLatLon(int placeId);
}
