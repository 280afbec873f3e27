/*
 * Routes events by EventType to the listeners registered for that type, on the Android main
 * thread. A call to post on the main thread delivers at once; from any other thread it queues
 * delivery on a main-looper Handler. One shared instance keeps the listener table under its own
 * lock.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Hands each event to the listeners registered for its type, on the main thread. */
public class EventBus {

    private static EventBus instance;

    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);
    /**
     * Assigned only by init, so init must run before any post from a thread other than main.
     */
    private Handler handler;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void register(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A listener already under this type is not added again, so a repeated register is
        // harmless.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(final EventType type, final Object data) {
        // On the main thread delivery is synchronous, so a listener that posts another event has
        // it served before this post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(type, data);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(type, data);
            }
        });
    }

    private void deliver(EventType type, Object data) {
        List<EventListener> list;
        synchronized (this) {
            // Copies the list under the lock and calls listeners outside it, so a listener may
            // register others without changing the current round.
            list = listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<EventListener>();
        }
        for (EventListener listener : list) {
            listener.onEvent(type, data);
        }
    }
}
