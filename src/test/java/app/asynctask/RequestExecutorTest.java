/*
 * Runs one callback that always throws this SocketTimeoutException through RequestExecutor twice,
 * first with execute and then with executeSilently, and compares the toasts each leaves. The
 * callback stores its error in a field that awaitError polls while running main-looper tasks. That
 * field and the toast record must both be cleared between the two runs.
 */
package app.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A request that times out: the plain call tells the user, the silent one only its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestExecutorTest {

    /**
     * Written by the callback's onError; null means no error has arrived yet.
     */
    private Exception error;

    private final RequestExecutor.ResultCallback<String> timesOut = new RequestExecutor.SimpleCallback<String>() {
        @Override
        public String call() throws Exception {
            throw new SocketTimeoutException();
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    };

    /**
     * Polls for up to 250 × 20 ms = 5 s. It idles the main looper on each pass so callbacks posted
     * there get to run.
     */
    private void awaitError() throws InterruptedException {
        for (int i = 0; i < 250 && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void plainCallShowsTheErrorAndSilentCallDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestExecutor.execute(app, timesOut);
        awaitError();
        assertEquals("数据传输超时，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // Cleared so that the assertNull below only sees toasts from the silent call.
        ShadowToast.reset();
        error = null;
        RequestExecutor.executeSilently(app, timesOut);
        awaitError();
        // The class must match exactly, so the library's own SocketTimeoutException has to reach
        // onError unchanged.
        assertEquals(SocketTimeoutException.class, error.getClass());
        assertNull(ShadowToast.getLatestToast());
    }
}
