/*
 * Keeps one static list of Listener objects that register adds to and unregister removes from,
 * each under the list's own lock. Duplicates are allowed, and unregister removes the first equal
 * entry.
 */
package app.web;

import java.util.LinkedList;

public class ListenerRegistry {

    private static LinkedList listeners = new LinkedList();

    public static void register(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void unregister(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
