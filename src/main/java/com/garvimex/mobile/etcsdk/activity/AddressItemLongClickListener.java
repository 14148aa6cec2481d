/*
 * On a long press of an address row, shows a SelectDialog with two options and sends the choice,
 * with the pressed row's position, to AddressOptionClickListener.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvimex.mobile.widget.SelectDialog;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddressList owner;

    AddressItemLongClickListener(AddressList addressList) {
        this.owner = addressList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        SelectDialog selectDialog = new SelectDialog(this.owner, "", new String[]{"", "设置为默认收货地址"}, "");
        // listView is reached through the class, not the dialog instance, so this relies on it
        // referring to the dialog just built.
        SelectDialog.listView.setOnItemClickListener(new AddressOptionClickListener(this, i,
                selectDialog));
        selectDialog.show();
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
