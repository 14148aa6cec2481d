/*
 * Shows the screen for adding a subscribed route. It inflates its layout, sets the title text, and
 * wires the title bar's left image button to a finish listener built around this activity. Two
 * static factories build the explicit intent that callers use to open it.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class AddSubscribeActivity extends CommonFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscribe);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("增加订阅路线");
        AddSubscribeFinishListener mFinishListener = new AddSubscribeFinishListener(this);
        findViewById(R.id.btn_title_left_img).setOnClickListener(mFinishListener);
    }

    /**
     * Builds an explicit intent for this class with no extras, and onCreate reads nothing from the
     * intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddSubscribeActivity.class);
    }

    public static Intent createIntent(Context context, int preKey1, int preKey2) {
        Intent intent = new Intent(context, AddSubscribeActivity.class);
        return intent;
    }
}
