package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;

public class Answer  implements RealmModel, io.realm.c {

    private int id;
    private String text;

    public Answer() {
    }

    public Answer(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * A null source yields id 0 and null text rather than failing; Question copies rely on this.
     */
    public Answer(Answer answer) {
        if (answer != null) {

            this.id = answer.getId();
            this.text = answer.getText();
        }
    }

    public int getId() {
        return a();
    }

    /**
     * Decimal form of the id, e.g. 7 gives "7".
     */
    public String getIdString() {
        return String.valueOf(a());
    }

    public String getText() {
        return b();
    }

	@Override
	public int a() {
		return id;
	}

	@Override
	public void a(int id) {
		this.id = id;
	}

	@Override
	public void a(String text) {
		this.text = text;
	}

	@Override
	public String b() {
		return text;
	}

}
