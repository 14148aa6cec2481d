package com.fentadex.logistics.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentadex.logistics.R;
import ui.list.RoutineLineAdapter;

/**
 * 常跑路线列表，路线以"#"分隔，最多5条
 */
public class AddTruckRoutineFragment extends Fragment {

    /**
     * Added to the list only when footerEnabled is true, and removed once there are 5 or more
     * routes.
     */
    View footerView;
    ListView routinesList;

    boolean footerShown = true;
    boolean footerEnabled = true;
    private boolean editable = true;
    private RoutineLineAdapter routinesAdapter;

    /**
     * Stays -1 until setDefaultStart is called. It is sent to the add-route screen as the
     * "defaultStart" extra.
     */
    int defaultStart = -1;

    public void setDefaultStart(int defaultStart) {
        this.defaultStart = defaultStart;
    }

    /**
     * The adapter calls this listener when routes change, so the add footer follows the route
     * count.
     */
    private RoutinesChangeListener routinesListener = new RoutinesChangeAdapterListener(this);
    /**
     * '#'-separated routes kept here so onCreateView can apply them when the view is created.
     */
    private String routines = "";

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_routines, container, false);
        routinesList = (ListView) rootView.findViewById(R.id.routines_list);
        routinesAdapter = new RoutineLineAdapter(routines, getActivity(), routinesListener, editable);
        footerView = inflater.inflate(R.layout.layout_add_truck_routine_line_footer, null);
        footerView.setOnClickListener(new AddRoutineClickListener(this));
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set.
        if (footerEnabled && footerShown) {
            routinesList.addFooterView(footerView);
        }
        if (!TextUtils.isEmpty(routines)) {
            routinesAdapter.setRoutes(routines);
        }
        routinesList.setAdapter(routinesAdapter);
        return rootView;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. Five or more entries, e.g.
     * "a#b#c#d#e", remove the footer for good.
     */
    public void setRoutines(String routines) {
        if (!TextUtils.isEmpty(routines)) {
            String[] s = routines.split("#");
            if (s.length >= 5) {
                // Remove the footer only if it was added and is still showing.
                if (footerEnabled && footerShown && routinesList != null) {
                    routinesList.removeFooterView(footerView);
                }
                footerShown = false;
            }
            this.routines = routines;
            // The adapter is null before onCreateView, which applies the stored string itself.
            if (routinesAdapter != null) {
                routinesAdapter.setRoutes(routines);
            }
        }
    }

    /**
     * Reads from the adapter, so edits made in the list are included.
     */
    public String getRoutines() {
        return routinesAdapter.getRoutes();
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one AddRoutineClickListener uses.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String line = data.getStringExtra("line");
                if (!TextUtils.isEmpty(line)) {
                    String preLine = getRoutines();
                    StringBuilder lineBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(preLine)) {
                        // This is a substring test. A new line already contained anywhere in the
                        // existing string is dropped.
                        if (preLine.contains(line)) {
                            return;
                        }
                        lineBuilder.append(preLine).append("#");
                    }
                    lineBuilder.append(line);
                    setRoutines(lineBuilder.toString());
                    // Four existing routes plus the new one make 5 entries, which hides the
                    // footer.
                    String[] entries = lineBuilder.toString().split("#");
                    if (entries.length >= 5) {
                        routinesList.removeFooterView(footerView);
                        routinesList.invalidate();
                        footerShown = false;
                    }
                }
            }
        }
    }

    public interface RoutinesChangeListener {

        void onRoutinesChanged();

    }
}
