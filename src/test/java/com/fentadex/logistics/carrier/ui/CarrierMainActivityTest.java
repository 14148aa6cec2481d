/*
 * Launches CarrierMainActivity through its own createIntent with a chosen tab, then checks the
 * pager and bottom tabs it builds. The first test checks the four page fragments in order, and
 * that the tab from the intent is both shown and selected. The second sends the goods-publish
 * broadcast to two activities, one opened on the subscribe tab and one on another tab. Only the
 * second should show the new-goods badge. The main looper is idled after each broadcast because
 * delivery goes through it rather than happening inside sendBroadcast.
 */
package com.fentadex.logistics.carrier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.AppBoxFragment;
import com.fentadex.logistics.common.ui.fragment.SearchCargoesFragment;
import com.fentadex.logistics.subscriber.SubscribeUI;
import com.fentadex.logistics.usercenter.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fentadex.logistics.StartApplication;

/** The driver main screen: four tab pages, the tab given by the launch intent, the new-goods badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class CarrierMainActivityTest {

    /**
     * createIntent puts the tab into the launch intent. setup() takes the activity through create,
     * start and resume, so its views and pager exist when this returns.
     */
    private CarrierMainActivity start(int tab) {
        Intent intent = CarrierMainActivity.createIntent(RuntimeEnvironment.getApplication(), tab);
        return Robolectric.buildActivity(CarrierMainActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheRequestedTabOfFourPages() {
        // TAB_EXTRA must open page 2, the AppBoxFragment page, both in the pager and in the bottom
        // tabs.
        CarrierMainActivity activity = start(CarrierMainActivity.TAB_EXTRA);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(activity.pagerAdapter.getItem(0) instanceof SubscribeUI);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof SearchCargoesFragment);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof AppBoxFragment);
        assertTrue(activity.pagerAdapter.getItem(3) instanceof UserCenterFragment);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.isTabSelected(2));
    }

    @Test
    public void newGoodsBadgeTheSubscribeTabOnlyWhileAnotherTabIsShown() {
        // Opened on the subscribe tab, where the new goods are already on screen, so the badge
        // must stay hidden.
        CarrierMainActivity home = start(CarrierMainActivity.TAB_SUBSCRIBE);
        home.sendBroadcast(new Intent("com.fentadex.logistics.broadcast.goods_publish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.img_new).getVisibility());

        // A fresh activity on another tab, where the same broadcast must make the badge visible.
        CarrierMainActivity services = start(CarrierMainActivity.TAB_EXTRA);
        services.sendBroadcast(new Intent("com.fentadex.logistics.broadcast.goods_publish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, services.findViewById(R.id.img_new).getVisibility());
    }
}
