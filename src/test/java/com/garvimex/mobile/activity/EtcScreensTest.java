/*
 * Robolectric smoke tests that build the ETC screens of the app and its SDK with setup() and then
 * inspect their views and public fields. Some tests drive a screen through its own callbacks
 * (ImageUploadCallback, CityDbLoadCallback) with hand-written JSON replies. Others go through
 * clicks and a faked activity result from the photo picker. One reads the WebView settings of the
 * help page. Each test builds its own activity and does not depend on another test's state.
 */
package com.garvimex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.annotation.Config;

import app.city.VehicleOwner;
import com.garvimex.mobile.etcsdk.activity.EtcTranferShip;
import com.garvimex.mobile.etcsdk.activity.InvoiceInfo;
import com.garvimex.mobile.etcsdk.activity.ReadEtcNFC;
import com.garvimex.mobile.etcsdk.activity.ReadEtcUSB;
import com.garvimex.mobile.widget.CustEditTextLRTB;
import res.AppResources;

/** The ETC SDK's screens open with their views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtcScreensTest {

    @Test
    public void openCardFormShowsTheKnownOwnerDataLocked() {
        VehicleOwner owner = new VehicleOwner();
        owner.setName("张三");
        owner.setPlateColor("1");
        owner.setCustomerType(2); // the last of the 1-based codes
        owner.setCarBusiType("3");
        // The owner is passed as the etcCardParam extra of the starting intent, so it is in place
        // before setup() runs the activity's creation.
        Intent intent = new Intent().putExtra("etcCardParam", owner);
        OpenCardEtcActivity activity = Robolectric.buildActivity(OpenCardEtcActivity.class, intent).setup().get();

        CustEditTextLRTB name = (CustEditTextLRTB) activity.findViewById(AppResources.IdRes2.editName);
        assertEquals("张三", name.getText().toString());
        assertFalse(activity.plateColorView.isEnabled());
        assertEquals("1", activity.plateColorCode);
        // customerType is set as the int 2, yet the form keeps it as the string code "2", like the
        // plate colour and business type codes that were set as strings.
        assertEquals("2", activity.customerTypeCode);
        assertEquals("3", activity.busiTypeCode);
        assertNotNull(activity.findViewById(AppResources.IdRes2.submmit));
        assertTrue(activity.findViewById(AppResources.IdRes2.identificationCardPic).isEnabled());
    }

    @Test
    public void uploadReplyKeepsTheImageUrlOfItsSlot() {
        OpenCardEtcActivity activity = Robolectric.buildActivity(OpenCardEtcActivity.class).setup().get();
        // Only a reply whose state is success stores its body: slot 2 fills idCardPicBackUrl,
        // while the failed reply for slot 3 leaves the other url fields at the empty string.
        new ImageUploadCallback(activity, 2).onSuccess(200, null, "{\"state\":\"success\",\"body\":\"http://h/b.jpg\"}");
        new ImageUploadCallback(activity, 3).onSuccess(200, null, "{\"state\":\"fail\",\"body\":\"http://h/c.jpg\"}");
        assertEquals("http://h/b.jpg", activity.idCardPicBackUrl);
        assertEquals("", activity.certificateUrl);
        assertEquals("", activity.idCardPicUrl);
    }

    /** The form after the id card's photo is picked in the gallery, which answers with this result. */
    private static OpenCardEtcActivity pickFromGallery(Intent answer) {
        OpenCardEtcActivity activity = Robolectric.buildActivity(OpenCardEtcActivity.class).setup().get();
        activity.findViewById(AppResources.IdRes2.identificationCardPic).performClick();
        // The dialog's option view is reached through a static field of PhotoPickDialog, so this
        // click lands on the dialog that the previous click opened.
        com.garvimex.mobile.widget.PhotoPickDialog.option2View.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult hands the answer to the form under the request it started the picker with,
        // as a picker returning RESULT_OK would.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, answer);
        return activity;
    }

    @Test
    public void galleryFileWithNoTypeLeavesTheFormOpen() {
        // A file uri with no MIME type set on the answer; the form must stay open instead of
        // finishing.
        assertFalse(pickFromGallery(new Intent().setData(Uri.parse("file:///sdcard/DCIM/id.jpg"))).isFinishing());
    }

    @Test
    public void galleryPictureNoLongerInTheMediaLeavesTheFormOpen() {
        Uri gone = Uri.parse("content://media/external/images/media/7");
        // An empty cursor with only the _data column makes the media uri resolve to no row, as for
        // a picture no longer in the store.
        RoboCursor none = new RoboCursor();
        none.setColumnNames(java.util.Arrays.asList("_data"));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(gone, none);
        assertFalse(pickFromGallery(new Intent().setData(gone)).isFinishing());
    }

    @Test
    public void brandListKeepsItsVersionOnlyOnceTheTablesAreWritten() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("style", 23)).setup().get();
        app.util.PrefStore prefs = app.util.PrefStore.getInstance(activity);
        // The stored version starts at 1, so it can only become 2 through a reply that is written
        // in full.
        prefs.putString("cityVersion", "1");
        // the second brand has no type list: the rewrite stops there
        new CityDbLoadCallback(activity, activity, null, "1").onSuccess(
                "{\"body\":{\"version\":\"2\",\"list\":[{\"brand\":\"解放\",\"list\":[]},{\"brand\":\"东风\"}]}}");
        // The first reply breaks off at the brand without a type list, so the stored version stays
        // 1.
        assertEquals("1", prefs.getString("cityVersion", ""));
        new CityDbLoadCallback(activity, activity, null, "1").onSuccess(
                "{\"body\":{\"version\":\"2\",\"list\":[{\"brand\":\"解放\",\"list\":[]},{\"brand\":\"东风\",\"list\":[]}]}}");
        assertEquals("2", prefs.getString("cityVersion", ""));
        // Both brands of the complete reply end up as root items of the list.
        assertEquals(2, activity.rootItems.size());
    }

    @Test
    public void invoiceFormStartsWithOneEmptyCardRowAndSubmitOff() {
        InvoiceInfo activity = Robolectric.buildActivity(InvoiceInfo.class).setup().get();
        ListView cards = (ListView) activity.findViewById(res.R.id.myEtcList);
        // The card list opens with a single empty row for the first card.
        assertEquals(1, cards.getAdapter().getCount());
        assertFalse(activity.findViewById(res.R.id.btnSubmit).isEnabled());
    }

    @Test
    public void helpPageLoadsNoPlainResourcesIntoASecurePage() {
        Intent intent = new Intent().putExtra("url", "https://pay.example/static/assets/blanks.html");
        MyWebView activity = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
        // MIXED_CONTENT_NEVER_ALLOW means the https page loads no http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void nfcAndUsbReadScreensOpenWaitingForTheCard() {
        Intent intent = new Intent().putExtra("isRead", true);
        android.app.Activity nfc = Robolectric.buildActivity(ReadEtcNFC.class, intent).setup().get();
        android.app.Activity usb = Robolectric.buildActivity(ReadEtcUSB.class, intent).setup().get();
        assertFalse(nfc.isFinishing());
        assertFalse(usb.isFinishing());
        assertNotNull(nfc.findViewById(res.R.id.supportEtcList));
        assertNotNull(usb.findViewById(res.R.id.image_ship));
    }

    @Test
    public void readerChoiceListsTheWriteChannels() {
        EtcTranferShip activity = Robolectric.buildActivity(EtcTranferShip.class).setup().get();
        ListView list = (ListView) activity.findViewById(AppResources.ViewIds.listView);
        // The count is bounded only from below, so the test holds whatever further channels the
        // screen adds.
        assertTrue(list.getAdapter().getCount() >= 2);
        assertNotNull((TextView) activity.findViewById(AppResources.ViewIds.noCardCharge));
    }
}
