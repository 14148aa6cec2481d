package dictionary;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ConstantsUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the cargo type codes the server sends (ConstantsUtil.CARGO_DENSITY_LEVEL): heavy, light
 * and light-heavy goods. The category codes of the cargo texts use the same table.
 */
public class DictionaryProvider {

    private static final Map<Integer, String> TYPE_NAMES;

    static {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(ConstantsUtil.CARGO_DENSITY_LEVEL.HEAVY, "重货");
        map.put(ConstantsUtil.CARGO_DENSITY_LEVEL.LIGHT_HEAVY, "泡货");
        map.put(ConstantsUtil.CARGO_DENSITY_LEVEL.LIGHT, "轻泡货");
        TYPE_NAMES = Collections.unmodifiableMap(map);
    }

    public static Map<Integer, String> getTypeNames() {
        return TYPE_NAMES;
    }

    public static Map<Integer, String> getCategoryNames() {
        return TYPE_NAMES;
    }

    public static Map<Integer, String> getDensityLevels() {
        return TYPE_NAMES;
    }

    public static Map<Integer, String> getDensityLevelMap() {
        return TYPE_NAMES;
    }
}
