/*
 * Realm-stored course with a numeric id and a name; the repository copies each query result into a
 * new instance so it stays usable after the Realm is closed.
 */
package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;
import io.realm.nl_ixvoza_unlockscreen_data_model_CourseRealmProxyInterface;

public class Course implements RealmModel, nl_ixvoza_unlockscreen_data_model_CourseRealmProxyInterface {

    private long id;
    private String name;

    public Course() {
    }

    /**
     * A null source yields id 0 and a null name.
     */
    public Course(Course course) {
        if (course != null) {

            this.id = course.getId();
            this.name = course.getName();
        }
    }

    public Course(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Getters read through realmGet$id() and realmGet$name(); these must keep returning id and name.
     */
    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public String realmGet$name() {
		return name;
	}
}
