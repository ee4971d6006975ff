/*
 * Stand-in for the accessor interface that Realm's annotation processor makes for the Question
 * model. Only the members the app calls are written.
 */
package io.realm;

import nl.ixvoza.unlockscreen.data.model.Answer;

/**
 * The accessors of the Question model.
 */
public interface nl_ixvoza_unlockscreen_data_model_QuestionRealmProxyInterface {
    long realmGet$id();

    void realmSet$difficulty(int difficulty);

    void realmSet$id(long id);

    void realmSet$text(String text);

    void realmSet$answer1(Answer answer1);

    int realmGet$difficulty();

    void realmSet$position(int position);

    void realmSet$explanation(String explanation);

    void realmSet$answer2(Answer answer2);

    int realmGet$position();

    void realmSet$answer3(Answer answer3);

    void realmSet$answer4(Answer answer4);

    String realmGet$text();

    String realmGet$explanation();

    Answer realmGet$answer1();

    Answer realmGet$answer2();

    Answer realmGet$answer3();

    Answer realmGet$answer4();
}
