/*
 * Shows the NFC reading screen, sets the shared reader type to "1" for the card flow, and opens
 * the supported product list when its text is tapped.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import res.R;

public class ReadEtcNFC extends BaseReadEtc {
    private TextView supportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes before super.onCreate so the base class's onCreate runs with it in
        // place.
        setContentView(R.layout.read_etc_nfc);
        super.onCreate(savedInstanceState);
        initHeader(true, false, true, "",
                R.color.my_color_1, 0, 0, 1);
        EtcCardActivity.readerType = "1";
        supportList = (TextView) findViewById(R.id.supportEtcList);
        supportList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ReadEtcNFC.this, EtcProductListActivity.class);
                startActivity(intent);

            }
        });

    }

}
