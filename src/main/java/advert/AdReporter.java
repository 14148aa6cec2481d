/*
 * Sends ad analytics in two ways. sendAdExposure broadcasts a view event whose JSON payload
 * travels in the Intent extra "data". reportAdClick records a tap through the EventReporter
 * builder.
 */
package advert;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import app.logging.EventReporter;

public  class AdReporter {

    /**
     * The declared Exception comes from JSONObject.put, so callers must catch it even though every
     * value here is a plain string or number.
     */
    public static void sendAdExposure(Context context, int positionCode, long id) throws Exception{
        Intent intent = new Intent("com.fentadex.logistics.log.common");
        JSONObject j = new JSONObject();
        j.put("page_name", "advertisement");
        j.put("request_id", "");
        j.put("refer_request_id", "");
        j.put("refer_page_name", "");
        j.put("element_id", "pageview");

        j.put("event_type", "view");
        j.put("position_id", positionCode);
        j.put("ad_id", id);
        intent.putExtra("data", j.toString());
        context.sendBroadcast(intent);
    }

    /**
     * Position and id are sent as text built by concatenation, so position 3 and id 42 become "3"
     * and "42".
     */
    public static void reportAdClick(Context context, int position, long id) {
        EventReporter.createEventBuilderWithContext(context)
                .page("advertisement")
                .tap().elementId("ad_block")
                .param("position_id", position + "")
                .param("ad_id", id + "")
                .track();
    }
}
