/*
 * Checks that VerifyCodeApi's login-code request reaches the local test server. An eleven-digit
 * phone number succeeds, and the code kept for it matches StringUtil's verify-code pattern. A
 * six-digit number is refused with the format message, and no code is kept for it. setUp starts a
 * fresh server and points the default network config at it, and tearDown undoes both.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model2.ApiResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.network.core.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import server.AppServer;

/** The login code request of VerifyCodeApi against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerifyCodeApiTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // Reset before init so that this test's server URL becomes the default.
        CommonConfig.resetDefaultConfig();
        CommonConfig.init(server.url(), Collections.<Converter.Factory>singletonList(GsonConverterFactory.create()),
                new OkHttpClient.Builder());
    }

    @After
    public void tearDown() {
        // Reset comes before stop so the default config no longer names the server that is about
        // to stop.
        CommonConfig.resetDefaultConfig();
        server.stop();
    }

    @Test
    public void loginCodeGoesOnlyToAWellFormedPhone() throws Exception {
        ApiResponse sent = VerifyCodeApi.requestVerifyCode("13012345678", VerifyCodeApi.VerifyCodeType.GET_CODE_LOGIN, 7)
                .execute().body();
        assertTrue(sent.isSuccess());
        // The test can't know the code itself, so only its format is checked.
        assertTrue(StringUtil.checkVerifyCode(server.lastCode("13012345678")));

        ApiResponse refused = VerifyCodeApi.requestVerifyCode("130123", VerifyCodeApi.VerifyCodeType.GET_CODE_LOGIN, 7)
                .execute().body();
        assertFalse(refused.isSuccess());
        assertEquals("手机号码格式不正确", refused.getErrorMsg());
        // A null lastCode shows that no code was stored for the refused number.
        assertNull(server.lastCode("130123"));
    }
}
