/*
 * Gson serializer that writes a Date as its epoch time in milliseconds, the inverse of
 * DateDeserializer, so Dates round-trip through JsonUtil as numbers.
 */
package app.pay.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return this.toJsonElement((Date) src, typeOfSrc, context);
    }

    public JsonElement toJsonElement(Date src, Type typeOfSrc,
                                     JsonSerializationContext context) {
        // The epoch instant, for example, is written as 0.
        return src == null ? null : new JsonPrimitive(src.getTime());
    }
}
