/*
 * Answers whether a business feature is enabled by looking up a stored record under a key built
 * from the business code and a city code, then checking the record's full flag.
 */
package session;

import android.content.Context;

import com.fentadex.logistics.model.VersionRecord;

import category.store.RangeDao;

public class ConfigManager2 extends ProviderHolder {
    /**
     * Created eagerly when the class loads, which also builds the ProviderHolder database helper.
     */
    private static ConfigManager2 instance = new ConfigManager2();


    public static ConfigManager2 getInstance() {
        return instance;
    }

    protected String buildKey(String bizCode, int citycode) {
        // City code 1 selects the nearby key and any other value the local one, e.g. "pay" with 2
        // gives "pay_local".
        if (citycode == 1) {
            return bizCode + "_nearby";
        } else {
            return bizCode + "_local";
        }
    }

    public boolean isEnabled(Context context, String key, int citycode) {
        String configKey = buildKey(key, citycode);
        VersionRecord record = RangeDao.getInstance().findById(context, configKey);
        // A missing record counts as disabled, as does any full value other than 1.
        if (record != null && record.getFull() == 1) {
            return true;
        } else {
            return false;
        }
    }
}
