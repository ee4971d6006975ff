/*
 * Robolectric tests of downloads from intent service to result receiver, against a mock API
 * serving two courses and one Geo question. Started service intents are run by hand, and each
 * result code is appended to codes. A test therefore checks the order of reports as well as what
 * the repository cached. Tests change later responses by swapping TestSupport's static response
 * bodies.
 */
package nl.ixvoza.unlockscreen.network;

import static nl.ixvoza.unlockscreen.TestSupport.blocks;
import static nl.ixvoza.unlockscreen.TestSupport.course;
import static nl.ixvoza.unlockscreen.TestSupport.idleUntil;
import static nl.ixvoza.unlockscreen.TestSupport.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import nl.ixvoza.unlockscreen.TestSupport;
import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.data.model.Course;
import nl.ixvoza.unlockscreen.data.model.Question;
import nl.ixvoza.unlockscreen.receivers.DownloadScheduleReceiver;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Result codes in arrival order. A test clears the list before counting a new round.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final DownloadResultReceiver receiver = new DownloadResultReceiver();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset(server);
        TestSupport.courses = blocks(course(1, "Geo"), course(2, "Art"));
        TestSupport.questions = blocks(question(7, "Geo", 2, 3));
        AppPreferences.setPreferredCourse("Geo");
        receiver.setListener((resultCode, resultData) -> codes.add(resultCode));
    }

    /** Handles the download service's started intents as Android would. */
    private void runStartedDownloads() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(DownloadIntentService.class.getName(), intent.getComponent().getClassName());
            // Calling onHandleIntent directly runs the download on the test thread. The loop goes
            // on until no started intent is left.
            Robolectric.buildService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        }
    }

    /** Downloads the courses, then the questions, each reporting to the receiver. */
    private void downloadBoth() throws Exception {
        DownloadIntentService.startDownloadAll(receiver);
        runStartedDownloads();
        // Each download reports two codes and the count is cumulative, so the question step waits
        // for four.
        assertTrue(idleUntil(() -> codes.size() == 2));
        DownloadIntentService.startCourseDownload("Geo", receiver);
        runStartedDownloads();
        assertTrue(idleUntil(() -> codes.size() == 4));
    }

    @Test
    public void scheduledBroadcastDownloadsCoursesAndQuestions() throws Exception {
        // An explicit broadcast reaches the schedule receiver, and idling the main looper delivers
        // it before its started services are run.
        app.sendBroadcast(new Intent(app, DownloadScheduleReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedDownloads();
        assertTrue(idleUntil(() -> QuizRepository.getInstance().hasCourses() && QuizRepository.getInstance().hasQuestion()));
        assertEquals("question 7", QuizRepository.getInstance().pickQuestion().getExplanation());
        // The first two recorded requests, joined, must hold the course listing and the Geo
        // question listing, in either order.
        String queries = server.takeRequest().getRequestUrl().query() + " " + server.takeRequest().getRequestUrl().query();
        assertTrue(queries.contains("template=course") && queries.contains("template=question&showRelations=1&type=Geo"));

        downloadBoth();
        // Only downloadBoth's four reports are expected, so the scheduled round sent none to this
        // receiver.
        assertEquals(List.of(0, 1, 0, 3), codes);
    }

    @Test
    public void failedDownloadsReportErrorsAndHttpErrorsKeepCache() throws Exception {
        downloadBoth();
        // A null body makes the mock server answer 500 for both listings.
        TestSupport.courses = null;
        TestSupport.questions = null;
        codes.clear();
        downloadBoth();
        // An HTTP 500 is expected to report the same codes as a success and to keep the cached
        // courses and question.
        assertEquals(List.of(0, 1, 0, 3), codes);
        assertTrue(QuizRepository.getInstance().hasCourses() && QuizRepository.getInstance().hasQuestion());

        // With the server shut down the requests cannot connect. The second code of each download
        // changes from 1 and 3 to 2 and 4.
        server.shutdown();
        codes.clear();
        downloadBoth();
        assertEquals(List.of(0, 2, 0, 4), codes);
    }

    @Test
    public void requestsCarryAuthHashAcceptAndUserAgent() throws Exception {
        // Newer Android versions have no SHA-512 in the "BC" provider.
        java.security.Provider bouncyCastle = java.security.Security.getProvider("BC");
        // Restoring the provider in finally keeps its removal from reaching later tests in the
        // same process.
        java.security.Security.removeProvider("BC");
        try {
            downloadBoth();
        } finally {
            java.security.Security.addProvider(bouncyCastle);
        }
        RecordedRequest request = server.takeRequest();
        assertEquals("application/json", request.getHeader("Accept"));
        assertTrue(request.getHeaders().values("User-Agent").contains(
                "Acme UnlockApp/1.0 production (Android; SDK: " + android.os.Build.VERSION.SDK_INT + ")"));
        // The header reads hash=…,consumer=…,nonce=… in that order, and each part is cut after its
        // key.
        String[] parts = request.getHeader("X-Auth-Hash").split(",");
        String hash = parts[0].substring("hash=".length());
        String consumer = parts[1].substring("consumer=".length());
        String nonce = parts[2].substring("nonce=".length());
        byte[] digest = MessageDigest.getInstance("SHA-512").digest((nonce + consumer + "YOUR_API_SECRET").getBytes("UTF-8"));
        // %0128x pads the hex to 128 digits, two per digest byte, so a digest starting with a zero
        // byte keeps its leading zeros. Signum 1 keeps the number non-negative.
        assertEquals(String.format("%0128x", new BigInteger(1, digest)), hash);
        assertEquals(128, nonce.length());
    }

    @Test
    public void parsersStopAtQuestionsAndFillQuestionFields() {
        // A question block sits between two courses, yet only the first course is expected, so
        // course parsing stops at a question.
        List<Course> courses = GsonProvider.getGson().fromJson(
                blocks(course(1, "Geo"), question(7, "Geo", 2, 3), course(2, "Art")), new CourseListTypeToken().getType());
        assertEquals(1, courses.size());
        assertEquals(1, courses.get(0).getId());
        assertEquals("Geo", courses.get(0).getName());

        List<Question> questions = GsonProvider.getGson().fromJson(
                blocks(question(7, "Geo", 2, 3)), new QuestionListTypeToken().getType());
        Question question = questions.get(0);
        assertEquals(7, question.getId());
        // correct_answer lands in position, the question text in explanation, and the course name
        // in text.
        assertEquals(3, question.getPosition());
        assertEquals(2, question.getDifficulty());
        assertEquals("question 7", question.getExplanation());
        assertEquals("Geo", question.getText());
        assertEquals("answer 4", question.getAnswer4().getText());
        assertEquals(1, question.getAnswer1().getId());
    }
}
