/*
 * Checks how a pay-result intent given to WXBridge.handleIntent becomes one call on the callback
 * that WXPayManager.pay received. startPay runs init and then pay before each test, so the manager
 * already holds the callback when an intent arrives. release unregisters it so the singleton
 * carries nothing into the next test. Every callback call is logged in order into one string, so a
 * single assertion checks both which method ran and its argument.
 */
package com.fentadex.logistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How a WeChat pay result reaches the callback given to WXPayManager.pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayResultTest {

    /**
     * Log of callback calls in arrival order, each entry ending with ';'. It stays empty if the
     * callback is never called.
     */
    private final StringBuilder calls = new StringBuilder();

    private final CancelableResultCallback callback = new CancelableResultCallback() {
        @Override
        public void onSuccess() {
            calls.append("success;");
        }

        @Override
        public void onError(String error) {
            calls.append("error:").append(error).append(';');
        }

        @Override
        public void onCancel(String message) {
            calls.append("cancel:").append(message).append(';');
        }
    };

    @Before
    public void startPay() {
        WXPayManager.getInstance().init(RuntimeEnvironment.getApplication());
        // pay runs after init, so the callback is in place before any intent is handled.
        WXPayManager.getInstance().pay(new PayOrder(), callback);
    }

    @After
    public void release() {
        WXPayManager.getInstance().unregister();
    }

    /**
     * Builds an intent shaped like a pay response: the pay command plus the error code and error
     * text extras.
     */
    private static Intent payResult(int errCode, String errStr) {
        Intent intent = new Intent();
        intent.putExtra(WXAPIFactory.EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
        intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        intent.putExtra(WXAPIFactory.EXTRA_ERR_STR, errStr);
        return intent;
    }

    @Test
    public void codesMapToSuccessCancelAndError() {
        WXBridge bridge = new WXBridge(null);
        bridge.handleIntent(payResult(0, null));
        bridge.handleIntent(payResult(-2, null));
        bridge.handleIntent(payResult(-1, "签名错误"));
        // Code 0 gives success, -2 gives a cancel with fixed text, and -1 passes its own text
        // through. -5 with empty text must come out as an error with a fixed upgrade message, not
        // the empty string.
        bridge.handleIntent(payResult(-5, ""));
        assertEquals("success;cancel:用户取消支付;error:签名错误;"
                + "error:用户微信客户端不支持操作，请升级微信客户端！;", calls.toString());
    }

    @Test
    public void noResultWithoutWeChat() {
        // An intent without the pay command extras must never reach the callback, so the log stays
        // empty.
        new WXBridge(null).handleIntent(new Intent());
        assertEquals(false, WXPayManager.getInstance().isWxAppAvailable());
        assertEquals("", calls.toString());
    }
}
