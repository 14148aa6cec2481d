/*
 * Lets the user type a place name, geocodes it and lists the match. Tapping the row posts an
 * ItemSelectEvent carrying its coordinates through EventManager and hides the fragment. results
 * and the adapter are kept index-aligned, so a row's position finds its LatLng. open and close
 * only show or hide the fragment in its FragmentManager, and the open flag records which was asked
 * last. The search runs on its own GeoCoder; the PoiPresenter here is only created and handed out.
 */
package com.lorvonix.lib.im.sendpos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hyphenate.easeui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by name over the send-position map; choosing one posts an
 * {@link ItemSelectEvent} and closes the search.
 */
public class SearchPosFragment extends Fragment {

    /** The place chosen in the search. */
    public static class ItemSelectEvent {
        public final LatLng point;

        public ItemSelectEvent(LatLng point) {
            this.point = point;
        }
    }

    private final PoiPresenter presenter = new PoiPresenter();
    /**
     * Coordinates of the listed rows, in the same order as the adapter's labels.
     */
    private final List<LatLng> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    /**
     * Set before the transaction is committed, so isOpen reflects the request even while the show
     * or hide is still pending.
     */
    private boolean open;

    public static SearchPosFragment getInstance() {
        return new SearchPosFragment();
    }

    public PoiPresenter getPresenter() {
        return presenter;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        // getFragmentManager returns null before the fragment is added, so open and close must run
        // only once it is attached.
        getFragmentManager().beginTransaction().show(this).commit();
    }

    public void close() {
        open = false;
        getFragmentManager().beginTransaction().hide(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_pos, container, false);
        input = (EditText) view.findViewById(R.id.et_search_pos);
        ListView list = (ListView) view.findViewById(R.id.lv_search_pos);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes results directly, which holds because search fills both lists
                // together.
                EventManager.get().post(new ItemSelectEvent(results.get(position)));
                close();
            }
        });
        view.findViewById(R.id.tv_search_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        return view;
    }

    private void search(final String keyword) {
        // Blank input, after the click handler's trim, starts no lookup and keeps the previous
        // results.
        if (keyword.isEmpty()) {
            return;
        }
        // the map's geocoding finds the place
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult found) {
                // The coder serves a single lookup and is destroyed as soon as it answers.
                geoCoder.destroy();
                // Both lists are cleared even on failure, so a failed search leaves the list
                // empty.
                results.clear();
                adapter.clear();
                if (found != null && found.error == SearchResult.ERRORNO.NO_ERROR && found.getLocation() != null) {
                    results.add(found.getLocation());
                    // Geocoding yields at most one point, so the list has a single row, labelled
                    // with the returned address or else with the typed keyword.
                    adapter.add(found.getAddress() == null ? keyword : found.getAddress());
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });
        geoCoder.geocode(new GeoCodeOption().city("").address(keyword));
    }

}
