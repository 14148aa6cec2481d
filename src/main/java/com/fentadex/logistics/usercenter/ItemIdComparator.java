/*
 * Orders ItemInfo objects by ids compared as strings, so 10 sorts before 9.
 */
package com.fentadex.logistics.usercenter;

import java.util.Comparator;

public class ItemIdComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareIds((ItemInfo) lhs, (ItemInfo) rhs);
    }

    public int compareIds(ItemInfo lhs, ItemInfo rhs) {
        return String.valueOf(lhs.getId()).compareTo(String.valueOf(rhs.getId()));
    }

}
