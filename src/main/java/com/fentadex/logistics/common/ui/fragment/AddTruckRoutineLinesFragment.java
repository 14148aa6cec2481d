/*
 * Lets the user build a list of truck routine lines kept as one "#"-joined string and shown
 * through RoutineLinesAdapter. A footer row opens AddTruckRoutineLinesActivity for a result, and
 * the "line" extra it returns is appended to the string. The footer is detached once five or more
 * lines exist. The adapter's change listener re-attaches it when the count drops below five.
 * Setters called before onCreateView only fill fields, which onCreateView then applies to the new
 * adapter and list.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.AddTruckRoutineLinesActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentadex.logistics.R;

import adapter.RoutineLinesAdapter;

public class AddTruckRoutineLinesFragment extends Fragment {

    public interface LinesChangeListener {
        void onLinesChanged();
    }

    private View rootView;
    private RoutineLinesAdapter adapter;
    ListView listView;
    View footerView;
    /**
     * Cleared once five or more lines are set, which also stops onCreateView from attaching the
     * footer; the change listener sets it again when it re-adds the footer.
     */
    boolean footerAvailable = true;
    /**
     * Read only in onCreateView and setLines, so it must be set before the view is created to keep
     * the footer off the list.
     */
    boolean showFooter = true;
    /**
     * Only passed to the adapter's constructor, so changing it afterwards does not reach an
     * existing adapter.
     */
    private boolean multiSelect = true;
    int selectedIndex = -1;
    /**
     * Lets a setLines call made before onCreateView reach the adapter once it is created.
     */
    private String lines = "";

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_routines, null);
        listView = (ListView) rootView.findViewById(R.id.routines_list);

        adapter = new RoutineLinesAdapter(lines, getActivity(), listener,multiSelect);

        footerView = inflater.inflate(R.layout.layout_add_truck_routine_line_footer, null);

        footerView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddTruckRoutineLinesActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        if(showFooter && footerAvailable){
            listView.addFooterView(footerView);
        }

        if(!TextUtils.isEmpty(lines)){
            adapter.setLines(lines);
        }

        listView.setAdapter(adapter);

        return rootView;

    }

    /**
     * Null or empty input is ignored, so this cannot clear the lines. For example, "A#B#C#D#E"
     * splits into five parts and detaches the footer before the text is stored.
     */
    public void setLines(String lines){
        if(!TextUtils.isEmpty(lines)){
            // lines are separated by "#"; once five are set the add footer is hidden
            String[] routinesArray = lines.split("#");
            if(routinesArray.length >= 5){
                // Before onCreateView listView is null, so only footerAvailable is cleared here.
                if(showFooter && footerAvailable && listView != null){
                    listView.removeFooterView(footerView);
                }
                footerAvailable = false;
            }
            this.lines = lines;
            if(adapter!=null)adapter.setLines(lines);
        }
    }


    public void setRoutineLines(String lines){
        setLines(lines);
    }

    /**
     * Reads from the adapter, so this is valid only after onCreateView has created it.
     */
    public String getLinesText(){
        return adapter.getLines();
    }

    public boolean getShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by the footer's click handler.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK){
                String line = data.getStringExtra("line");
                if(!TextUtils.isEmpty(line)){
                    String lineText = getLinesText();
                    StringBuilder builder = new StringBuilder();
                    if(!TextUtils.isEmpty(lineText)){
                        // This is a substring test on the whole joined text; a match leaves the
                        // lines unchanged.
                        if(lineText.contains(line)) return;
                        // With existing text "A#B" and a new line "C", the builder yields "A#B#C";
                        // with no existing text the new line has no leading separator.
                        builder.append(lineText).append("#");
                    }
                    builder.append(line);
                    setLines(builder.toString());
                    String[] routinesArray = builder.toString().split("#");
                    if(routinesArray.length >= 5){
                        listView.removeFooterView(footerView);
                        listView.invalidate();
                        footerAvailable = false;
                    }
                }
            }
        }

    }

    /**
     * Re-attaches the footer only while footerAvailable is false, so repeated calls never add it
     * twice. For example, "A#B#C#D" has four parts, which is below five, so the footer returns.
     */
    private LinesChangeListener listener = new LinesChangeListener() {

        public void onLinesChanged() {
            String lineText = getLinesText();
            // With no lines left, the footer is attached again if it is currently detached.
            if(TextUtils.isEmpty(lineText)){
                if(listView != null && footerView != null && !footerAvailable){
                    listView.addFooterView(footerView);
                    footerAvailable = true;
                }
            }else {
                if(lineText.split("#").length < 5){
                    if(listView != null && footerView != null && !footerAvailable){
                        listView.addFooterView(footerView);
                        footerAvailable = true;
                    }
                }
            }
        }
    };
}
