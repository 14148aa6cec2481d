package com.fentadex.commonbusiness.cargo.list;

import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;

/**
 * Host of a route cargo list's filters under the names this screen generation uses: the start and
 * end city ids, truck type and length, and the presenter's filter callback. It is the
 * {@link RoutineEditorHost} the cargo-list presenter binds to (bindHost), whose accessors carry
 * other names: the routine count is the start city, the maximum the end city, the minimum the
 * truck type and the total mileage the truck length.
 */
public interface FilterHost extends RoutineEditorHost {

    int getStartCityId();

    int getEndCityId();

    int getTruckType();

    float getTruckLength();

    RoutineEditorCallback getFilterListener();

    void setFilterListener(RoutineEditorCallback filterListener);

    @Override
    default float getTotalMileage() {
        return getTruckLength();
    }

    @Override
    default RoutineEditorCallback getEditorCallback() {
        return getFilterListener();
    }

    @Override
    default void setEditorCallback(RoutineEditorCallback editorCallback) {
        setFilterListener(editorCallback);
    }
}
