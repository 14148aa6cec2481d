/*
 * Carries out the option picked in the ETC account dialog. Option 0 deletes the card through
 * EtcApi, with EtcUnbindCallback handling the reply, and option 1 makes it the default card, with
 * EtcDefaultCardCallback. Option 2 stores the account in EtcTranferHomeActivity's static fields
 * and opens that screen, and option 3 opens EtcTranferShip. The dialog is dismissed after any
 * choice, including indices outside 0 to 3.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.city.EtcAccount;
import app.etc.request.EtcApi;
import com.garvimex.mobile.widget.SelectDialog;

class EtcOptionClickListener implements AdapterView.OnItemClickListener {
    final EtcItemClickListener owner;
    private final EtcAccount etc;
    private final SelectDialog dialog;

    EtcOptionClickListener(EtcItemClickListener etcItemClickListener_, EtcAccount etcAccount_, SelectDialog selectDialog_) {
        this.owner = etcItemClickListener_;
        this.etc = etcAccount_;
        this.dialog = selectDialog_;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (i) {
            case 0:
                EtcApi.getInstance().deleteEtcCard(ETCList.activity, this.etc.getetcCode(), this.owner.owner.progressLayout, new EtcUnbindCallback(this, this.etc));
                break;
            case 1:
                EtcApi.getInstance().updateDefaultEtcCard(ETCList.activity, this.etc.getetcCode(), this.owner.owner.progressLayout, new EtcDefaultCardCallback(this, this.etc));
                break;
            case 2: {
                // The intent's "packageName" extra is a fixed string, while the static packageName
                // below receives the account name; these are two separate values.
                Intent intent = new Intent(ETCList.activity, EtcTranferHomeActivity.class).putExtra("position", 0).putExtra("noCardCharge", 1).putExtra("packageName", "com.garvimex.mobile.etc").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The statics are set before startActivity so the new screen finds them when it
                // starts. EtcUnbindCallback clears them when this same card is deleted.
                EtcTranferHomeActivity.plateNum = this.etc.getPlateNum();
                EtcTranferHomeActivity.cardNo = this.etc.getetcCode();
                EtcTranferHomeActivity.packageName = this.etc.getName();
                this.owner.owner.startActivity(intent);
                break;
            }
            case 3:
                this.owner.owner.startActivity(new Intent(ETCList.activity, EtcTranferShip.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
        this.dialog.dismiss();
    }
}
