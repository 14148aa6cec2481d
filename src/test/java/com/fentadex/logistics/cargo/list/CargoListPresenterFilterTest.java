/*
 * Tests how CargoListPresenter takes its route and truck filters from a RoutineEditorHost when its
 * filter listener binds that host. The fake Host returns fixed values and counts setEditorCallback
 * calls. This shows both what the presenter copied and whether it registered itself exactly once.
 * The first test covers a full bind followed by a repeat bind that must not register again. The
 * second shows that unset host values leave the presenter's constructor values in place and do not
 * mark the filter as changed.
 */
package com.fentadex.logistics.cargo.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A route's cargo list takes its filters from the screen that hosts the truck pickers: binding
 * the host copies its route and truck filter (skipping unset values) and makes the presenter the
 * host's filter callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CargoListPresenterFilterTest {

    /** A host screen whose filter values are fixed. */
    private static class Host implements RoutineEditorHost {
        /**
         * Returned unchanged by the getters; a test passes 0 for a value the host has not set.
         */
        final int start, end, truckType;
        final float truckLength;
        /**
         * Last callback handed over by the presenter, read back to check that the presenter
         * registered itself.
         */
        RoutineEditorCallback callback;
        /**
         * Counts setEditorCallback calls; a second bind that registered again would make this 2.
         */
        int binds;

        Host(int start, int end, int truckType, float truckLength) {
            this.start = start;
            this.end = end;
            this.truckType = truckType;
            this.truckLength = truckLength;
        }

        @Override
        public void setEditorCallback(RoutineEditorCallback editorCallback) {
            callback = editorCallback;
            binds++;
        }

        @Override
        public int getEndCityId() {
            return end;
        }

        @Override
        public int getTruckType() {
            return truckType;
        }

        @Override
        public float getTruckLength() {
            return truckLength;
        }

        @Override
        public int getStartCityId() {
            return start;
        }

        @Override
        public RoutineEditorCallback getEditorCallback() {
            return callback;
        }
    }

    @Test
    public void bindingTheHostCopiesItsFiltersAndMakesThePresenterItsCallback() {
        // The constructor's 11 stays as startFilter when the host start is 0, as the second test
        // shows. Here the host's 33 replaces it.
        CargoListPresenter presenter = new CargoListPresenter(new ViewGoodsFragment(), 11, 22, false, "7_3");
        Host host = new Host(33, 0, 5, 9.6f);

        presenter.getFilterListener().bindHost(host);

        assertSame(presenter, host.getEditorCallback());
        assertEquals(33, presenter.startFilter);
        assertEquals(0, presenter.endFilter);       // 0 is a valid end (nationwide)
        assertEquals(5, presenter.truckType);
        assertEquals(9.6f, presenter.truckLength, 0f);
        // The host changed the start, end, truck type and length, so the presenter marks its
        // filter as changed.
        assertTrue(presenter.filterChanged);

        presenter.getFilterListener().bindHost(host); // already bound: left alone
        assertEquals(1, host.binds);
    }

    @Test
    public void unsetHostValuesKeepThePresentersOwn() {
        // This host repeats end 22 and leaves start, truck type and length at 0, so there is
        // nothing new to copy.
        CargoListPresenter presenter = new CargoListPresenter(new ViewGoodsFragment(), 11, 22, true, "7_3");
        Host host = new Host(0, 22, 0, 0f);

        presenter.getFilterListener().bindHost(host);

        assertEquals(11, presenter.startFilter);    // a start must be positive
        assertEquals(-1, presenter.truckType);      // 0 means "not chosen"
        assertEquals(-1f, presenter.truckLength, 0f);
        // Every host value was either unset or equal to the presenter's own, so filterChanged
        // stays false.
        assertFalse(presenter.filterChanged);
    }
}
