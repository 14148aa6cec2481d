/*
 * Hosts the empty-truck publish history in a fragment container, under a title bar whose right
 * text button and left back image get listeners. The fragment found or created in onCreate is
 * handed to the right button's listener, so that button acts on the fragment actually shown.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.EmptyTruckHistoryFragment;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class EmptyTruckHistoryActivity extends CommonFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty_truck_history);

        EmptyTruckHistoryFragment emptyTruckFragment = (EmptyTruckHistoryFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fl_container);
        // The fragment is added only when no restored instance is already in the container.
        if (emptyTruckFragment == null) {
            emptyTruckFragment = new EmptyTruckHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, emptyTruckFragment)
                    .show(emptyTruckFragment).commit();
        }


        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("发布记录");

        Button btnRefresh = (Button) findViewById(R.id.btn_title_right_text);
        btnRefresh.setText("编辑");
        btnRefresh.setVisibility(View.VISIBLE);
        // The fragment passed here is either the one restored into the container or the one just
        // added, so after recreation the listener still targets the visible instance.
        btnRefresh.setOnClickListener(new EmptyTruckRefreshClickListener(this,emptyTruckFragment));

        findViewById(R.id.btn_title_left_img).setOnClickListener(new EmptyTruckBackClickListener(this));
    }

}
