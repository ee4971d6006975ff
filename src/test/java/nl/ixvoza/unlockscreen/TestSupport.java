package nl.ixvoza.unlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.ixvoza.unlockscreen.network.ApiClient;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Helpers of the tests: a fresh app state, a mock blocks API and the main looper.
 */
public final class TestSupport {

    /** The courses and the questions of every course that the mock API serves; null answers 500. */
    public static String courses = "{\"blocks\":[]}";
    public static String questions = "{\"blocks\":[]}";

    /**
     * Robolectric keeps statics between tests: drops the app's cached preferences and API client,
     * and points the API at the server.
     */
    public static void reset(MockWebServer server) throws Exception {
        for (Field field : new Field[] {AppPreferences.class.getDeclaredField("preferences"), ApiClient.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        courses = "{\"blocks\":[]}";
        questions = "{\"blocks\":[]}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = "course".equals(request.getRequestUrl().queryParameter("template")) ? courses : questions;
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        System.setProperty("api.base.url", server.url("/lock/api/").toString());
    }

    public static String course(long id, String name) {
        return "{\"block_id\":" + id + ",\"name\":\"" + name + "\"}";
    }

    /** A question whose answers read "answer 1" to "answer 4". */
    public static String question(long id, String course, int difficulty, int correctAnswer) {
        return "{\"block_id\":" + id + ",\"correct_answer\":" + correctAnswer + ",\"difficulty\":" + difficulty
                + ",\"question\":\"question " + id + "\",\"answer1\":\"answer 1\",\"answer2\":\"answer 2\""
                + ",\"answer3\":\"answer 3\",\"answer4\":\"answer 4\",\"course\":{\"name\":\"" + course + "\"}}";
    }

    public static String blocks(String... blocks) {
        return "{\"blocks\":[" + String.join(",", blocks) + "]}";
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
