/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's and the app calls its shrunk names. Only the members the app calls are written.
 */
package io.realm;

/**
 * The accessors of the Answer model: id and text.
 */
public interface c {
    int a();

    void a(int id);

    void a(String text);

    String b();
}
