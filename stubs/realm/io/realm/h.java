/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's and the app calls its shrunk names. Only the members the app calls are written.
 */
package io.realm;

/**
 * The accessors of the Course model: id and name.
 */
public interface h {
    long a();

    void a(long id);

    void a(String name);

    String b();
}
