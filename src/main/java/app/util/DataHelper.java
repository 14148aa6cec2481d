/*
 * Stateless helpers reached through one shared object that instance and INSTANCE both name. The
 * device and text methods return "" or 0 on null or failing input rather than throwing, and
 * getJsonString in both places forwards to DataFormatter.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.math.BigDecimal;

import app.card.DataFormatter;

/**
 * Helpers of the ETC screens: JSON lookups, device id and version, card number grouping, yuan to cents.
 */
public class DataHelper {

    public static final DataHelper instance = new DataHelper();
    public static final DataHelper INSTANCE = instance;

    public String getJsonString(JSONObject json, String key) {
        return DataFormatter.getJsonString(json, key);
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers never see null.
        return id == null ? "" : id;
    }

    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "1234567890" gives "1234 5678 90".
     */
    public String groupWithSpaces(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes before every fourth character but never first, so "12345678" gives
            // "1234 5678" with no trailing space.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    public String removeSpaces(String text) {
        return text == null ? "" : text.replace(" ", "");
    }

    /**
     * Drops control characters, quotes, backslashes and &lt;, &gt;, &amp; from user text that goes
     * into a request.
     */
    public String stripSpecialChars(String text) {
        // The character class covers ASCII control codes 0 to 31 and 127.
        return text == null ? "" : text.replaceAll("[\\p{Cntrl}\"'\\\\<>&]", "");
    }

    /**
     * Yuan to whole cents, rounded half up: 12.345 gives "1235".
     */
    public String toCents(double yuan) {
        // Going through String.valueOf keeps the short decimal form, whereas new
        // BigDecimal(12.345) would hold 12.3449999... and round to 1234. Half up rounds away from
        // zero, so -12.345 gives "-1235", and NaN or infinity throws NumberFormatException.
        return new BigDecimal(String.valueOf(yuan)).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Asked for when the card server reports an online query or query parameter fault. Nothing in
     * the tree says what this sync fetches, so it is only logged.
     */
    public void syncCardData(Context context) {
        Log.i("DataHelper", "card data sync requested");
    }

    public static class JsonHelper {
        public static String getJsonString(JSONObject json, String key) {
            return DataFormatter.getJsonString(json, key);
        }
    }
}
