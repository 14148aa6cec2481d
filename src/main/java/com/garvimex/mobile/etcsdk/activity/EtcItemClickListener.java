/*
 * Handles a tap on an ETC account row in ETCList, with behaviour chosen by the list's type. Type 0
 * opens an options dialog for the account. Type 2 returns the account's name, card number and
 * plate to the caller and finishes. Every other type does nothing.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.city.EtcAccount;
import com.garvimex.mobile.widget.SelectDialog;

class EtcItemClickListener implements AdapterView.OnItemClickListener {
    final ETCList owner;

    EtcItemClickListener(ETCList etcList) {
        this.owner = etcList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Rows are offset by one from items, so position 1 reads items.get(0); a tap at position 0
        // would index -1.
        EtcAccount etcAccount = (EtcAccount) this.owner.items.get(i - 1);
        Intent intent;
        SelectDialog selectDialog;
        switch (this.owner.type) {
            case 0:
                selectDialog = new SelectDialog(ETCList.activity, "", new String[]{"", "", ""}, "");
                // listView is reached through SelectDialog itself, so the listener lands on the
                // dialog constructed just above.
                SelectDialog.listView.setOnItemClickListener(new EtcOptionClickListener(this,
                        etcAccount, selectDialog));
                selectDialog.show();
                return;
            case 2:
                intent = new Intent();
                intent.putExtra("name", etcAccount.getName());
                intent.putExtra("etcno", etcAccount.getetcCode());
                intent.putExtra("carno", etcAccount.getPlateNum());
                this.owner.setResult(Activity.RESULT_OK, intent);
                this.owner.finish();
                return;
            default:
        }
    }
}
