/*
 * Exercises the image views built on LoadableImageView with real PNG data. Web pictures come from
 * a local HTTP server, local ones from files in the cache folder, and the failure path uses a file
 * that does not exist. Loading finishes asynchronously and posts its result, so shownWidth and the
 * loop in the last test alternately idle the main looper and sleep until a drawable appears. Test
 * pictures differ only in width, which shows which of several loads ended up on screen;
 * placeholders are compared by intrinsic width. NATIVE graphics mode is needed so createBitmap and
 * compress produce real, decodable PNG bytes.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import com.fentadex.logistics.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older image views load a picture by URL (web or local) and show it, or their placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadableImageViewTest {

    /**
     * Encodes a blank 20-pixel-high bitmap of the given width, so the decoded width later
     * identifies which picture arrived.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes such a PNG into the app's cache folder and returns its file URI string, the form
     * loadImage takes for local pictures.
     */
    private static String file(String name, int width) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png(width));
        }
        return Uri.fromFile(f).toString();
    }

    /** Waits until the view shows a bitmap of this width (or the time is up); the width shown. */
    private static int shownWidth(LoadableImageView view, int width) throws Exception {
        // Up to 100 rounds of 20 ms each, about two seconds, before giving up and reporting
        // whatever is shown.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width) {
                break;
            }
            Thread.sleep(20);
        }
        Drawable d = view.getDrawable();
        // Returns -1 when the view holds no drawable or one that is not a BitmapDrawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    /**
     * Intrinsic width of a drawable resource, used to recognise which placeholder a view is
     * showing.
     */
    private static int placeholderWidth(int res) {
        return RuntimeEnvironment.getApplication().getResources().getDrawable(res).getIntrinsicWidth();
    }

    @Test
    public void webPictureIsDownloadedOnceAndShown() throws Exception {
        final byte[] picture = png(70);
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port; getAddress reads it back when the URL is
        // built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/a.png", ex -> {
            // Counts every request, so the test can show that the second view did not download
            // again.
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, picture.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(picture);
            }
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/a.png";
            UserAvatarImageView first = new UserAvatarImageView(RuntimeEnvironment.getApplication());
            first.loadImage(url);
            assertEquals(70, shownWidth(first, 70));
            UserAvatarImageView second = new UserAvatarImageView(RuntimeEnvironment.getApplication());
            second.loadImage(url);
            assertEquals(70, shownWidth(second, 70));
            assertEquals("the second view takes the cached copy", 1, hits.get());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void laterUrlWinsAndEmptyUrlShowsPlaceholder() throws Exception {
        UserAvatarImageView view = new UserAvatarImageView(RuntimeEnvironment.getApplication());
        // Two loads start back to back on one view. Only the later one, width 90, may end up
        // shown.
        view.loadImage(file("slow.png", 50));
        view.loadImage(file("wanted.png", 90));
        assertEquals(90, shownWidth(view, 90));
        // Waits past any late finish of the first load, then checks again that it did not replace
        // the later picture.
        Thread.sleep(200);
        assertEquals(90, shownWidth(view, 90));

        // An empty URL shows the avatar placeholder at once; the check follows with no looper idle
        // in between.
        view.loadImage("");
        assertEquals(placeholderWidth(R.drawable.img_default_avatar), view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void missingPictureShowsBrokenImage() throws Exception {
        GoodsImageView view = new GoodsImageView(RuntimeEnvironment.getApplication());
        // A file URI that cannot exist, so the load fails.
        view.loadImage(Uri.fromFile(new File("/no/such/picture.png")).toString());
        // Polls up to 50 rounds of 20 ms until the view holds any drawable, because the failure is
        // also reported asynchronously.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(view.getDrawable() != null);
        // GoodsImageView's broken-image drawable is matched to img_user_avatar_default by width.
        assertEquals(placeholderWidth(R.drawable.img_user_avatar_default), view.getDrawable().getIntrinsicWidth());
    }
}
