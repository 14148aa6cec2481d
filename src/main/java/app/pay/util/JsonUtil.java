/*
 * Holds one shared Gson, built from a builder that already carries the Date adapters, and wraps
 * its conversions. Both fromJson overloads catch any exception, print it and return null. Callers
 * such as ChannelCache.load must therefore treat null as a failed parse.
 */
package app.pay.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonUtil {
    /**
     * Kept so that registerAdapter can add to the existing adapters and rebuild gson. An adapter
     * registered later applies only to calls made after that rebuild.
     */
    private static GsonBuilder gsonBuilder;
    private static Gson gson;

    static {
        gsonBuilder = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).registerTypeAdapter(
                Date.class, new DateSerializer());
        gson = gsonBuilder.create();
    }

    public static void registerAdapter(Type type, Object typeAdapter) {
        gsonBuilder.registerTypeAdapter(type, typeAdapter);
        gson = gsonBuilder.create();
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T ret = null;
        try {
            ret = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        T ret = null;
        try {
            ret = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
