/*
 * Orders City objects by comparing their codes as strings, so "110" sorts before "12";
 * PlaceCursorHelper.parsePlaces uses it to sort.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import app.model.City;
import java.util.Comparator;

/*package*/ final class PlaceCodeComparator implements Comparator<City> {
    @Override
    public int compare(City lhs, City rhs) {
        return compareByCode(lhs, rhs);
    }

    public int compareByCode(City place1, City place2) {
        return place1.getCode().compareTo(place2.getCode());
    }
}
