package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;
import io.realm.h;

public class Course implements RealmModel, h {

    private long id;
    private String name;

    public Course() {
    }

    /**
     * A null source yields id 0 and a null name rather than failing.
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
     * Getters read through a() and b(); these must keep returning id and name.
     */
    public long getId() {
        return a();
    }

    public String getName() {
        return b();
    }

	@Override
	public long a() {
		return id;
	}

	@Override
	public void a(long id) {
		this.id = id;
	}

	@Override
	public void a(String name) {
		this.name = name;
	}

	@Override
	public String b() {
		return name;
	}
}
