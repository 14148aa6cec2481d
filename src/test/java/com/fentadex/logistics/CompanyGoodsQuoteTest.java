/*
 * Checks that a driver can quote a price on goods that companies put up, and only after
 * verification. An audit status is saved first, the company goods list is loaded from the server,
 * and a row's msgId is carried by the recorded intent into the info screen. The quote dialog
 * offers no price field until the saved auth state counts as verified. After a quote is confirmed,
 * the info screen shows the fee and status and hides the button. The quote is then found in the
 * records list and in its detail. waitForRows polls for the list and lays it out so that its rows
 * exist as children.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.logistics.carrier.ui.CompanyGoodsInfoActivity;
import com.fentadex.logistics.carrier.ui.CompanyGoodsListActivity;
import com.fentadex.logistics.carrier.ui.MyQuoteRecordActivity;
import com.fentadex.logistics.carrier.ui.QuoteInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods companies put up for quotes are listed from the server; a driver quotes on one once
 * verified, the quote is stored on the server and shows in the driver's quote records and its detail
 * (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class CompanyGoodsQuoteTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void driverQuotesOnCompanyGoodsAndFindsTheQuoteInHisRecords() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        AuthInfo notVerified = new AuthInfo();
        // Audit status 1 is saved as the not-yet-verified state that the quote button must refuse.
        notVerified.setAuditStatus(1);
        AuthStateManager.getInstance().save(notVerified);

        Activity list = ProgramStart.launch(CompanyGoodsListActivity.class.getName(), null);
        ListView goods = waitForRows(list, 2);
        assertTrue(ProgramStart.screenTexts(list), ProgramStart.screenTexts(list).contains("远航贸易"));
        // Clicks the second row. The intent it starts carries that row's msgId, which is checked
        // next.
        goods.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyGoodsInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(90001L, open.getLongExtra("msgId", 0));

        // The info screen is launched from the recorded intent, so it receives the same msgId
        // extra.
        Activity info = ProgramStart.launch(open);
        assertEquals("顺达物流", ((TextView) info.findViewById(R.id.tv_company_name)).getText().toString());
        View quote = info.findViewById(R.id.btn_quote);
        assertEquals(View.VISIBLE, quote.getVisibility());
        quote.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check passes either when no dialog appears or when the dialog that appears has no
        // price field. Any such dialog is dismissed so that the next getLatestDialog returns the
        // quote dialog.
        assertTrue("no quote input before the driver is verified", dialog == null || dialog.getWindow().findViewById(R.id.et_quote) == null);
        if (dialog != null) {
            dialog.dismiss();
        }

        AuthInfo verified = new AuthInfo();
        // A saved AuthInfo with oldUser set to 1 is what lets the quote dialog open with its price
        // field.
        verified.setOldUser(1);
        AuthStateManager.getInstance().save(verified);
        quote.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();
        // Confirming with the price field empty leaves the dialog showing, and the price is typed
        // only after that check.
        assertTrue("an empty price is not sent", dialog.isShowing());
        ((EditText) dialog.getWindow().findViewById(R.id.et_quote)).setText("1200");
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();
        TextView fee = info.findViewById(R.id.tv_fee);
        // The fee text stays empty until the server accepts the quote, so it is polled up to 50
        // times at 100 ms.
        for (int i = 0; i < 50 && fee.getText().length() == 0; i++) {
            ProgramStart.settle(100);
        }
        assertEquals("1200元", fee.getText().toString());
        assertEquals("(竞价中)", ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, quote.getVisibility());

        Activity records = ProgramStart.launch(MyQuoteRecordActivity.class.getName(), null);
        ListView quotes = waitForRows(records, 1);
        // Clicks the first record with its adapter id. The screen it starts is launched from that
        // recorded intent.
        quotes.performItemClick(quotes.getChildAt(0), 0, quotes.getItemIdAtPosition(0));
        Activity detail = ProgramStart.launch(shadowOf(records).getNextStartedActivity());
        assertEquals(QuoteInfoActivity.class, detail.getClass());
        assertEquals("1200元", ((TextView) detail.findViewById(R.id.tv_quote_price)).getText().toString());
        assertEquals("(结果等待中)", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay).getVisibility());
    }

    private static ListView waitForRows(Activity activity, int rows) {
        ListView listView = null;
        // Polls up to 100 times, 100 ms apart (about 10 s), until the list has an adapter with at
        // least rows items.
        for (int i = 0; i < 100; i++) {
            listView = ProgramStart.find(activity, ListView.class);
            if (listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() >= rows) {
                break;
            }
            ProgramStart.settle(100);
        }
        assertNotNull(listView);
        // Equality rather than at least is asserted, so an extra row left on the server makes this
        // fail.
        assertEquals(rows, listView.getAdapter().getCount());
        // An exact 480×800 measure and layout makes the ListView create its child rows. Without it
        // getChildAt returns null for the callers' clicks.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        return listView;
    }
}
