/*
 * Builds PluginCacheState objects purely from the folder layout under
 * PluginStorage.getPluginDir(); no index or record is kept besides the folders themselves.
 * getCacheStates lists every subfolder and reuses getCacheState for each, so both methods describe
 * a plugin the same way. Nothing is cached, and every call reads the disk again.
 */
package plugincache;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plugin.PluginStorage;

/**
 * The plugins unpacked on disk: one folder per app id under the plugin folder. A plugin's state
 * holds its id, its folder and its entry page ("index.html" at the folder's top, when present).
 */
public class PluginCacheStore {

    private static final String ENTRY = "index.html";
    private static final PluginCacheStore INSTANCE = new PluginCacheStore();

    public static PluginCacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no folder is unpacked for the app id.
     */
    public PluginCacheState getCacheState(String appId) {
        // A null appId is treated like a missing folder, and a plain file bearing the app id's
        // name also gives null.
        File dir = appId == null ? null : new File(PluginStorage.getPluginDir(), appId);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        PluginCacheState state = new PluginCacheState();
        state.setAppId(appId);
        // The name is the app id as well; no other name is read from disk.
        state.setName(appId);
        state.setRootPath(dir.getAbsolutePath());
        // Only an index.html at the folder's top counts; otherwise the entry is left unset on the
        // returned state.
        if (new File(dir, ENTRY).exists()) {
            state.setEntry(ENTRY);
        }
        return state;
    }

    public List<PluginCacheState> getCacheStates() {
        List<PluginCacheState> states = new ArrayList<PluginCacheState>();
        // A missing plugin folder, or one that listFiles cannot read, gives a null array and
        // therefore an empty list, never null.
        File[] dirs = PluginStorage.getPluginDir() == null ? null : PluginStorage.getPluginDir().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                // Plain files beside the plugin folders are skipped. The list follows the order of
                // listFiles, which guarantees none.
                if (dir.isDirectory()) {
                    states.add(getCacheState(dir.getName()));
                }
            }
        }
        return states;
    }
}
