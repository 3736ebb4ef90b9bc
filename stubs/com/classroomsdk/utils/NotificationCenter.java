package com.classroomsdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the whiteboard SDK's NotificationCenter (not served): observers by notification id;
 * a post hands its arguments to each observer of that id, on the posting thread, in the order they
 * were added.
 */
public class NotificationCenter {

    private static NotificationCenter instance;
    private final Map<Integer, List<NotificationCenterDelegate>> observers = new HashMap<>();

    public static synchronized NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Removes the observer from every id. */
    public synchronized void removeObserver(NotificationCenterDelegate observer) {
        for (List<NotificationCenterDelegate> list : observers.values()) {
            list.remove(observer);
        }
    }

    /** An observer may add or remove observers while it is told; those changes count from the next post. */
    public void postNotificationName(int id, Object... args) {
        List<NotificationCenterDelegate> targets;
        synchronized (this) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : targets) {
            observer.didReceivedNotification(id, args);
        }
    }

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }
}
