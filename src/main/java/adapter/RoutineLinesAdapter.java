/*
 * Adapts RoutineLineAdapter for the lines fragment: the constructor wraps the fragment's listener
 * in a routines listener, and setLines and getLines pass the lines text through to the routes
 * methods.
 */
package adapter;

import android.content.Context;

import com.fentadex.logistics.common.ui.fragment.AddTruckRoutineFragment;
import com.fentadex.logistics.common.ui.fragment.AddTruckRoutineLinesFragment;

import ui.list.RoutineLineAdapter;

/**
 * The routine-line rows of AddTruckRoutineLinesFragment: RoutineLineAdapter over the
 * "#"-separated lines, reporting removals to the fragment's LinesChangeListener. With deletable
 * false the rows have no delete button.
 */
public class RoutineLinesAdapter extends RoutineLineAdapter {

    public RoutineLinesAdapter(String lines, Context context,
                               final AddTruckRoutineLinesFragment.LinesChangeListener listener, boolean deletable) {
        // Each routines change is forwarded as one onLinesChanged call; the listener is called
        // without a null check, so it must not be null.
        super(lines, context, new AddTruckRoutineFragment.RoutinesChangeListener() {
            @Override
            public void onRoutinesChanged() {
                listener.onLinesChanged();
            }
        }, deletable);
    }

    public void setLines(String lines) {
        setRoutes(lines);
    }

    public String getLines() {
        return getRoutes();
    }
}
