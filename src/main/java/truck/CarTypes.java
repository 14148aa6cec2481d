/*
 * Holds the size of that array and a range check against it.
 */
package truck;

/**
 * Truck types of the older screens: indexes into the array trucks_type_old, where 0 stands for
 * "未知" and 1 to 12 for the types.
 */
public class CarTypes {
    /**
     * With this bound, isValid(12) is true, while isValid(13) and isValid(0) are false.
     */
    public static final int COUNT = 13;

    /** True for a known truck type (1 to 12). */
    public static boolean isValid(int type) {
        return type > 0 && type < COUNT;
    }
}
