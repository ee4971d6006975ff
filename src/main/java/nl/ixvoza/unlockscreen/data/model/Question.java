package nl.ixvoza.unlockscreen.data.model;

import io.realm.RealmModel;
import io.realm.o;

/**
 * Getters and setters go through the overloaded single-letter methods; which field a setter writes
 * depends on the argument type.
 */
public class Question implements RealmModel, o {
    private long id;
    /**
     * pickQuestion matches this against the stored level, which is 1 to 3.
     */
    private int difficulty;
    private int position;
    private String explanation;
    private Answer answer1;
    private Answer answer2;
    private Answer answer3;
    private Answer answer4;
    private String text;

    public Question() {
    }

    /**
     * Answers are copied into new objects, so a missing answer becomes an Answer with id 0 and
     * null text, never null.
     */
    public Question(Question question) {
        if (question != null) {

            this.id = question.getId();
            this.difficulty = question.getDifficulty();
            this.position = question.getPosition();
            this.explanation = question.getExplanation();
            this.answer1 = new Answer(question.getAnswer1());
            this.answer2 = new Answer(question.getAnswer2());
            this.answer3 = new Answer(question.getAnswer3());
            this.answer4 = new Answer(question.getAnswer4());
            this.text = question.getText();
        }
    }

    public long getId() {
        return a();
    }

    /**
     * Resolves to a(long); an int argument would pick a(int) and set difficulty instead.
     */
    public void setId(long id) {
		a(id);
    }

    public int getDifficulty() {
        return b();
    }

    public void setDifficulty(int difficulty) {
		a(difficulty);
    }

    public int getPosition() {
        return c();
    }

    /**
     * b(int) writes position though b() returns difficulty, and b(String) writes explanation;
     * letters don't pair getters with setters.
     */
    public void setPosition(int position) {
		b(position);
    }

    public String getExplanation() {
        return f();
    }

    public void setExplanation(String explanation) {
		b(explanation);
    }

    /**
     * g() through j() return answers 1 to 4 in order.
     */
    public Answer getAnswer1() {
        return g();
    }

    public void setAnswer1(Answer answer1) {
		a(answer1);
    }

    public Answer getAnswer2() {
        return h();
    }

    public void setAnswer2(Answer answer2) {
		b(answer2);
    }

    public Answer getAnswer3() {
        return i();
    }

    public void setAnswer3(Answer answer3) {
		c(answer3);
    }

    public Answer getAnswer4() {
        return j();
    }

    public void setAnswer4(Answer answer4) {
		d(answer4);
    }

    public String getText() {
        return e();
    }

    public void setText(String text) {
		a(text);
    }

	@Override
	public long a() {
		return id;
	}

	@Override
	public void a(int difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public void a(long id) {
		this.id = id;
	}

	@Override
	public void a(String text) {
		this.text = text;
	}

	@Override
	public void a(Answer answer1) {
		this.answer1 = answer1;
	}

	@Override
	public int b() {
		return difficulty;
	}

	@Override
	public void b(int position) {
		this.position = position;
	}

	@Override
	public void b(String explanation) {
		this.explanation = explanation;
	}

	@Override
	public void b(Answer answer2) {
		this.answer2 = answer2;
	}

	@Override
	public int c() {
		return position;
	}

	@Override
	public void c(Answer answer3) {
		this.answer3 = answer3;
	}

	@Override
	public void d(Answer answer4) {
		this.answer4 = answer4;
	}

	@Override
	public String e() {
		return text;
	}

	@Override
	public String f() {
		return explanation;
	}

	@Override
	public Answer g() {
		return answer1;
	}

	@Override
	public Answer h() {
		return answer2;
	}

	@Override
	public Answer i() {
		return answer3;
	}

	@Override
	public Answer j() {
		return answer4;
	}
}
