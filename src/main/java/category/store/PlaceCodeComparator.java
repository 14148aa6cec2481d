/*
 * Orders City objects ascending by the natural ordering of their codes.
 */
package category.store;

import app.model.City;

import java.util.Comparator;

final class PlaceCodeComparator implements Comparator<City> {

    @Override
    public int compare(City place1, City place2) {
        return place1.getCode().compareTo(place2.getCode());
    }
}
