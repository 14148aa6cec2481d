/*
 * Singleton that fetches goods from the cargo search service and stores them through the
 * GoodsRecord content provider, tagged with their kind. The four public load and count methods all
 * go through load: kind 0 uses the route search and kind 1 the nearby search. The call in flight
 * is kept per kind so cancel can stop it. hasCache and isCitySupported only query stored rows.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.CitySupported;
import com.fentadex.logistics.model.GoodsRecord;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The goods of the older find-goods screen, kept in the Goods table by kind (0: on the route,
 * 1: nearby): each load asks the cargo search for the newest goods matching the filters and stores
 * them; a load after a filter change first drops the kind's stored goods.
 */
public class GoodsManager {
    private static GoodsManager instance;
    /**
     * Slot 0 holds route goods and slot 1 nearby goods, so every nearby argument must be 0 or 1; a
     * slot is null when no load runs.
     */
    private final Call<?>[] running = new Call<?>[2];

    interface GoodsSearchApi {
        @POST("/ymm-cargo-search-app/cargo/searchCargosWithRecommends")
        Call<GoodsResponse> search(@Body GoodsRequest request);

        @POST("/ymm-cargo-search-app/cargo/searchnearbyCargos")
        Call<GoodsResponse> searchNearby(@Body GoodsRequest request);
    }

    /** Start and end city (0: any), truck type (0: any), weight range index, truck length (0: any). */
    static class GoodsRequest {
        @SerializedName("start")
        int start;
        @SerializedName("end")
        int end;
        @SerializedName("truckType")
        int truckType;
        @SerializedName("weightRange")
        int weightRange;
        @SerializedName("truckLength")
        double truckLength;
    }

    static class GoodsResponse extends BaseResponse {
        @SerializedName("list")
        List<JsonObject> list;
    }

    public static synchronized GoodsManager getInstance() {
        if (instance == null) {
            instance = new GoodsManager();
        }
        return instance;
    }

    /** True when goods of this kind are stored. */
    public boolean hasCache(Context context, int nearby) {
        // Only the id column is fetched, since only the row count matters; the cursor is closed
        // before returning.
        Cursor cursor = context.getContentResolver().query(GoodsRecord.CONTENT_URI, new String[]{GoodsRecord.COLUMN_ID},
                GoodsRecord.COLUMN_NEARBY_FLAG + "=?", new String[]{String.valueOf(nearby)}, null);
        boolean has = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }

    public int loadLocalGoods(Context context, int start, int end, int truckType, int load, String length, boolean refresh) {
        return load(context, 0, start, end, truckType, load, length, refresh);
    }

    public int loadNearbyGoods(Context context, int start, int end, int truckType, int load, String length, boolean refresh) {
        return load(context, 1, start, end, truckType, load, length, refresh);
    }

    /** Brings in the newest goods on top of the stored ones. */
    public int countLocalGoods(Context context, int start, int end, int truckType, int load, String length, boolean refresh) {
        // Does exactly what loadLocalGoods does; countNearbyGoods likewise matches
        // loadNearbyGoods.
        return load(context, 0, start, end, truckType, load, length, refresh);
    }

    public int countNearbyGoods(Context context, int start, int end, int truckType, int load, String length, boolean refresh) {
        return load(context, 1, start, end, truckType, load, length, refresh);
    }

    /** True when cities of this kind are served (CitySupported rows of this type are stored). */
    public boolean isCitySupported(Context context, int type) {
        Cursor cursor = context.getContentResolver().query(CitySupported.CONTENT_URI, new String[]{CitySupported.ID_COLUMN},
                CitySupported.TYPE_COLUMN + "=?", new String[]{String.valueOf(type)}, null);
        boolean supported = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return supported;
    }

    /** Stops the running load of this kind. */
    public void cancel(Context context, int nearby) {
        // When no load of this kind runs, the slot is null and this does nothing.
        Call<?> call = running[nearby];
        if (call != null) {
            call.cancel();
        }
    }

    /** 0 when the goods came in and were stored, -1 otherwise. */
    private int load(Context context, int nearby, int start, int end, int truckType, int load, String length, boolean refresh) {
        GoodsRequest request = new GoodsRequest();
        // Negative ids clamp to 0, the any value: start -1 and end 12 send start 0 and end 12.
        // weightRange is sent unchanged.
        request.start = Math.max(start, 0);
        request.end = Math.max(end, 0);
        request.truckType = Math.max(truckType, 0);
        request.weightRange = load;
        // length must parse as a double: "9.6" sends 9.6, and "-2" sends 0.
        request.truckLength = Math.max(Double.parseDouble(length), 0);
        GoodsSearchApi api = ServiceManager.getService(GoodsSearchApi.class);
        Call<GoodsResponse> call = nearby == 1 ? api.searchNearby(request) : api.search(request);
        // Recorded before the call starts, so cancel can reach it while it runs.
        running[nearby] = call;
        try {
            GoodsResponse response = call.execute().body();
            // A missing body, an unsuccessful result or no list all count as failure, and the
            // stored goods stay untouched.
            if (response == null || !response.isSuccess() || response.list == null) {
                return -1;
            }
            // The old rows of this kind are deleted only after a good answer has arrived, so a
            // failed refresh keeps the previous goods.
            if (refresh) {
                context.getContentResolver().delete(GoodsRecord.CONTENT_URI, GoodsRecord.COLUMN_NEARBY_FLAG + "=?",
                        new String[]{String.valueOf(nearby)});
            }
            for (JsonObject item : response.list) {
                // Each Gson object is re-parsed as an org.json JSONObject for GoodsRecord; the
                // kind column is then set from nearby, so the row is tagged with this kind
                // whatever the record holds.
                ContentValues values = new GoodsRecord(new JSONObject(item.toString())).getContentValues();
                values.put(GoodsRecord.COLUMN_NEARBY_FLAG, nearby);
                context.getContentResolver().insert(GoodsRecord.CONTENT_URI, values);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            // Cleared however the load ends, so cancel never reaches a finished call.
            running[nearby] = null;
        }
    }
}
