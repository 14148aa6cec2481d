/*
 * Maps loading and unloading mode codes 1 to 6 to fixed Chinese labels kept in a static
 * SparseArray that is filled once at class load.
 */
package app.format;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 装卸方式相关文案
 */

public class LoadingModeNames {

    private static final SparseArray<String> modeNames = new SparseArray<>();

    static {
        modeNames.put(1, "一装一卸");
        modeNames.put(2, "一装两卸");
        modeNames.put(3, "一装多卸");
        modeNames.put(4, "两装一卸");
        modeNames.put(5, "两装两卸");
        modeNames.put(6, "多装多卸");
    }

    public static String getModeName(int mode){
        // Unknown codes return "" rather than null.
        String modeName = modeNames.get(mode);
        if (TextUtils.isEmpty(modeName)){
            modeName = "";
        }
        return modeName;
    }
}
