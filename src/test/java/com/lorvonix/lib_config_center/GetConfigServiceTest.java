/*
 * Starts a local AppServer and points CommonConfig at it. ConfigManager gets two config URLs, the
 * first one the server has no config for. After requesting config, the test polls until a
 * ServerUrlConfig is stored. Two recorded calls show the first URL was tried and passed over.
 * tearDown resets the default config and stops the server.
 */
package com.lorvonix.lib_config_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvonix.lib.network.core.CommonConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.config.ServerUrlConfig;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import server.AppServer;

/** The config request tries the config URLs in order and keeps the first successful answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetConfigServiceTest {
    private AppServer server;

    @After
    public void tearDown() {
        CommonConfig.resetDefaultConfig();
        server.stop();
    }

    @Test
    public void fallsBackToTheNextConfigUrlAndStoresTheServerUrls() throws Exception {
        server = AppServer.start();
        // Cleared before init so no default config left from another test is used.
        CommonConfig.resetDefaultConfig();
        CommonConfig.init(server.url(), Collections.<Converter.Factory>singletonList(GsonConverterFactory.create()),
                new OkHttpClient.Builder());
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new String[]{server.url() + "/no-config-here/nothing/", server.url() + "/"});

        // The request completes asynchronously, so the loop below waits for its result.
        GetConfigService.requestConfig(RuntimeEnvironment.getApplication(), "", "", 7);
        // Up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each time. It stops
        // early once the URLs are stored.
        for (int i = 0; i < 100 && ConfigManager.getInstance().getServerUrlConfig() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ServerUrlConfig urls = ConfigManager.getInstance().getServerUrlConfig();
        assertNotNull(urls);
        assertEquals(server.url(), urls.getWebUrls()[0]);
        // Exactly two calls: the failing URL, then the working one, after which no further URL is
        // tried.
        assertEquals(2, server.calls().size());
    }
}
