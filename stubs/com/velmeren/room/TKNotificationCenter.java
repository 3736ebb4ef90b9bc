package com.velmeren.room;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the room engine's notification centre (not served): delegates added for an id hear each post of it.
 */
public class TKNotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static final TKNotificationCenter instance = new TKNotificationCenter();

    private final Map<Integer, List<NotificationCenterDelegate>> observers = new ConcurrentHashMap<>();

    public static TKNotificationCenter getInstance() {
        return instance;
    }

    public void addObserver(NotificationCenterDelegate delegate, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(delegate)) {
            list.add(delegate);
        }
    }

    public void removeObserver(NotificationCenterDelegate delegate) {
        for (List<NotificationCenterDelegate> list : observers.values()) {
            list.remove(delegate);
        }
    }

    public void postNotificationName(int id, Object... args) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            for (NotificationCenterDelegate delegate : list) {
                delegate.didReceivedNotification(id, args);
            }
        }
    }
}
