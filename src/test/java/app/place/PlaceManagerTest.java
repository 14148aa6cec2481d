/*
 * Checks that PlaceManager, got through getInstance with the application context, reads place
 * names and parent–child links from its place database. It covers a code's display name and name
 * parts, a single place looked up by code, a city's children in order, and the invalid result for
 * an unknown code.
 */
package app.place;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.model.City;

/** Place names and the city tree, read from the bundled place database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceManagerTest {

    @Test
    public void namesAndChildrenComeFromTheCityTree() {
        PlaceManager places = PlaceManager.getInstance(RuntimeEnvironment.getApplication());

        // A district is shown with its city; a city named like its province is shown once.
        assertEquals("北京-东城", places.getDisplayName(110101));
        assertEquals("北京", places.getDisplayName(110100));
        // The String lookup splits the same names into parts: a district code gives city and
        // district, a city code gives one part.
        assertArrayEquals(new String[]{"北京", "东城"}, places.getPlaceNames("110101"));
        assertArrayEquals(new String[]{"北京"}, places.getPlaceNames("110100"));

        City district = places.getPlaceByCode("110105");
        assertEquals("朝阳区", district.getName());
        assertEquals("110100", district.getParentCode());

        // Children come back in code order here: 110101 comes before 110105.
        List<City> children = places.getChildPlaces("110100");
        assertEquals("110101", children.get(0).getCode());
        assertEquals("110105", children.get(1).getCode());

        // An unknown code still returns an object that callers must check with isValid; the call
        // on it shows that it is not null.
        assertFalse(places.getPlaceByCode("999999").isValid());
    }
}
