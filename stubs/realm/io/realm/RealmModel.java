/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's. Only the members the app calls are written.
 */
package io.realm;

/**
 * Marks a class whose objects Realm stores.
 */
public interface RealmModel {
}
