/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's and the app calls its shrunk names. Only the members the app calls are written.
 */
package io.realm;

import java.util.List;

/**
 * The results of a query.
 */
public class ah<E extends RealmModel> {

    private final List<E> items;

    ah(List<E> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public E a(int index) {
        return items.get(index);
    }
}
