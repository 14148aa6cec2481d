/*
 * Queries the PlaceRepository singleton, built over the bundled place database, for places by
 * level and for names by code. Level 1 lists provinces and needs no parent code. Level 2 lists
 * cities and needs a province code, and gives nothing without one. The codes used form one chain:
 * district 320102 is shown with its city 320100, whose joined name starts with province 320000's
 * name.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.model.City;

/** Place lookups of the place chooser over the bundled place database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaceRepositoryTest {

    /**
     * Reduces places to their short names, so list contents can be checked by name.
     */
    private static List<String> names(List<City> places) {
        List<String> names = new ArrayList<String>();
        for (City place : places) {
            names.add(place.getShortName());
        }
        return names;
    }

    @Test
    public void levelsAndNamesFollowTheProvinceCityDistrictTree() {
        PlaceRepository repository = PlaceRepository.getInstance(RuntimeEnvironment.application);

        List<String> provinces = names(repository.getPlacesByLevel("1", ""));
        assertTrue(provinces.contains("江苏") && provinces.contains("北京"));
        assertFalse(provinces.contains("南京"));
        // Cities need their province code; without it the level gives nothing.
        assertTrue(repository.getPlacesByLevel("2", "").isEmpty());
        // With the province code 320000, level 2 gives exactly two cities from the bundled data.
        assertEquals(names(repository.getPlacesByLevel("2", "320000")).size(), 2);

        // A district shows with its city, a city alone; the joined name keeps the province.
        assertEquals("南京 玄武", repository.getDisplayName(320102));
        assertEquals("南京", repository.getDisplayName(320100));
        assertEquals("江苏-南京", repository.getJoinedName(320100, "-"));
        // An unknown code still returns a City object rather than null, one that reports itself as
        // not valid.
        assertFalse(repository.getPlace(999999).isValid());
    }
}
