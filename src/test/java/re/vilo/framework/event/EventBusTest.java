/*
 * Registers one Subscriber through several event-bus entry points, posts ShareMessage and
 * MessageEvent objects from a separate thread or from the test thread, and checks which events
 * arrive and on which thread. The subscriber records each event together with the thread that
 * delivered it, so a test can compare that thread with the poster thread or with the main looper's
 * thread. Main-thread deliveries wait in the Robolectric main looper until a test drains it with
 * idle. tearDown unregisters after each test so the bus does not keep the subscriber registered.
 */
package re.vilo.framework.event;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import caldaren.vilo.im.cameramodule.message.MessageEvent;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's event bus, reached under the names its modules use: onEvent subscribers get events on
 * the posting thread, onEventMainThread subscribers on the main thread, and nothing after
 * unregister.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /**
     * Both handlers append to the same two lists, so index i of received and index i of threads
     * describe the same delivery.
     */
    public static class Subscriber {
        final List<Object> received = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();

        public void onEvent(ShareMessage event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }

        public void onEventMainThread(MessageEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }
    }

    /**
     * JUnit creates a new test object for each test method, so each test starts with empty lists.
     */
    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        EventBus.unregister(subscriber);
    }

    @Test
    public void onEventRunsOnThePostingThread() throws Exception {
        EventBusHelper.register(subscriber);
        // Message.obtain(null, 100) gives a Message with what 100 and no target handler, wrapped
        // by the event.
        final ShareMessage event = new ShareMessage(Message.obtain(null, 100));

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventPoster.post(event);
            }
        });
        // join waits until post has returned, so a delivery on the posting thread has finished
        // before the asserts run.
        poster.start();
        poster.join();

        assertEquals(1, subscriber.received.size());
        assertSame(event, subscriber.received.get(0));
        // The recorded thread is the poster object itself, not the main thread.
        assertSame(poster, subscriber.threads.get(0));
    }

    @Test
    public void onEventMainThreadRunsOnTheMainThread() throws Exception {
        EventBus.register(subscriber);
        final MessageEvent event = new MessageEvent(Message.obtain(null, 3000));

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts through the core EventDispatcher, a different entry point from the
                // EventBus the subscriber was registered with.
                re.vilo.framework.core.EventDispatcher.post(event);
            }
        });
        poster.start();
        poster.join();
        // Queued for the main thread, not delivered on the poster.
        assertTrue(subscriber.received.isEmpty());

        // Runs the main looper's queued work, which is where the MessageEvent delivery waits.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.received.size());
        assertSame(event, subscriber.received.get(0));
        assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
    }

    @Test
    public void unregisteredSubscriberGetsNothing() {
        re.vilo.framework.eventbus.EventBus.register(subscriber);
        // Registered through the eventbus package's EventBus and checked through this package's
        // EventBus, so both names must reach one registry.
        assertTrue(EventBus.isRegistered(subscriber));

        EventCenter.unregister(subscriber);
        // One event of each type, so neither the posting-thread path nor the main-thread path may
        // deliver after unregister; idle flushes any queued main-thread delivery before the check.
        EventBus.post(new ShareMessage(Message.obtain(null, 1)));
        EventBusUtil.post(new MessageEvent(Message.obtain(null, 2)));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(EventBus.isRegistered(subscriber));
        assertTrue(subscriber.received.isEmpty());
    }
}
