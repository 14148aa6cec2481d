package com.fentadex.logistics.lbs.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.lbs.LocationClient;
import com.fentadex.logistics.lbs.LocationSdk;
import com.fentadex.logistics.lbs.ResIds;
import com.fentadex.logistics.lbs.LocationOption;

public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.layout.activity_demo);

        final TextView tv = (TextView) findViewById(ResIds.id.tv);
        // The SDK is initialised with the application context before any client is created from
        // it.
        LocationSdk.init(getApplicationContext());
        LocationOption option = new LocationOption();
        option.setTimeout(8000);
        option.setNeedAddress(true);
        option.setInterval(5000);
        option.setMode(2);

        LocationClient client = LocationSdk.createClient(DemoActivity.this);
        client.setOption(option);
        // The listener gets the client as well as the text view.
        client.setListener(new DemoLocationCallback(this, tv, client));
        client.start();
    }
}
