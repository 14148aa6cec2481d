package com.fentadex.logistics.common.ui.fragment;

/**
 * Two-way contract: the host gets its callback through setEditorCallback, and the callback gets
 * the host back through bindHost.
 */
public interface RoutineEditorHost {


    interface RoutineEditorCallback {

        void onMileageChanged(float km);

        void onRoutineCountChanged(int count);

        void bindHost(RoutineEditorHost editor);

        void setMaxRoutines(final int maxRoutines);

        void setMinRoutines(final int minRoutines);
    }

    void setEditorCallback(RoutineEditorCallback editorCallback);

    int getMaxRoutines();

    int getMinRoutines();

    float getTotalMileage();

    int getRoutineCount();

    RoutineEditorCallback getEditorCallback();

}
