/*
 * Plain holder for one answer option, an id and its text, stored by Realm as part of a Question;
 * the public getters read through the realmGet$ accessors.
 */
package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;
import io.realm.nl_ixvoza_unlockscreen_data_model_AnswerRealmProxyInterface;

public class Answer  implements RealmModel, nl_ixvoza_unlockscreen_data_model_AnswerRealmProxyInterface {

    private int id;
    private String text;

    public Answer() {
    }

    public Answer(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * A null source leaves id 0 and text null instead of failing, which Question's copy
     * constructor relies on for a missing answer.
     */
    public Answer(Answer answer) {
        if (answer != null) {

            this.id = answer.getId();
            this.text = answer.getText();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * Returns the id as decimal text, for example id 12 gives "12".
     */
    public String getIdString() {
        return String.valueOf(realmGet$id());
    }

    public String getText() {
        return realmGet$text();
    }

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public void realmSet$text(String text) {
		this.text = text;
	}

	@Override
	public String realmGet$text() {
		return text;
	}

}
