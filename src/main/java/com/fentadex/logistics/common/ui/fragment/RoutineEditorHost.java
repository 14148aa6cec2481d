package com.fentadex.logistics.common.ui.fragment;

/**
 * Two-way contract: the host gets its callback through setEditorCallback, and the callback gets
 * the host back through bindHost.
 */
public interface RoutineEditorHost {


    interface RoutineEditorCallback {

        void onStartChanged(int start);

        void onEndChanged(int end);

        void onTruckTypeChanged(int truckType);

        void onTruckLengthChanged(float truckLength);

        void bindHost(RoutineEditorHost editor);
    }

    void setEditorCallback(RoutineEditorCallback editorCallback);

    int getEndCityId();

    int getTruckType();

    float getTruckLength();

    int getStartCityId();

    RoutineEditorCallback getEditorCallback();

}
