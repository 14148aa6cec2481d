package com.lorvonix.lib.im.sendpos;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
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
    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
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
                Address address = results.get(position);
                EventManager.get().post(new ItemSelectEvent(new LatLng(address.getLatitude(), address.getLongitude())));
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
        if (keyword.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... voids) {
                try {
                    return new Geocoder(getActivity()).getFromLocationName(keyword, 10);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Address> found) {
                results.clear();
                adapter.clear();
                if (found != null) {
                    for (Address address : found) {
                        if (address.hasLatitude() && address.hasLongitude()) {
                            results.add(address);
                            adapter.add(address.getAddressLine(0) == null ? keyword : address.getAddressLine(0));
                        }
                    }
                }
            }
        }.execute();
    }

}
