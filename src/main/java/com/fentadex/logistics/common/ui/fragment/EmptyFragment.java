/*
 * Fragment whose whole view is one TextView with a message naming the start city. setCityName must
 * be called before the view is created, because cityName is read only in onCreateView. A null name
 * is shown as an empty string.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;

/**
 * Shown instead of an empty cargo list: says that no cargo leaves from the start city yet.
 */
public class EmptyFragment extends Fragment {
    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.layout_empty_text_view, container, false);
        view.setText(getString(R.string.empty_goods_from_city, cityName == null ? "" : cityName));
        return view;
    }
}
