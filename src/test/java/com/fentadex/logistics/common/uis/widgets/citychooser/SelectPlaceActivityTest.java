/*
 * Starts SelectPlaceActivity and calls its onPlacesSelected callback directly, the way the picker
 * layout reports a choice. A province and city alone leave the activity open. A province, city and
 * district finish it with RESULT_OK and the place under the data_place extra. When the district is
 * the 不限 entry with code -2, the city comes back instead.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The place chooser hands back the picked place; "不限" as district gives back its city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectPlaceActivityTest {

    /**
     * Builds a picker place from a code and a name, using DefaultPlace as the concrete Place.
     */
    private static PlacePickerLayout.Place place(String code, String name) {
        PlacePickerLayout.Place place = new PlacePickerLayout.DefaultPlace();
        place.setCode(code);
        place.setName(name);
        return place;
    }

    @Test
    public void unlimitedDistrictReturnsTheCityAndShortSelectionsAreIgnored() {
        SelectPlaceActivity activity = Robolectric.buildActivity(SelectPlaceActivity.class).setup().get();
        PlacePickerLayout.Place province = place("320000", "江苏");
        PlacePickerLayout.Place city = place("320100", "南京");

        activity.onPlacesSelected(province, city);
        // Two levels are not a complete choice, so the activity stays open.
        assertFalse(activity.isFinishing());

        activity.onPlacesSelected(province, city, place("-2", "不限"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PlacePickerLayout.Place result = (PlacePickerLayout.Place)
                shadowOf(activity).getResultIntent().getSerializableExtra("data_place");
        // The city's code comes back, not the -2 of the 不限 district.
        assertEquals("320100", result.getCode());
    }
}
