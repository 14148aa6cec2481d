/*
 * Implementers supply only the filter-listener pair, and the default methods expose that same
 * object as the RoutineEditorHost editor callback.
 */
package com.fentadex.commonbusiness.cargo.list;

import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;

/**
 * Host of a route cargo list's filters under the names this screen generation uses: the start and
 * end city ids, truck type and length, and the presenter's filter callback. It is the
 * {@link RoutineEditorHost} the cargo-list presenter binds to (bindHost).
 */
public interface FilterHost extends RoutineEditorHost {

    int getStartCityId();

    int getEndCityId();

    int getTruckType();

    float getTruckLength();

    RoutineEditorCallback getFilterListener();

    void setFilterListener(RoutineEditorCallback filterListener);

    @Override
    default RoutineEditorCallback getEditorCallback() {
        return getFilterListener();
    }

    @Override
    default void setEditorCallback(RoutineEditorCallback editorCallback) {
        setFilterListener(editorCallback);
    }
}
