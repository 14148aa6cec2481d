/*
 * Static screen that only inflates its layout and a title bar; it loads no data and sets no
 * listeners, so the card list comes from the layout alone.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Bundle;

import com.garvimex.mobile.baseactivity.ParentActivity;

import res.AppResources;

/** The cards the phone (NFC) can read and load: only Shandong ETC cards (鲁通卡, numbers starting 37). */
public class EtcProductListActivity extends ParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutIds.garvimex_product_list);
        super.onCreate(savedInstanceState);
        setTitleBar(true, false, true, "支持的ETC卡", AppResources.ColorIds.my_color_1, 0, 0, 1);
    }
}
