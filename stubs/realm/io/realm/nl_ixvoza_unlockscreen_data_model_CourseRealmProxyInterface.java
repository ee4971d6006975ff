/*
 * Stand-in for the accessor interface that Realm's annotation processor makes for the Course
 * model. Only the members the app calls are written.
 */
package io.realm;

/**
 * The accessors of the Course model: id and name.
 */
public interface nl_ixvoza_unlockscreen_data_model_CourseRealmProxyInterface {
    long realmGet$id();

    void realmSet$id(long id);

    void realmSet$name(String name);

    String realmGet$name();
}
