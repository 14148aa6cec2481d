/*
 * Initializes the ConfigManager instance, registers an update listener, and compares state before
 * and after one update with a map of raw JSON per key. Before the update, the locate key holds
 * nothing and getConfig() gives the default ServerConfig values. After it, each key reads back as
 * its class and the listener has fired once.
 */
package com.lorvonix.lib_config_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.LocationConfig;
import app.config.ServerConfig;

/** Configs from the server are kept per key and read back as the key's class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigManagerTest {

    @Test
    public void storesServerConfigsAndFallsBackToDefaults() {
        ConfigManager manager = ConfigManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new String[]{"http://localhost/"});
        final AtomicInteger updates = new AtomicInteger();
        manager.addConfigListener(new ConfigUpdateListener() {
            @Override
            public void onConfigUpdated() {
                updates.incrementAndGet();
            }
        });

        assertNull(manager.getConfig(ConfigManager.KEY_LOCATE));
        assertEquals(ServerConfig.createDefault().getPayInterval(), manager.getConfig().getPayInterval());

        Map<String, JsonElement> configs = new HashMap<>();
        // locationTime 120 comes back as 120000 from getLocationTimeMillis, so 120 × 1000.
        configs.put(ConfigManager.KEY_LOCATE, new JsonParser().parse("{\"locationTime\":120,\"locationUploadMaxNum\":5}"));
        configs.put(ConfigManager.KEY_OTHER, new JsonParser().parse("{\"payInterval\":7}"));
        manager.update(configs);

        // Two keys but one notification: the listener fires per update call, not per key.
        assertEquals(1, updates.get());
        Object locate = manager.getConfig(ConfigManager.KEY_LOCATE);
        assertTrue(locate instanceof LocationConfig);
        assertEquals(120000L, ((LocationConfig) locate).getLocationTimeMillis());
        assertEquals(5, ((LocationConfig) locate).getLocationUploadMaxNum());
        // KEY_OTHER's payInterval 7 replaces the default read before the update.
        assertEquals(7, manager.getConfig().getPayInterval());
    }
}
