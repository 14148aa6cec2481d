/*
 * Writes two disk-cache entries, one under a Chinese key and one under "-", then reads the Chinese
 * key back. The test fails if the second write replaces the first, which would happen if the two
 * keys mapped to the same stored entry.
 */
package app.diskcache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Entries on disk: each key keeps its own, Chinese keys too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void chineseKeyKeepsItsOwnEntry() {
        CacheManager cache = CacheManager.getInstance();
        // The cache is a singleton and needs a context before it can write to disk.
        cache.init(RuntimeEnvironment.getApplication());
        cache.writeToDisk("中", "zhong");
        cache.writeToDisk("-", "dash");
        assertEquals("zhong", cache.get("中").data);
    }
}
