/*
 * Reads the place table "city" from the shared database to look up places by Id, list them by
 * ParentId or Deep, walk up the hierarchy and build display names. Query methods fetch the
 * database lazily when the field is null and turn rows into City objects through
 * PlaceCursorHelper. Deep gives a place's level with "0" at the top, the root row has Id "0", and
 * a parent is found by querying Id with the child's ParentCode. Lookups that find no row return
 * City.getInvalidPlace() rather than null, which the name helpers rely on when reading short
 * names.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import app.model.City;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceRepository  {
    private SQLiteDatabase database;

    private Context context;

    /**
     * Created by the first getInstance call; contexts passed on later calls are ignored.
     */
    private static PlaceRepository instance;

    private PlaceRepository(Context context) {
        this.context = context;
        this.database = PlaceDatabaseHelper.getDatabase(context);
    }

    public synchronized static PlaceRepository getInstance(Context context){
        if(instance == null){
            // Keeps only the application context, so the long-lived singleton does not hold on to
            // an Activity passed by a caller.
            instance = new PlaceRepository(context.getApplicationContext());
        }
        return instance;
    }

    public City findPlaceById(String id) {
        if (database == null){
            database = PlaceDatabaseHelper.getDatabase(context);
        }
        Cursor cursor =  database.query("city", null, "Id=?", new
                String[]{id}, null, null, null);
        // Starts as the invalid place, so a missing Id or null cursor yields it instead of null.
        City result = City.getInvalidPlace();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = PlaceCursorHelper.parsePlace(cursor);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public City getPlace(int code) {
        return findPlaceById("" + code);
    }

    /**
     * Example: a city whose valid parent has Deep 2 or more and a different short name gives
     * "Parent City" with a space; a Deep 1 parent, an invalid parent or an equal short name gives
     * the city's short name alone.
     */
    public String getDisplayName(int cityCode) {
        City city = getPlace(cityCode);
        City province = getParentPlace(city);
        if (city.getShortName().equals(province.getShortName())) {
            return city.getShortName();
        } else if (province.isValid() && Integer.parseInt(province.getDeep()) > 1) {
            return province.getShortName().concat(" ").concat(city.getShortName());
        } else {
            return city.getShortName();
        }
    }

    /**
     * Same rules as getDisplayName, but the two short names are joined with no separator.
     */
    public String getFullName(int cityCode) {
        City city = getPlace(cityCode);
        City province = getParentPlace(city);
        if (city.getShortName().equals(province.getShortName())) {
            return city.getShortName();
        } else if (province.isValid() && Integer.parseInt(province.getDeep()) > 1) {
            return province.getShortName().concat(city.getShortName());
        } else {
            return city.getShortName();
        }
    }


    /**
     * Null input and top-level places (Deep "0") get the invalid place; otherwise the row whose Id
     * equals ParentCode, itself invalid when absent.
     */
    public City getParentPlace(City place) {
        if (place != null) {
            if ("0".equals(place.getDeep())) {
                return City.getInvalidPlace();
            } else {
                return findPlaceById(place.getParentCode());
            }
        }
        return City.getInvalidPlace();
    }

    /**
     * Lists the children of parent's own parent, so the result holds parent together with its
     * siblings; code "0" or a place without a valid parent gets an empty list.
     */
    public List<City> getChildPlaces(City parent) {
        List<City> result;
        if (parent.getCode().equals("0")) {
            result = new ArrayList<City>();
        } else {
            City grandFather = getParentPlace(parent);
            if (grandFather != null && grandFather.isValid()) {
                result = getChildPlaces(grandFather.getCode());
            } else {
                result = new ArrayList<City>();
            }
        }
        return result;
    }


    /**
     * True when some row has this ParentId; rows that fail isValid are dropped by parsePlaces and
     * do not count.
     */
    public boolean hasChildren(City parent) {
        return hasChildren(parent.getCode());
    }

    public boolean hasChildren(String parentCode) {
        List<City> places = getChildPlaces(parentCode);
        return places != null && places.size() > 0;
    }


    public List<City> getChildPlaces(String parentCode) {
        if (database == null){
            database = PlaceDatabaseHelper.getDatabase(context);
        }
        Cursor cursor =  database.query("city", null, "ParentId=?", new
                String[]{parentCode}, null, null, null);
        List<City> result = PlaceCursorHelper.parsePlaces(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 以当前地点为底返回名称:
     * 当前地点为第一层或更高时只返回当前地点;
     * 上级为第0层、第一层或与当前地点同名时只返回当前地点,
     * 否则返回 [上级, 当前地点]
     */

    public String[] getNameChain(String cityCode) {
        City currentCity = findPlaceById(cityCode);
        String names[];
        if (Integer.parseInt(currentCity.getDeep()) <= 1) {
            names = new String[]{currentCity.getShortName()};
        } else {
            City provence = getParentPlace(currentCity);
            if ("0".equals(provence.getDeep())
                    || provence.getShortName().equals(currentCity.getShortName())
                    || "1".equals(provence.getDeep())) {
                names = new String[]{currentCity.getShortName()};
            } else {
                // Example: a Deep 3 place under a Deep 2 parent with a different short name yields
                // {parent, place}.
                names = new String[]{provence.getShortName(), currentCity.getShortName()};
            }
        }
        return names;
    }

    /**
     * Places at Deep 0 or 1 get an empty list. Otherwise each step moves to the next ancestor,
     * adds it when valid, and repeats until an ancestor is null, invalid or the root.
     */
    public List<City> getAncestors(City place) {
        City ancestor;
        List<City> ancestors;
        if (place.getDeep().equals("0") || place.getDeep().equals("1")) {
            ancestors = new ArrayList<>();
        } else {
            ancestors = new ArrayList<>();
            ancestor = place;
            // Example for a Deep 3 place: its Deep 2 parent is added, then the Deep 1 place above,
            // then, because getNextAncestor jumps from Deep 1 to the Id "0" row, that root, after
            // which the loop ends if the root's Deep is "0".
            ancestor = getNextAncestor(ancestor);
            if (ancestor != null && ancestor.isValid()) {
                ancestors.add(ancestor);
            }
            while (ancestor != null && ancestor.isValid() && !"0".equals(ancestor.getDeep())) {
                ancestor = getNextAncestor(ancestor);
                if (ancestor != null && ancestor.isValid()) {
                    ancestors.add(ancestor);
                }
            }
        }
        return ancestors;
    }

    public City getNextAncestor(City place) {
        // Deep "0", Deep "1" and a null place all map to the root row fetched by Id "0" instead of
        // a ParentCode lookup.
        if (place == null || place.getDeep().equals("0") || place.getDeep().equals("1")) {
            return getRootPlace();
        } else {
            return findPlaceById(place.getParentCode());
        }
    }

    /**
     * 根据级别获取，支持1级到3级
     * @param deepLedev 1:省 2:市 3:区县
     */
    public List<City> getPlacesByLevel(String deepLedev,String pcode){
        // Starts empty, so an empty level, a level other than "1" to "3", or a missing parent code
        // for levels 2 and 3 returns an empty list, never null.
        List<City> places=new ArrayList<>();
        if(!TextUtils.isEmpty(deepLedev)){
            if (database == null){
                database = PlaceDatabaseHelper.getDatabase(context);
            }

            if(database!=null){
                if(deepLedev.equals("1")){
                    //省对应的Deep为1
                    Cursor cursor =  database.query("city", null, "Deep=?", new
                            String[]{"1"}, null, null, null);
                    places = PlaceCursorHelper.parsePlaces(cursor);
                    if (cursor != null) {
                        cursor.close();
                    }
                }else if(deepLedev.equals("2")||deepLedev.equals("3")){
                    if(!TextUtils.isEmpty(pcode)){
                        Cursor cursor =  database.query("city", null, "Deep=? and ParentId=?", new
                                String[]{deepLedev,pcode}, null, null, null);
                        places = PlaceCursorHelper.parsePlaces(cursor);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return places;
    }


    /**
     * 按名称获取一个省，以及市；找不到市时返回省
     */
    public City findPlaceByName(String province,String cityStr,String cityCode){
        // Matching compares only the first two characters of names; an input beginning "AB"
        // matches a stored name beginning "AB".
        City placeInfo=null;
        if(TextUtils.isEmpty(province)){
                return City.getInvalidPlace();
        }

        List<City> provices = getPlacesByLevel("1", "");
        if(provices==null){
            return City.getInvalidPlace();
        }else{
            City provicePlace=null;
            for (City provice : provices) {
               // The loop has no break, so when several province names share their first two
               // characters the last one in code order wins.
               String tempProvinceStr=provice.getName().substring(0, 2);
               if(province.subSequence(0, 2).equals(tempProvinceStr)){
                   provicePlace=provice;
               }
            }

            if(provicePlace==null){
                return  City.getInvalidPlace();
            } else{
                placeInfo=provicePlace;
                List<City> citys = getPlacesByLevel("2",provicePlace.getCode());
                City findCity=null;
                // A province with exactly one level-2 child takes that child without comparing
                // names.
                if(citys.size()==1){
                    findCity=citys.get(0);
                }else{
                    // Otherwise the first child in code order whose first two characters equal
                    // those of cityStr is taken; names shorter than two characters are skipped.
                    for (City city : citys) {
                        String tempCityStr = city.getName();
                        if(tempCityStr!=null&&tempCityStr.length()>=2){
                            tempCityStr=tempCityStr.substring(0, 2);
                            if(cityStr.substring(0,2).equals(tempCityStr)){
                                findCity=city;
                                break;
                            }
                        }
                    }
                }

                // With no city match the province itself is returned, so a matched province always
                // yields at least the province.
                if(findCity==null){
                    placeInfo=provicePlace;
                }else{
                    placeInfo=findCity;
                }
            }
        }

        return placeInfo;
    }



    public City getRootPlace() {
        if (database == null){
            database = PlaceDatabaseHelper.getDatabase(context);
        }
        Cursor cursor =  database.query("city", null, "Id=?", new String[]{"0"},
                null, null, null);
        City place ;
        if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
            place = PlaceCursorHelper.parsePlace(cursor);
            CleanUtils.closeCursor(cursor);
        } else {
            place = City.getInvalidPlace();
        }
        return place;
    }

    /**
     * 直接获取名字
     */
    public String getPlaceName(int code) {
        City placeItem = getPlace(code);
        // Unlike the other name helpers, this returns the found place's full name from getName
        // rather than its short name.
        return placeItem == null ? City.getInvalidPlace().getShortName() : placeItem.getName();
    }

    public String getJoinedName(int code) {
        return getJoinedName(code, "");
    }

    /**
     * Example with joinStr "-": a place whose parent has a different short name gives
     * "Parent-Place"; the parent is left out when its short name equals the place's or the literal
     * compared below, and getJoinedName(code) joins with "".
     */
    public String getJoinedName(int code, String joinStr) {
        City currentCity = getPlace(code);
        City provence = getParentPlace(currentCity);
        String displayName = currentCity.getShortName();
        if (!"未知".equals( provence.getShortName()) &&
                !provence.getShortName().equals(currentCity.getShortName())) {
            displayName = provence.getShortName() + joinStr + displayName;
        }
        return displayName;
    }

    @Nullable
    public String getLatLon(int code) {
        // Stays null when no row has this Id; otherwise becomes getLat() and getLon() joined by a
        // comma with no space.
        String result = null;
        if (database == null){
            database = PlaceDatabaseHelper.getDatabase(context);
        }
        Cursor cursor =  database.query("city", null, "Id=?", new
                String[]{""+code}, null, null, null);

        if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
            City placeInfo = PlaceCursorHelper.parsePlace(cursor);
            CleanUtils.closeCursor(cursor);
            result = placeInfo.getLat()+","+placeInfo.getLon();
        }
        return result;
    }

    /**
     * True only when the Id has no row; a row whose coordinates are empty still yields a non-null
     * string and counts as having a location.
     */
    public boolean hasNoLocation(int code) {
        String location = getLatLon(code);
        return location == null;
    }
}
