/*
 * Lazily builds one shared instance whose office table is read once, through Gson, from a raw JSON
 * resource into a map keyed by plate prefix. findPoliceOrg only reads that map. The violation list
 * is a separate slot that callers set after a query and read back later; it has no tie to the
 * office table.
 */
package policeorg;

import android.content.Context;

import com.fentadex.logistics.R;
import com.fentadex.logistics.service.trafficviolation.model.PoliceOrg;
import com.fentadex.logistics.service.trafficviolation.model.TrafficViolationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The traffic police offices the violation query knows (raw/police_org.json: by plate prefix, a
 * province, or a province and its city letter) and the violations the last query found.
 */
public class PoliceOrgQuery {
    /**
     * Created by the first getInstance call and kept for the life of the process. Later calls
     * ignore the context they pass.
     */
    private static PoliceOrgQuery instance;

    private final Map<String, PoliceOrg> offices;
    /**
     * Starts as an empty list, so getViolations returns non-null before any query result is
     * stored.
     */
    private List<TrafficViolationItem> violations = new ArrayList<TrafficViolationItem>();

    private PoliceOrgQuery(Map<String, PoliceOrg> offices) {
        this.offices = offices;
    }

    /**
     * Synchronized so that two first calls cannot read the file twice or build two instances.
     */
    public static synchronized PoliceOrgQuery getInstance(Context context) {
        if (instance == null) {
            Map<String, PoliceOrg> offices = new HashMap<String, PoliceOrg>();
            // try-with-resources closes the reader, and the raw stream with it, even when parsing
            // throws. The file is decoded as UTF-8.
            try (Reader in = new InputStreamReader(context.getResources().openRawResource(R.raw.police_org), "UTF-8")) {
                Map<String, PoliceOrg> read = new Gson().fromJson(in, new TypeToken<Map<String, PoliceOrg>>() {
                }.getType());
                // Gson returns null for an empty input, and in that case the map stays empty.
                if (read != null) {
                    offices.putAll(read);
                }
            } catch (Exception e) {
                // A parse failure is only logged. The instance is still built, with an empty table
                // in that case, and the file is not read again.
                e.printStackTrace();
            }
            instance = new PoliceOrgQuery(offices);
        }
        return instance;
    }

    /** The office for the plate's province and city letter (the city's own first, then the province's), or null. */
    public PoliceOrg findPoliceOrg(String province, String cityLetter) {
        // Example: province "A" and city letter "B" look up key "AB" first and fall back to "A". A
        // null city letter turns the first key into "Anull" by string concatenation.
        PoliceOrg office = offices.get(province + cityLetter);
        return office != null ? office : offices.get(province);
    }

    public List<TrafficViolationItem> getViolations() {
        // Returns the stored list itself, not a copy.
        return violations;
    }

    public void setViolations(List<TrafficViolationItem> violations) {
        // Keeps the caller's list as given. A null replaces the empty default, and getViolations
        // then returns null.
        this.violations = violations;
    }
}
