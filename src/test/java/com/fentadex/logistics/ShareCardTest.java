/*
 * Tests the driver's share card and the position picker it opens. cardOfRegisteredDriver places
 * the device, logs in, saves a truck through the register form, waits for that form to close, and
 * only then opens the card. positionScreen taps edit position and launches the intent the card
 * started for a result as the map screen. Each test picks a place on that screen, sends it and
 * hands the map's result back to the card by hand, since nothing else passes it. The card's
 * position text then shows what was sent.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.share.ShareEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With his truck registered, the driver's card shows where he is, takes a place he searches on the position screen, and is sent; its share result is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ShareCardTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void cardTakesTheChosenPlaceAndIsSent() {
        // Storage must be mounted because the card image is written under the external files
        // directory checked below.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage
        Activity card = cardOfRegisteredDriver();
        TextView position = card.findViewById(R.id.tv_position);
        assertEquals("广东省深圳市南山区", position.getText().toString());

        Activity map = positionScreen(card);
        assertEquals("广东省深圳市南山区", ((TextView) map.findViewById(R.id.tv_poi_name)).getText().toString());
        map.findViewById(R.id.iv_search_poi).performClick();
        ((EditText) map.findViewById(R.id.et_search_pos)).setText("虎丘");
        map.findViewById(R.id.tv_search_pos).performClick();
        // Waits for the search answer before reading the result list.
        ProgramStart.settle(300);
        ListView found = map.findViewById(R.id.lv_search_pos);
        // Clicks the first search hit.
        found.performItemClick(null, 0, 0);
        ProgramStart.settle(300);
        map.findViewById(R.id.tv_send).performClick();
        // Sending finishes the map screen. deliverResult then carries its result to the card,
        // which the test must do itself.
        assertTrue(map.isFinishing());
        ProgramStart.deliverResult(map, card);
        assertEquals("江苏省苏州市虎丘区", position.getText().toString());

        card.findViewById(R.id.button_send).performClick();
        ProgramStart.settle(1000);
        // The sent card must have left shareimage.jpeg in the app's external files directory. On
        // failure the card's texts are printed.
        assertTrue(ProgramStart.screenTexts(card), new File(card.getExternalFilesDir(null), "shareimage.jpeg").exists());
        // no share channel on the phone (WeChat not installed): the card's share result is reported as not shared
        java.util.List<com.google.gson.JsonObject> results = ProgramStart.server().received("/ymm-uc-app/share/addShareResult");
        // Exactly one share result reaches the server, with the scene and result code compared as
        // plain numbers.
        assertEquals(1, results.size());
        assertEquals(9, results.get(0).get("shareScene").getAsInt());
        assertEquals(0, results.get(0).get("resultCode").getAsInt());
    }

    @Test
    public void headerRowSendsTheMapCentreItShows() {
        Activity card = cardOfRegisteredDriver();
        Activity map = positionScreen(card);
        ListView places = ((PtrLayout) map.findViewById(R.id.ptr_poi_list)).getXListView();
        // Position 0 is the header row tapped below and the driver's own place comes first after
        // it, so position 2 is a different nearby place.
        PoiInfo near = (PoiInfo) places.getItemAtPosition(2); // the first is the place the driver is in
        // the driver drags the map to a nearby place, then taps the header row that now names it
        dragMap(map, near);
        // Gives the screen time to name the new map centre in its header row before that row is
        // tapped.
        ProgramStart.settle(300);
        assertEquals(near.address, ((TextView) map.findViewById(R.id.tv_poi_name)).getText().toString());
        places.performItemClick(null, 0, 0);
        ProgramStart.settle(300);
        map.findViewById(R.id.tv_send).performClick();
        ProgramStart.deliverResult(map, card);
        // The card takes the dragged-to place's address rather than the district it started with.
        assertEquals(near.address, ((TextView) card.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void sentBeforeTheNewCentreIsNamedTheOldAddressIsNotSent() {
        Activity card = cardOfRegisteredDriver();
        Activity map = positionScreen(card);
        ListView places = ((PtrLayout) map.findViewById(R.id.ptr_poi_list)).getXListView();
        dragMap(map, (PoiInfo) places.getItemAtPosition(2));
        // There is no settle here, so the send happens before the address of the new centre has
        // come back.
        map.findViewById(R.id.tv_send).performClick(); // before the new centre's address arrives
        ProgramStart.deliverResult(map, card);
        // The card shows the bracketed placeholder, not the address the header held for the old
        // centre.
        assertEquals("[位置]", ((TextView) card.findViewById(R.id.tv_position)).getText().toString());
    }

    /**
     * This position resolves to the Nanshan district text asserted by the first test. It is set
     * before login so the card already has it.
     */
    private static Activity cardOfRegisteredDriver() {
        BackgroundWorkTest.deviceAt(22.53, 113.93);
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity truck = ProgramStart.launch("com.fentadex.logistics.carrier.ui.RegisterFourActivity", null);
        ProgramStartTest.type(truck, R.id.et_truck_number, "沪A12345");
        ProgramStartTest.type(truck, R.id.et_length, "9.6");
        ProgramStartTest.type(truck, R.id.et_weight, "20");
        ProgramStartTest.type(truck, R.id.et_truck_birth, "2020");
        truck.findViewById(R.id.btn_trucks_type).performClick();
        // Chooses the fourth entry of the truck type dialog that the button opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        truck.findViewById(R.id.btn_save).performClick();
        // Waits up to about 3 s for the save to finish and close the form, so the card is opened
        // for a driver whose truck is already registered.
        for (int i = 0; i < 30 && !truck.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        // Opens the card for the subscribe hall once the truck has been saved.
        return ProgramStart.launch(ShareEditActivity.createIntent(ProgramStart.app(), ShareEditActivity.SUBSCRIBE_HALL));
    }

    private static Activity positionScreen(Activity card) {
        card.findViewById(R.id.tv_edit_position).performClick();
        // The card starts the picker for a result, so the intent is read from that for-result
        // record.
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        // The same start is also taken off the application's started-activity queue, so later
        // reads of that queue do not return it.
        shadowOf(ProgramStart.app()).getNextStartedActivity();
        return ProgramStart.launch(pick);
    }

    /** The driver drags the map until the place is under the pin. */
    private static void dragMap(Activity map, PoiInfo place) {
        ((TextureMapView) map.findViewById(R.id.map_send_pos)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(place.location));
    }
}
