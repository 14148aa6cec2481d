/*
 * Instance helpers for the ETC SDK screens, reached through the static instance field. They leave
 * JSON reads and card and plate cleanup to DataHelper, and open the dialler themselves.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.util.DataHelper;

/** Helpers of the ETC SDK screens: JSON fields, dialling, card number and plate display. */
public class Tools {
    /** Set when the SDK starts (GarvimexApplication / EtcCardActivity.init). */
    public static Tools instance;

    public String getJsonString(JSONObject json, String key) {
        return DataHelper.JsonHelper.getJsonString(json, key);
    }

    /** Opens the dialler with the number. */
    public void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Card number in groups of four. */
    public String formatCardNo(String cardNo) {
        // Spaces are removed before grouping, so a number that is already grouped is not spaced
        // twice; null gives "".
        return cardNo == null ? "" : DataHelper.instance.groupWithSpaces(DataHelper.instance.removeSpaces(cardNo));
    }

    /** Plate number without spaces, letters in upper case. */
    public String formatPlateNo(String plate) {
        // toUpperCase uses the device's default locale.
        return plate == null ? "" : DataHelper.instance.removeSpaces(plate).toUpperCase();
    }
}
