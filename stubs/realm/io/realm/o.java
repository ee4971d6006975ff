/*
 * Stand-in for the Realm database (io.realm), which cannot run here: its native library is
 * Android's and the app calls its shrunk names. Only the members the app calls are written.
 */
package io.realm;

import nl.ixvoza.unlockscreen.data.model.Answer;

/**
 * The accessors of the Question model.
 */
public interface o {
    long a();

    void a(int difficulty);

    void a(long id);

    void a(String text);

    void a(Answer answer1);

    int b();

    void b(int position);

    void b(String explanation);

    void b(Answer answer2);

    int c();

    void c(Answer answer3);

    void d(Answer answer4);

    String e();

    String f();

    Answer g();

    Answer h();

    Answer i();

    Answer j();
}
