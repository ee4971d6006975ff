/*
 * Stand-in for the accessor interface that Realm's annotation processor makes for the Answer
 * model. Only the members the app calls are written.
 */
package io.realm;

/**
 * The accessors of the Answer model: id and text.
 */
public interface nl_ixvoza_unlockscreen_data_model_AnswerRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int id);

    void realmSet$text(String text);

    String realmGet$text();
}
