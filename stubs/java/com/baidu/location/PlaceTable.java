// Part of the Baidu location and map stand-ins (no class of the SDK): the place table they answer
// addresses from, in place of Baidu's geocoding service. It is the app's own place data (table city:
// Id, ParentId, Name, Deep 0 country .. 3 district, Lat, Lon): its place database (PlaceDatabase,
// seeded from res/raw/place.db, filled by the city sync), read at each call, so synced places
// count. A point lies in the nearest place of the table; its address names the place and the places
// above it (province, city, district; a city named as its province once).
package com.baidu.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.model.provider.PlaceDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceTable {

    public static final class Place {
        public final String name;
        public final int deep;
        public final double lat;
        public final double lon;
        final String parentId;
        Place parent;

        Place(String name, int deep, double lat, double lon, String parentId) {
            this.name = name;
            this.deep = deep;
            this.lat = lat;
            this.lon = lon;
            this.parentId = parentId;
        }

        /** The name of this place or the place above it at that depth (1 province, 2 city, 3 district), or "". */
        public String level(int depth) {
            for (Place p = this; p != null; p = p.parent) {
                if (p.deep == depth) {
                    return p.name;
                }
            }
            return "";
        }

        public String address() {
            StringBuilder sb = new StringBuilder();
            for (int depth = 1; depth <= deep; depth++) {
                if (!(depth == 2 && level(2).equals(level(1)))) {
                    sb.append(level(depth));
                }
            }
            return sb.toString();
        }
    }

    private PlaceTable() {
    }

    public static synchronized List<Place> all(Context context) {
        return load(context);
    }

    /** The places of the table nearest to the point first (the country left out), at most max. */
    public static List<Place> near(Context context, final double lat, final double lon, int max) {
        List<Place> found = new ArrayList<>();
        for (Place p : all(context)) {
            if (p.deep > 0) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int byDistance = Double.compare(distance(a, lat, lon), distance(b, lat, lon));
                return byDistance != 0 ? byDistance : b.deep - a.deep;
            }
        });
        return found.subList(0, Math.min(max, found.size()));
    }

    /** The place the point lies in: the nearest one, or null with an empty table. */
    public static Place at(Context context, double lat, double lon) {
        List<Place> nearest = near(context, lat, lon, 1);
        return nearest.isEmpty() ? null : nearest.get(0);
    }

    /** The places whose name or address holds the keyword. */
    public static List<Place> search(Context context, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : all(context)) {
            if (p.deep > 0 && p.address().contains(keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    private static double distance(Place p, double lat, double lon) {
        double dx = (p.lon - lon) * Math.cos(Math.toRadians(lat));
        double dy = p.lat - lat;
        return dx * dx + dy * dy;
    }

    private static List<Place> load(Context context) {
        List<Place> list = new ArrayList<>();
        Map<String, Place> byId = new HashMap<>();
        SQLiteDatabase db = PlaceDatabase.openDatabase(context);
        try (Cursor c = db.rawQuery("SELECT Id, ParentId, Name, Deep, Lat, Lon FROM city", null)) {
            while (c.moveToNext()) {
                Place p = new Place(c.getString(2), Integer.parseInt(c.getString(3)), c.getDouble(4), c.getDouble(5), c.getString(1));
                byId.put(c.getString(0), p);
                list.add(p);
            }
        }
        for (Place p : list) {
            p.parent = byId.get(p.parentId);
        }
        return list;
    }
}
