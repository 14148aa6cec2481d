/*
 * Handles the server reply to the address list request for AddressList. It rebuilds the screen's
 * addressList from the reply's "body" array, one VehicleInfo per entry, then toggles the
 * empty-state layout or the add button and refreshes the adapter. When the list comes back empty,
 * the hint is wired to AddAddressClickListener, which reaches AddressList through this callback's
 * owner to start the add flow. onFailure adds nothing of its own.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.etc.model.VehicleInfo;
import app.util.CommonUtils;
import app.util.DataHelper;
import app.callback.LoadingResponseHandler;

class AddressListCallback extends LoadingResponseHandler {
    final AddressList owner;

    AddressListCallback(AddressList addressList, Activity activity, LinearLayout linearLayout) {
        super(activity, linearLayout);
        this.owner = addressList;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jSONArray = new JSONObject(response).getJSONArray("body");
            // Clearing happens only after "body" parsed, so a reply without it leaves the old list
            // shown. A malformed entry later stops the loop with a partial list and skips the
            // adapter refresh.
            this.owner.addressList.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // Argument order must stay in step with how VehicleInfo maps constructor arguments
                // to the getters that the item and option listeners read back.
                VehicleInfo vehicleInfo = new VehicleInfo(DataHelper.instance.getJsonString
                        (jSONObject, ""), DataHelper.instance.getJsonString(jSONObject, "userId"), DataHelper.instance.getJsonString(jSONObject, "name"), DataHelper.instance.getJsonString(jSONObject, "mobile"), DataHelper.instance.getJsonString(jSONObject, "postCode"), DataHelper.instance.getJsonString(jSONObject, "address"), DataHelper.instance.getJsonString(jSONObject, "fullAddress"), DataHelper.instance.getJsonString(jSONObject, "isDefault"));
                this.owner.addressList.add(vehicleInfo);
            }
            if (this.owner.addressList.isEmpty()) {
                this.owner.layout.setVisibility(View.VISIBLE);
                // A new listener is attached on each empty reply and replaces the previous one.
                this.owner.addressHint.setOnClickListener(new AddAddressClickListener(this));
            } else {
                this.owner.layout.setVisibility(View.GONE);
                // Only this branch touches the add button; the empty branch leaves it in whatever
                // state it had.
                this.owner.addButton.setVisibility(View.VISIBLE);
            }
            this.owner.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            CommonUtils.logInfo(new StringBuilder(String.valueOf(e.toString())).toString());
        }
    }

    @Override
    public void onFailure(JSONObject jSONObject) {
    }
}
