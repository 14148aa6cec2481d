/*
 * Registers plain objects on the EventBus singleton and posts events to them. Delivery is posted
 * to the main looper rather than done inside post, so each test idles the looper before checking
 * what arrived. Only methods marked @EventSubscribe whose parameter type matches the event receive
 * it, and unregister stops delivery. A sticky event is kept under a subscriber class and handed to
 * the first instance of that class that registers. Each test unregisters what it registered,
 * because the singleton lives on after the test.
 */
package com.fentadex.logistics.common.utils.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's event bus: which subscribers get an event, and sticky events waiting for a subscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    public static class Refresh {
        final String source;

        Refresh(String source) {
            this.source = source;
        }
    }

    public static class Subscriber {
        /**
         * Records one entry per delivery. The unannotated and String handlers write markers, so a
         * wrong delivery shows up in the list and its size.
         */
        final List<String> received = new ArrayList<String>();

        @EventSubscribe
        public void onRefresh(Refresh event) {
            received.add(event.source);
        }

        public void notAnnotated(Refresh event) {
            received.add("not annotated");
        }

        @EventSubscribe
        public void onText(String text) {
            received.add("text");
        }
    }

    /**
     * A separate class, so the sticky event kept under it reaches only these instances and not
     * plain Subscriber objects.
     */
    public static class LateSubscriber extends Subscriber {
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsReachAnnotatedMethodsOfRegisteredSubscribersOnTheMainThread() {
        EventBus bus = EventBus.getInstance();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        bus.post(new Refresh("list"));
        // Nothing is delivered until the main looper runs.
        assertEquals(0, subscriber.received.size());
        idle();
        assertEquals(1, subscriber.received.size());
        assertEquals("list", subscriber.received.get(0));

        bus.unregister(subscriber);
        bus.post(new Refresh("again"));
        idle();
        // Still one entry: after unregister, the second post reaches nobody.
        assertEquals(1, subscriber.received.size());
    }

    @Test
    public void stickyEventWaitsForItsSubscriberClassAndIsDeliveredOnce() {
        EventBus bus = EventBus.getInstance();
        // The event is stored under LateSubscriber before any instance exists.
        bus.postSticky(LateSubscriber.class, new Refresh("sticky"));
        LateSubscriber first = new LateSubscriber();
        bus.register(first);
        idle();
        assertEquals(1, first.received.size());
        bus.unregister(first);

        LateSubscriber second = new LateSubscriber();
        bus.register(second);
        idle();
        // The first delivery used up the sticky event, so a later instance of the same class gets
        // nothing.
        assertEquals(0, second.received.size());
        bus.unregister(second);
    }
}
