/*
 * Opens the AddressDetail screen to add a new address when the empty-list hint is tapped. It
 * passes the list screen's request mode along with the style extra "1".
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
        final AddressListCallback owner;

        AddAddressClickListener(AddressListCallback addressListCallback) {
            this.owner = addressListCallback;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.owner.owner, AddressDetail.class);
            intent.putExtra("style", "1");
            intent.putExtra("request", this.owner.owner.request);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // In "quancun" mode, AddressList waits for a result under request code 1 so it can
            // pass a picked address back. In any other mode, the detail screen is opened without a
            // result.
            if ("quancun".equals(this.owner.owner.request)) {
                this.owner.owner.startActivityForResult(intent, 1);
            } else {
                this.owner.owner.startActivity(intent);
            }
        }
    }
