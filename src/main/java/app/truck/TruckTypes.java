package app.truck;

import java.util.HashSet;
import java.util.Set;

/**
 * Classifies integer truck type codes and maps codes to display labels. isSpecificType covers 1,
 * 2, 3, 7, 9 and 12 through a static set, isUnlimited covers 0 and -1, and isOther covers 99;
 * isSupported lists all of these codes explicitly. Each label method ends in a default case, so
 * any integer gets a label. getTruckStyleLabel uses its own, wider code table, in which 0 and -1
 * get different labels.
 */
public class TruckTypes {

    /**
     * Filled once in the static block below; isSpecificType only reads it.
     */
    private static Set<Integer> validTypes = new HashSet<>();

    static {
        validTypes.add(1); // 平板
        validTypes.add(2); // 高栏
        validTypes.add(3); // 厢式
        validTypes.add(12); // 高低板
        validTypes.add(9); // 保温冷藏
        validTypes.add(7); // 危险品
    }

    public static boolean isSpecificType(int type) {
        return validTypes.contains(type);
    }

    public static boolean isUnlimited(int type) {
        return type == 0 || type == -1;
    }

    public static boolean isOther(int type) {
        return type == 99;
    }

    /**
     * This is the union of the three predicates above, written out by hand, so a code added to the
     * set must be added here as well.
     */
    public static boolean isSupported(int type) {
        return type == 0
                || type == -1
                || type == 1
                || type == 2
                || type == 3
                || type == 7
                || type == 9
                || type == 12
                || type == 99;
    }

    // 获取车型的描述
    public static String getTruckTypeLabel(int truckType) {
        String label;
        switch (truckType) {
            // -1 and 0 fall through to one label, matching isUnlimited.
            case -1:
            case 0:
                label = "不限";
                break;
            case 1:
                label = "平板";
                break;
            case 2:
                label = "高栏";
                break;
            case 3:
                label = "厢式";
                break;
            case 7:
                label = "危险";
                break;
            case 9:
                label = "保温冷藏";
                break;
            case 12:
                label = "高低板";
                break;
            case 99:
                label = "其他";
                break;
            // An unknown code, for example 5, gets the same label as 99.
            default:
                label = "其他";
                break;
        }
        return label;
    }

    // 获取车型的描述
    public static String getSpecificTruckTypeLabel(int truckType) {
        // Here 0 and -1 have no case, so they fall to the default and get the same label as 99,
        // unlike in getTruckTypeLabel.
        String label;
        switch (truckType) {
            case 1:
                label = "平板";
                break;
            case 2:
                label = "高栏";
                break;
            case 3:
                label = "厢式";
                break;
            case 7:
                label = "危险";
                break;
            case 9:
                label = "保温冷藏";
                break;
            case 12:
                label = "高低板";
                break;
            case 99:
                label = "其他车型";
                break;
            default:
                label = "其他车型";
                break;
        }
        return label;
    }

    /**
     * 货车车型描述
     */
    public static String getTruckStyleLabel(int truckStyle) {
        // Codes 4, 5, 6, 8, 10 and 11 have labels only in this table, and code 9 maps to a
        // different label here than in the two methods above.
        String label;
        switch (truckStyle) {
            case 0:
                label = "普通";
                break;
            case 1:
                label = "平板";
                break;
            case 2:
                label = "高栏";
                break;
            case 3:
                label = "厢式";
                break;
            case 4:
                label = "集装箱";
                break;
            case 5:
                label = "全封闭";
                break;
            case 6:
                label = "特种";
                break;
            case 7:
                label = "危险";
                break;
            case 8:
                label = "自卸";
                break;
            case 9:
                label = "冷藏";
                break;
            case 10:
                label = "保温";
                break;
            case 11:
                label = "沙石";
                break;
            case 12:
                label = "高低板";
                break;
            // In this table -1 gets its own label, separate from the label for 0.
            case -1:
                label = "车型不限";
                break;
            // Any other code, including 99, falls to this default label.
            default:
                label = "其他";
                break;
        }
        return label;
    }

}
