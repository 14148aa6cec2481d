/*
 * Builds a styled dialog holding a ListView and hands the caller's adapter to that list, so the
 * caller decides what rows appear and how they look. The constructor is the only set-up path: it
 * applies the dialog style, inflates the layout, finds the list and attaches the adapter.
 */
package com.garvimex.mobile.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import fe.AppResources;

import java.util.List;

/**
 * 蓝牙设备选择对话框
 */
public class BluetoothDeviceDialog extends Dialog {

    Context context;

    /**
     * Public so callers can reach the list once the constructor has run.
     */
    public ListView listView;

    private BaseAdapter adapter;

    private List<BluetoothDevice> devices;

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return convertView;
        }

    }

    /**
     * 
     * @param context
     * @param adapter 设备列表的适配器
     * @param devices
     */
    public BluetoothDeviceDialog(Context context, BaseAdapter adapter,
            List<BluetoothDevice> devices) {
        super(context, AppResources.StyleRes2.edit_AlertDialog_style);
        this.adapter = adapter;

        setContentView(AppResources.LayoutIds.select_custom_readcard);

        // The lookup only finds the list after setContentView has inflated the layout, so these
        // steps must stay in this order.
        listView = (ListView)findViewById(AppResources.IdRes2.mylist);

        listView.setAdapter(adapter);

    }
}
