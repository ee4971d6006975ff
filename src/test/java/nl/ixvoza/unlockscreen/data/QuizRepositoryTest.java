/*
 * Robolectric tests of the repository's level bookkeeping and question choice, with preferences
 * and API client reset before each test. Each case seeds experience or level through
 * AppPreferences, calls the repository, and reads the outcome back from AppPreferences.
 */
package nl.ixvoza.unlockscreen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import nl.ixvoza.unlockscreen.TestSupport;
import nl.ixvoza.unlockscreen.data.model.Question;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class QuizRepositoryTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private final QuizRepository repository = QuizRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(server);
    }

    /**
     * A bare question with only an id and a level, enough for pickQuestion to choose by level.
     */
    private static Question question(long id, int difficulty) {
        Question question = new Question();
        question.setId(id);
        question.setDifficulty(difficulty);
        return question;
    }

    @Test
    public void adjustDifficultyKeepsExperienceAndLevelInBounds() {
        // Experience is expected to stay within 0 to 100. At 95, a right answer ends at 100 rather
        // than above it, and at 10 a wrong answer ends at 0 rather than below. Levels 3, 1 and 2
        // follow for 100, 0 and 50.
        int[][] cases = {
                // experience before, answered right (1) or wrong (0), experience after, level after
                {95, 1, 100, 3}, {10, 0, 0, 1}, {40, 1, 50, 2},
        };
        for (int[] c : cases) {
            AppPreferences.setExperience(c[0]);
            repository.adjustDifficulty(c[1] == 1);
            assertEquals(Arrays.toString(c), c[2], AppPreferences.getExperience());
            assertEquals(Arrays.toString(c), c[3], AppPreferences.getDifficulty());
        }
    }

    @Test
    public void pickQuestionPrefersLevelThenAnyThenNull() {
        assertNull(repository.pickQuestion());
        repository.saveQuestions(Arrays.asList(question(1, 1), question(2, 2), question(3, 1)));
        AppPreferences.setDifficulty(2);
        // The check runs ten times so that a random pick would show up, since only question 2 is
        // at level 2.
        for (int i = 0; i < 10; i++) {
            assertEquals(2, repository.pickQuestion().getId());
        }
        AppPreferences.setDifficulty(3);
        // No question is at level 3, so the pick must fall back to another level. Expecting id 4
        // counts on the second save leaving it as the only choice.
        repository.saveQuestions(Arrays.asList(question(4, 1)));
        assertEquals(4, repository.pickQuestion().getId());
    }
}
