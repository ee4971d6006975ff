/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's. Only the members the app calls are written.
 */
package io.realm;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one class.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<JsonElement> objects;

    RealmQuery(Class<E> clazz, List<JsonElement> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    /**
     * Keeps the objects whose field equals the value.
     */
    public RealmQuery<E> equalTo(String field, Integer value) {
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement object : objects) {
            JsonElement fieldValue = object.getAsJsonObject().get(field);
            if (fieldValue != null && value != null && fieldValue.getAsInt() == value) {
                matching.add(object);
            }
        }
        return new RealmQuery<>(clazz, matching);
    }

    public RealmResults<E> findAll() {
        List<E> items = new ArrayList<>(objects.size());
        for (JsonElement object : objects) {
            items.add(Realm.GSON.fromJson(object, clazz));
        }
        return new RealmResults<>(items);
    }
}
