/*
 * Gson deserializer that reads a Date from a JSON number taken as milliseconds since the epoch, so
 * 0 becomes the epoch instant. JsonUtil registers it for Date.
 */
package app.pay.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

final class DateDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        return this.parseDate(json, typeOfT, context);
    }

    public Date parseDate(JsonElement json, Type typeOfT,
                          JsonDeserializationContext context) throws JsonParseException {
        // A non-numeric value makes getAsLong throw, and JsonUtil.fromJson then returns null for
        // the whole document.
        return json == null ? null : new Date(json.getAsLong());
    }
}
