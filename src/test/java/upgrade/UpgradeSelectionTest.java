/*
 * Feeds fixed update-server replies, parsed with Gson into UpgradeInfo, to UpgradeManager and
 * HotFixManager, and checks which offer is chosen, what the listeners receive and whether a patch
 * is added. Before each test, setUp parses REPLY and keeps its offer list in items, which the
 * selection tests pass to selectUpgradeInfo and buildUpgradeInfo. The manual callback built by
 * options appends to manualOffers. Each patch test first calls init on the instance from
 * HotFixManager.getInstance with its own fake downloader and PatchLoader, so what it asserts comes
 * from that configuration.
 */
package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.info.ItemInfo;
import autoupdate.core.UpdateBean;
import hotfix.HotFixConfig;
import hotfix.HotFixManager;
import hotfix.api.DownloadListener;
import hotfix.api.PatchLoader;
import hotfix.api.PatchStatus;
import upgradeapi.ManualUpgradeListener;
import upgrademodel.UpgradeInfo;
import upgrademodel.UpgradeInfo.UpgradeData.UpgradeItem;

/** Which offer of the update server's reply is taken, what the update dialog is given, and which patch is loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeSelectionTest {

    /**
     * Offer 0 has updateScene 1 and version 19; offer 1 has updateScene 2, version 20, a reason, a
     * description, a name and a URL. The tests show offer 1 is the forced one. The hotfix part
     * gives a patch with version 4.
     */
    private static final String REPLY = "{\"result\":1,\"data\":{\"app\":["
            + "{\"updateScene\":1,\"updateReason\":\"normal\",\"latestVersionCode\":19},"
            + "{\"updateScene\":2,\"updateReason\":\"A\",\"latestVersionDesc\":\"B\",\"latestVersionName\":\"2.0\","
            + "\"latestVersionCode\":20,\"downLoadURL\":\"http://127.0.0.1/app.apk\"}],"
            + "\"hotfix\":{\"hotfixVersionCode\":4,\"hotFixFileMD5\":\"ab\",\"downLoadURL\":\"http://127.0.0.1/p\"}}}";

    /**
     * Every bean passed to the manual callback, in order; JUnit builds a new test instance per
     * test, so this starts empty each time.
     */
    private final List<UpdateBean> manualOffers = new ArrayList<>();
    /**
     * Re-parsed before every test, so removing an entry in one test does not affect the others.
     */
    private List<UpgradeItem> items;

    @Before
    public void setUp() {
        // Static field on UpgradeManager that the tests set before calling any of its methods.
        UpgradeManager.application = RuntimeEnvironment.getApplication();
        // The asserts pin the JSON mapping: "result" is read by getStatus, and the hotfix's
        // downLoadURL is read by getName.
        UpgradeInfo info = new Gson().fromJson(REPLY, UpgradeInfo.class);
        assertEquals(1, info.getStatus());
        assertEquals(4, info.getData().getPatchInfo().getVersionCode());
        assertEquals("http://127.0.0.1/p", info.getData().getPatchInfo().getName());
        items = info.getData().getUpgradeList();
    }

    /**
     * The scene code passed in goes to setSceneCode, and the listener records each manual offer in
     * manualOffers.
     */
    private UpgradeOptions options(int scene) {
        return new UpgradeOptions.OptionsBuilder().setSceneCode(scene).setManualCallback(new ManualUpgradeListener() {
            @Override
            public void onManualUpgradeInfo(UpdateBean bean) {
                manualOffers.add(bean);
            }
        }).build();
    }

    @Test
    public void forcedOfferWinsAndIsForced() {
        assertTrue(UpgradeManager.hasForceUpgrade(items));
        UpgradeItem chosen = UpgradeManager.selectUpgradeInfo(items, options(1));
        // assertSame: the offer object is returned itself, not a copy.
        assertSame(items.get(1), chosen);
        // Once a forced offer is selected, the manual callback is not called.
        assertTrue(manualOffers.isEmpty());
        UpdateBean bean = UpgradeManager.buildUpgradeInfo(chosen);
        assertTrue(bean.isForceUpgrade());
        // The description joins updateReason and latestVersionDesc with a newline: "A" + "\n" +
        // "B".
        assertEquals("A\nB", bean.getDescription());
        assertEquals(20, bean.getLatestVersion());
        assertEquals("2.0", bean.getVersionName());
    }

    @Test
    public void normalOfferIsNotForcedAndGoesToManualCallback() {
        // Drops the forced offer, leaving only the scene-1 offer with version 19.
        items.remove(1);
        assertFalse(UpgradeManager.hasForceUpgrade(items));
        // With no forced offer, selection returns null and the offer goes to the manual callback
        // exactly once instead.
        assertNull(UpgradeManager.selectUpgradeInfo(items, options(0)));
        assertEquals(1, manualOffers.size());
        assertFalse(manualOffers.get(0).isForceUpgrade());
        // With no latestVersionDesc, the description is only the updateReason, with no trailing
        // newline.
        assertEquals("normal", manualOffers.get(0).getDescription());
    }

    /** A reply with a newer patch and no newer package: the check says "latest" and still fetches the patch. */
    @Test
    public void patchIsFetchedWhenNoNewerPackageIsOffered() throws Exception {
        // A thread-safe list, because the download happens off the test thread; the polling loop
        // below waits for it.
        final List<String> fetched = new java.util.concurrent.CopyOnWriteArrayList<>();
        HotFixManager.getInstance().init(RuntimeEnvironment.getApplication(), HotFixConfig.Builder.create()
                .setDownloader((url, listener, info) -> {
                    fetched.add(url);
                    return null;
                }).setHotFix(new PatchLoader() {
                    public void init(Application context, boolean debug, hotfix.api.ResultCallback callback) {
                    }
                    public boolean isSupported() {
                        return true;
                    }
                    public boolean addPatch(File patchFile) {
                        return false;
                    }
                    public void loadPatch() {
                    }
                    public void reset() {
                    }
                }).build());
        // The cache store is initialised before checkUpgrade is called.
        UpgradeManager.upgradeCacheStore.init(RuntimeEnvironment.getApplication());
        final UpgradeInfo reply = new Gson().fromJson("{\"result\":1,\"data\":{\"app\":[],"
                + "\"hotfix\":{\"hotfixVersionCode\":4,\"hotFixFileMD5\":\"ab\",\"downLoadURL\":\"http://127.0.0.1/p\"}}}", UpgradeInfo.class);
        final List<String> shown = new ArrayList<>();
        // The request answers straight away with a reply that has no app offers and patch version
        // 4.
        UpgradeManager.checkUpgrade(callback -> callback.onResponse(reply), new UpgradeOptions.OptionsBuilder()
                .setPatchListener(new autoupdate.core.UpdateDialog() {
                    public void show(autoupdate.app.UpdateConfig config, UpdateBean info) {
                        shown.add("offer");
                    }
                    public void hide() {
                    }
                    public void setBtnListener(autoupdate.core.UpdateActionListener listener) {
                    }
                    public void onCheckFailed(String message) {
                    }
                    public void onLatestVersion() {
                        shown.add("latest");
                    }
                }).enableManualUpgrade().build());
        // Waits at most 100 × 20 ms = 2 s, and stops as soon as the downloader has been called.
        for (int i = 0; i < 100 && fetched.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Only onLatestVersion is reported; show is never called, even though a patch is fetched.
        assertEquals("[latest]", shown.toString());
        assertEquals("[http://127.0.0.1/p]", fetched.toString());
    }

    @Test
    public void downloadedPatchIsLoadedOnlyWhenItsMd5IsTheOneGiven() throws Exception {
        // A three-byte file; the downloader returns its path for any URL, so both checks below get
        // the same bytes.
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "patch");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        final List<File> loaded = new ArrayList<>();
        final List<PatchStatus> statuses = new ArrayList<>();
        HotFixManager.getInstance().init(RuntimeEnvironment.getApplication(), HotFixConfig.Builder.create()
                .setDownloader((url, listener, info) -> file.getPath()).setHotFix(new PatchLoader() {
                    public void init(Application context, boolean debug, hotfix.api.ResultCallback callback) {
                    }
                    public boolean isSupported() {
                        return true;
                    }
                    public boolean addPatch(File patchFile) {
                        // List.add returns true, so a patch offered here is recorded as accepted.
                        return loaded.add(patchFile);
                    }
                    public void loadPatch() {
                    }
                    public void reset() {
                    }
                }).build());
        DownloadListener listener = new DownloadListener() {
            public void onProgress(long downloadSize, long totalSize) {
            }
            public boolean onStatus(PatchStatus status, ItemInfo info) {
                statuses.add(status);
                return false;
            }
        };
        final ItemInfo patch = new ItemInfo();
        patch.setVersionCode(4);
        // With code "ab", the MD5 check fails and addPatch is never reached.
        patch.setCode("ab"); // the file downloaded is not the patch the server describes
        // The statuses are read as soon as the call returns, with no waiting.
        HotFixManager.getInstance().checkUpdateAsync(true, listener, () -> patch);
        // Passing the statuses list as the message shows every status reached if the check fails.
        assertTrue(statuses.toString(), statuses.contains(PatchStatus.MD5_CHECK_FINISH_FAILED) && loaded.isEmpty());
        // Per the test's name, this code matches the same file, so the second check adds it
        // exactly once.
        patch.setCode("5289df737df57326fcdd22597afb1fac");
        HotFixManager.getInstance().checkUpdateAsync(true, listener, () -> patch);
        assertEquals(1, loaded.size());
        assertTrue(statuses.contains(PatchStatus.LOAD_NEW_PATCH_FINISH_SUCCESS));
    }
}
