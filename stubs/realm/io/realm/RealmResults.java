/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's. Only the members the app calls are written.
 */
package io.realm;

import java.util.List;

/**
 * The results of a query.
 */
public class RealmResults<E extends RealmModel> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public E get(int index) {
        return items.get(index);
    }
}
