/*
 * Carries out the choice made in the address long-press dialog. Option 0 posts a delete for the
 * pressed row, and option 1 posts a set-default request that includes the session token. Each
 * sends a JSON body built by PayJsonBuilder to ServerUrls.baseUrl plus the chosen path, and
 * AddressOperationCallback handles the reply. The dialog is dismissed after the request is started
 * or fails to start.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;
import android.widget.AdapterView;

import app.etc.model.VehicleInfo;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.util.CommonUtils;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.widget.SelectDialog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class AddressOptionClickListener implements AdapterView.OnItemClickListener {
    final AddressItemLongClickListener parent;
    private final int position;
    private final SelectDialog dialog;
    /**
     * path and params are fields so the switch can fill them before the shared posting code below.
     * params starts null.
     */
    String path;
    String[][] params;

    AddressOptionClickListener(AddressItemLongClickListener addressItemLongClickListener_, int i, SelectDialog selectDialog_) {
        this.parent = addressItemLongClickListener_;
        this.position = i;
        this.dialog = selectDialog_;
        this.path = "";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Uses the row position captured at long press, not the dialog index i.
        VehicleInfo vehicleInfo = (VehicleInfo) this.parent.owner.addressList.get(this.position);
        // Indices other than 0 and 1 leave path and params as they were before this click.
        switch (i) {
            case 0:
                this.path = "/app/usercenter/address/delete";
                this.params = new String[][]{{"", vehicleInfo.getPlateNumber()}};
                break;
            case 1:
                this.path = "/app/usercenter/address/default/set";
                this.params = new String[][]{{"userId", BaseApplication.sessionToken}, {"", vehicleInfo.getPlateNumber()}, {"isDefault", ""}};
                break;
        }
        String jSONObject = PayJsonBuilder.toJsonObject(this.params).toString();
        try {
            // The dialog index i becomes the callback's position, which is how the callback knows
            // whether to cache defaults.
            HttpHelper.postJson(AddressList.activity, jSONObject, new StringBuilder(String.valueOf
                    (ServerUrls.baseUrl)).append(this.path).toString(), new AddressOperationCallback
                    (this, this.parent.owner, this.parent.owner.progressLayout, i, vehicleInfo));
        } catch (ClientProtocolException e2) {
            CommonUtils.logInfo(e2.toString());
        } catch (IOException e) {
            // Network errors are only logged, no reload happens, and the dialog still closes
            // below.
            CommonUtils.logInfo(e.toString());
        }
        this.dialog.dismiss();
    }

}
