/*
 * Realm-stored quiz question holding an id, difficulty, position, explanation, question text and
 * four Answer objects. QuizRepository queries it by difficulty and copies every result with the
 * copy constructor before closing the Realm, so callers only hold plain objects that outlive the
 * database session.
 */
package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;
import io.realm.nl_ixvoza_unlockscreen_data_model_QuestionRealmProxyInterface;

/**
 * Getters and setters go through the realmGet$ and realmSet$ accessors of each field.
 */
public class Question implements RealmModel, nl_ixvoza_unlockscreen_data_model_QuestionRealmProxyInterface {
    private long id;
    /**
     * Matched by name in pickQuestion's equalTo("difficulty", ...) query, so renaming this field
     * breaks that filter; adjustDifficulty keeps the requested value between 1 and 3.
     */
    private int difficulty;
    private int position;
    private String explanation;
    /**
     * Four fixed answer slots, each a link to an Answer object that copyToRealm stores along with
     * the question.
     */
    private Answer answer1;
    private Answer answer2;
    private Answer answer3;
    private Answer answer4;
    private String text;

    public Question() {
    }

    /**
     * Copies a managed question into a plain one; each answer goes into a new Answer rather than
     * being shared, so the copy keeps no reference to Realm-managed data.
     */
    public Question(Question question) {
        // A null source leaves every field at its default: zero numbers, null text and null
        // answers.
        if (question != null) {

            this.id = question.getId();
            this.difficulty = question.getDifficulty();
            this.position = question.getPosition();
            this.explanation = question.getExplanation();
            // A missing answer in the source becomes an Answer with id 0 and null text, never
            // null.
            this.answer1 = new Answer(question.getAnswer1());
            this.answer2 = new Answer(question.getAnswer2());
            this.answer3 = new Answer(question.getAnswer3());
            this.answer4 = new Answer(question.getAnswer4());
            this.text = question.getText();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
		realmSet$id(id);
    }

    public int getDifficulty() {
        return realmGet$difficulty();
    }

    public void setDifficulty(int difficulty) {
		realmSet$difficulty(difficulty);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
		realmSet$position(position);
    }

    public String getExplanation() {
        return realmGet$explanation();
    }

    public void setExplanation(String explanation) {
		realmSet$explanation(explanation);
    }

    public Answer getAnswer1() {
        return realmGet$answer1();
    }

    public void setAnswer1(Answer answer1) {
		realmSet$answer1(answer1);
    }

    public Answer getAnswer2() {
        return realmGet$answer2();
    }

    public void setAnswer2(Answer answer2) {
		realmSet$answer2(answer2);
    }

    public Answer getAnswer3() {
        return realmGet$answer3();
    }

    public void setAnswer3(Answer answer3) {
		realmSet$answer3(answer3);
    }

    public Answer getAnswer4() {
        return realmGet$answer4();
    }

    public void setAnswer4(Answer answer4) {
		realmSet$answer4(answer4);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
		realmSet$text(text);
    }

	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public void realmSet$difficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$text(String text) {
		this.text = text;
	}

	@Override
	public void realmSet$answer1(Answer answer1) {
		this.answer1 = answer1;
	}

	@Override
	public int realmGet$difficulty() {
		return difficulty;
	}

	@Override
	public void realmSet$position(int position) {
		this.position = position;
	}

	@Override
	public void realmSet$explanation(String explanation) {
		this.explanation = explanation;
	}

	@Override
	public void realmSet$answer2(Answer answer2) {
		this.answer2 = answer2;
	}

	@Override
	public int realmGet$position() {
		return position;
	}

	@Override
	public void realmSet$answer3(Answer answer3) {
		this.answer3 = answer3;
	}

	@Override
	public void realmSet$answer4(Answer answer4) {
		this.answer4 = answer4;
	}

	@Override
	public String realmGet$text() {
		return text;
	}

	@Override
	public String realmGet$explanation() {
		return explanation;
	}

	@Override
	public Answer realmGet$answer1() {
		return answer1;
	}

	@Override
	public Answer realmGet$answer2() {
		return answer2;
	}

	@Override
	public Answer realmGet$answer3() {
		return answer3;
	}

	@Override
	public Answer realmGet$answer4() {
		return answer4;
	}
}
