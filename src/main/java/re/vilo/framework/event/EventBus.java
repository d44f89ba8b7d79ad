package re.vilo.framework.event;

import de.greenrobot.event.EventBusException;

import re.vilo.framework.log.Logger2;

/**
 * The app's one event bus, a static facade over greenrobot EventBus 2.4's default bus.
 * Subscribers declare public onEvent(T) (delivered on the posting thread), onEventMainThread(T),
 * onEventBackgroundThread(T) or onEventAsync(T) methods; post(event) calls every such method whose
 * parameter type the event is an instance of.
 * <p>
 * The other bus names of the code (EventBusHelper, EventCenter, bus.EventBus, ...) extend this
 * class and so reach the same bus.
 */
public class EventBus {
	private static final String TAG = "EventBus";

	protected EventBus() {
	}

	private static de.greenrobot.event.EventBus bus() {
		return de.greenrobot.event.EventBus.getDefault();
	}

	/**
	 * Registering an object twice is ignored. An object without any onEvent method cannot
	 * subscribe; that is logged, not thrown. The subscriber is handed at once the sticky events
	 * (postSticky) of the types it handles, so an event posted before it registered still reaches it.
	 */
	public static void register(Object subscriber) {
		if (subscriber == null) {
			return;
		}
		try {
			synchronized (EventBus.class) {
				if (!bus().isRegistered(subscriber)) {
					bus().registerSticky(subscriber);
				}
			}
		} catch (EventBusException e) {
			Logger2.logWithThrowable(TAG, "register " + subscriber.getClass().getName(), e);
		}
	}

	/**
	 * Subscribers with a higher priority receive an event before those with a lower one (same
	 * delivery thread only); plain register uses 0. Sticky events are handed on as above.
	 */
	public static void register(Object subscriber, int priority) {
		if (subscriber == null) {
			return;
		}
		try {
			synchronized (EventBus.class) {
				if (!bus().isRegistered(subscriber)) {
					bus().registerSticky(subscriber, priority);
				}
			}
		} catch (EventBusException e) {
			Logger2.logWithThrowable(TAG, "register " + subscriber.getClass().getName(), e);
		}
	}

	public static void unregister(Object subscriber) {
		if (subscriber == null) {
			return;
		}
		synchronized (EventBus.class) {
			if (bus().isRegistered(subscriber)) {
				bus().unregister(subscriber);
			}
		}
	}

	public static boolean isRegistered(Object subscriber) {
		return subscriber != null && bus().isRegistered(subscriber);
	}

	/**
	 * True when some registered object has a method for events of this type.
	 */
	public static boolean isSubscribed(Class<?> eventClass) {
		return bus().hasSubscriberForEvent(eventClass);
	}

	public static void post(Object event) {
		if (event != null) {
			bus().post(event);
		}
	}

	/**
	 * Posts the event and keeps it as the last event of its type until removeStickyEvent.
	 */
	public static void postSticky(Object event) {
		if (event != null) {
			bus().postSticky(event);
		}
	}

	public static boolean removeStickyEvent(Object event) {
		return event != null && bus().removeStickyEvent(event);
	}
}
