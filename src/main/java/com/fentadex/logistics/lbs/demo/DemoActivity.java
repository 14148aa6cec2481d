/*
 * Starts location updates when the screen is created. It initialises the locator with the
 * application context, builds an options object, gets a client bound to this activity, and
 * attaches a callback that holds the text view and the client. The client is started last.
 */
package com.fentadex.logistics.lbs.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.lbs.FentaDexLocOptions;
import com.fentadex.logistics.lbs.FentaDexLocator;
import com.fentadex.logistics.lbs.LocationClient2;

public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        final TextView tv = (TextView) findViewById(R.id.tv);
        FentaDexLocator.init(getApplicationContext());
        FentaDexLocOptions option = new FentaDexLocOptions();
        option.setTimeout(8000);
        option.setNeedAddress(true);
        option.setInterval(5000);
        option.setLocationMode(2);

        LocationClient2 client = FentaDexLocator.getClient(DemoActivity.this);
        client.setOptions(option);
        // The callback is registered before start(), so it is in place by the time the client
        // begins running.
        client.registerListener(new DemoLocationCallback(this, tv, client));
        client.start();
    }
}
