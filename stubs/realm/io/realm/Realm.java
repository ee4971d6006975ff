/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's. Only the members the app calls are written.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps copies of the stored objects, by class name, in a JSON file in the app's files dir, so
 * they survive a restart. A transaction works on a copy that its commit writes.
 */
public class Realm {

    static final Gson GSON = new Gson();

    private static File file;
    private static JsonObject stored = new JsonObject();

    private JsonObject transaction;

    /**
     * Opens the database of this app and reads what it holds.
     */
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm.json");
        stored = new JsonObject();
        if (file.exists()) {
            try {
                stored = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The default instance.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        List<JsonElement> objects = new ArrayList<>();
        synchronized (Realm.class) {
            if (stored.has(clazz.getName())) {
                for (JsonElement object : stored.getAsJsonArray(clazz.getName())) {
                    objects.add(object);
                }
            }
        }
        return new RealmQuery<>(clazz, objects);
    }

    /**
     * Begins a transaction.
     */
    public void beginTransaction() {
        synchronized (Realm.class) {
            transaction = stored.deepCopy();
        }
    }

    /**
     * Deletes all objects of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        transaction.remove(clazz.getName());
    }

    /**
     * Stores copies of the objects.
     */
    public <E extends RealmModel> void copyToRealm(Iterable<E> objects) {
        for (E object : objects) {
            String name = object.getClass().getName();
            if (!transaction.has(name)) {
                transaction.add(name, new JsonArray());
            }
            transaction.getAsJsonArray(name).add(GSON.toJsonTree(object));
        }
    }

    /**
     * Commits the transaction and writes the file.
     */
    public void commitTransaction() {
        synchronized (Realm.class) {
            stored = transaction;
            transaction = null;
            try {
                Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void close() {
    }
}
