package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;
import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Map;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;
import app.callback.ResultCallback2;
import app.etc.request.EtcApi;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.wallet.recharge.RechargeOrder;
import request.CardRequest;
import resource.AppResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The embedded ETC SDK against the server stand-in: the joint login, binding a card to "my cards",
 * and a top-up order that stays pending until the payment provider reports it paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class EtcCardTest {
    private static final String PHONE = "13912345678";
    private Activity activity;

    @Before
    public void signIn() throws Exception {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] auth = new String[1];
        EtcSdkManager.clearAccount();
        EtcSdkManager.authorize(activity, PHONE, new AuthListener() {
            @Override
            public void onSuccess(String s) {
                auth[0] = "ok";
            }

            @Override
            public void onFailure(String errorMsg) {
                auth[0] = errorMsg;
            }
        });
        await(auth);
        assertEquals("ok", auth[0]);
        assertTrue(BaseApplication.isOnline);
    }

    @Test
    public void cardOfTheCardServerIsBoundAndListed() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(1);
        assertTrue(bind("11112222333344445555").startsWith("fail"));
        assertEquals("ok", bind(etcCode));
        assertTrue("bound once", bind(etcCode).startsWith("fail"));

        JSONObject card = find(cards(), "etcCode", etcCode);
        assertEquals("鲁B7H209", card.getString("plateNum"));
        assertEquals("李强", card.getString("name"));
        assertEquals("货车", card.getString("note"));

        // another card made the default, then unbound
        String other = ProgramStart.server().etcCardNumbers().get(2);
        bind(other);
        final String[] done = new String[2];
        EtcApi.getInstance().updateDefaultEtcCard(activity, other, null, answer(done, 0));
        await(done);
        assertTrue(find(cards(), "etcCode", other).getBoolean("isDefault"));
        EtcApi.getInstance().deleteEtcCard(activity, other, null, answer(done, 1));
        while (done[1] == null) {
            idle();
        }
        assertEquals(null, find(cards(), "etcCode", other));
    }

    private JSONArray cards() throws Exception {
        final String[] list = new String[1];
        EtcApi.getInstance().queryEtcCard(activity, 1, null, new ResultCallback2() {
            @Override
            public void onSuccess(String result) {
                list[0] = result;
            }

            @Override
            public void onFailure(String error) {
                list[0] = "fail " + error;
            }
        });
        await(list);
        return new JSONObject(list[0]).getJSONArray("body");
    }

    private static ResultCallback answer(final String[] done, final int index) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[index] = "ok";
            }

            @Override
            public void onFailure(String error) {
                done[index] = "fail " + error;
            }
        };
    }

    @Test
    public void topUpOrderWaitsForPayment() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(0);
        bind(etcCode);
        String payJson = PayJsonBuilder.buildPayJson(false, BaseApplication.sessionToken, etcCode, "100", "100", "0", 10, 1,
                EtcCardActivity.CARD_TYPE, new ArrayList<Map<String, String>>());
        HttpHelper.postJson(activity, payJson, ServerUrls.baseUrl + "/app/order/subscribe",
                new RechargeOrder(activity, null, "/app/order/subscribe", 0));
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            idle();
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the pay screen opens", pay);
        assertEquals(WalletPaySelect.class.getName(), pay.getComponent().getClassName());
        String seqNo = pay.getStringExtra("seqNo");
        assertEquals(seqNo, EtcCardActivity.seqNo);
        assertEquals("100.00", pay.getStringExtra("amount"));
        assertEquals(etcCode, pay.getStringExtra("etcNo"));

        WalletPaySelect payScreen = Robolectric.buildActivity(WalletPaySelect.class, pay).setup().get();
        ListView channels = payScreen.findViewById(AppResources.id.mylistview);
        for (int i = 0; i < 100 && channels.getAdapter() == null; i++) {
            idle();
        }
        assertEquals("wallet and Alipay", 2, channels.getAdapter().getCount());

        assertNotNull(find(orders("pending"), "seqNo", seqNo));
        assertFalse(ProgramStart.server().etcOrderPaid("E0"));
        assertTrue(ProgramStart.server().etcOrderPaid(seqNo));
        assertEquals(null, find(orders("pending"), "seqNo", seqNo));
        assertEquals("100.00", find(orders("success"), "seqNo", seqNo).getString("paidAmount"));
    }

    private String bind(String etcCode) throws Exception {
        final String[] done = new String[1];
        CardRequest.getInstance().addEtcCard(activity, "货车", etcCode, "", "", false, null, answer(done, 0));
        await(done);
        return done[0];
    }

    private JSONArray orders(String state) throws Exception {
        final String[] body = new String[1];
        HttpHelper.postJson(activity, PayJsonBuilder.toJsonObject(new String[][] {{"state", state}, {"page", "1"}}).toString(),
                ServerUrls.baseUrl + "/app/order/query", new LoadingResponseHandler(activity, null) {
                    @Override
                    public void onSuccess(String b) {
                        body[0] = b;
                    }
                });
        await(body);
        return new JSONObject(body[0]).getJSONArray("body");
    }

    private static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The SDK's client answers on the main thread: run it until the answer is there. */
    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
