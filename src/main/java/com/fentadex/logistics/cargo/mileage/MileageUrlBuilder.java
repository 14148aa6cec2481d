/*
 * Builds the query suffix for the mileage map web page. One JSON object holds the origin and
 * destination coordinates from PlaceManager, the distance text, both city ids and pid. It is
 * URL-encoded as UTF-8 into a single info parameter, which PluginLaunchCallback appends to the
 * plugin URL.
 */
package com.fentadex.logistics.cargo.mileage;

import com.fentadex.logistics.LogisticsApplication;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.place.PlaceManager;

public class MileageUrlBuilder {

    public static String buildQuery(int cityStart, int cityEnd, String distance, long pid) {
        PlaceManager placeManager = PlaceManager.getInstance(LogisticsApplication.getInstance());
        String query = "?info=";

        try {
            JSONObject obj = new JSONObject();
            obj.put("origin", placeManager.getLatLon(cityStart));
            obj.put("destination", placeManager.getLatLon(cityEnd));
            obj.put("distance", distance);
            obj.put("startCity", cityStart);
            obj.put("endCity", cityEnd);
            obj.put("pid", pid);

            // The whole JSON string is encoded, so braces and quotes become percent escapes and
            // the value stays one parameter.
            query = query + URLEncoder.encode(obj.toString(), "UTF-8");
        } catch (Exception e) {
            // On any exception the method returns just "?info=" with nothing after it.
            e.printStackTrace();
        }

        return query;
    }

}
