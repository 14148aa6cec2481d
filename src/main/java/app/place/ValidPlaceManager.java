/*
 * Narrows PlaceManager's child lookup and level listing to rows whose Status column is 1, and
 * inherits everything else. Parent methods call these through dispatch: hasChildren,
 * getChildPlaces(City) and findPlace. Those methods therefore also see only Status 1 rows, while
 * single lookups by Id still return any status. It keeps its own synchronized singleton, separate
 * from the instance PlaceManager.getInstance returns.
 */
package app.place;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.fentadex.logistics.model.provider.PlaceDatabase;
import com.lorvonix.lib.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.City;
import category.store.PlaceDao;

/**
 * Valid 表示状态可用的
 */
public class ValidPlaceManager extends PlaceManager {
	private static final String TAG = "ValidPlacesDataManager";
	private static ValidPlaceManager validInstance;

	public static synchronized ValidPlaceManager getValidInstance(Context context) {
		if (validInstance == null) {
			validInstance = new ValidPlaceManager(context.getApplicationContext());
		}
		return validInstance;
	}

	protected ValidPlaceManager(Context context) {
		super(context);
	}

	@Override
	public List<City> getChildPlaces(String code) {
		LogUtils.i(TAG + "===getChildListByParentCode,code=" + code);
		if(database == null){
			database = PlaceDatabase.openDatabase(appContext);
		}
		// The same ParentId query as the parent class, with Status 1 added.
		Cursor cursor = database.query("city", null, "ParentId=? and Status=?",
				new String[] { code ,"1"}, null, null, null);
		List<City> cities = PlaceDao.readPlaces(cursor);

		if (cursor != null) {
			cursor.close();
		}

		return cities;
	}

	@Override
	public List<City> listPlaces(String deep, String prefix) {
		LogUtils.i(TAG + "===getCityList,code=" + prefix);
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
		// Follows the parent's level and prefix rules, but each query also requires Status 1, so
		// rows with any other status never appear in these lists.
		case "1":
			cursor = database.query("city", null, "Deep=? and Status=?",
					new String[] { "1" ,"1"}, null, null, null);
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
					"Deep=? and ParentId=? and Status=?", new String[] { deep, prefix ,"1"}, null, null, null);
		}

		if (cursor != null) {
			placeList = PlaceDao.readPlaces(cursor);

			if (cursor != null) {
				cursor.close();
			}
		}
		return placeList;
	}

}
