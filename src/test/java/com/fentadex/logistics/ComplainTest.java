package com.fentadex.logistics;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.fentadex.logistics.common.ui.ComplainGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A complaint about a cargo message is sent from its screen, kept, and a second one about the same shipper refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ComplainTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void complaintIsKeptAndRefusedTheSecondTime() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ComplainGoodsActivity screen = complain(5);
        assertTrue("sent: the screen closes", screen.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.complain_success), ShadowToast.getTextOfLatestToast());

        screen = complain(5 + 7); // another cargo of the same shipper
        assertFalse(screen.isFinishing());
        assertEquals("您已投诉过该用户，请等待处理", ShadowToast.getTextOfLatestToast());
    }

    private static ComplainGoodsActivity complain(long msgId) throws InterruptedException {
        ShadowToast.reset();
        ActivityController<ComplainGoodsActivity> c = Robolectric.buildActivity(ComplainGoodsActivity.class,
                new Intent().putExtra("msgId", msgId)).setup();
        ComplainGoodsActivity screen = c.get();
        ((RadioButton) screen.findViewById(R.id.rb_not_match)).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }
}
