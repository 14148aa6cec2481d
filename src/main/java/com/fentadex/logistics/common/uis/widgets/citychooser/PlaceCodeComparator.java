package com.fentadex.logistics.common.uis.widgets.citychooser;

import java.util.Comparator;

/*package*/ final class PlaceCodeComparator implements Comparator<PlaceInfo> {
    @Override
    public int compare(PlaceInfo lhs, PlaceInfo rhs) {
        return compareByCode(lhs, rhs);
    }

    /**
     * Codes compare as strings, so "10" sorts before "9".
     */
    public int compareByCode(PlaceInfo place1, PlaceInfo place2) {
        return place1.getCode().compareTo(place2.getCode());
    }
}
