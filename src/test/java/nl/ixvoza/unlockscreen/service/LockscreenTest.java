/*
 * Robolectric tests of the lock screen overlay, driven as a user would. Questions are cached
 * through the repository's own download from the mock API, then LockscreenViewService is built and
 * started. The overlay is looked up among the window manager's added views. Drags and taps are
 * sent through the overlay's root at a target's centre. Outcomes are read from AppPreferences,
 * view state, the vibrator and the last line logged by VodafoneApp.onUnlocked. Each test starts
 * with Geo as the course and the lock enabled.
 */
package nl.ixvoza.unlockscreen.service;

import static nl.ixvoza.unlockscreen.TestSupport.blocks;
import static nl.ixvoza.unlockscreen.TestSupport.idleFor;
import static nl.ixvoza.unlockscreen.TestSupport.idleUntil;
import static nl.ixvoza.unlockscreen.TestSupport.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import nl.ixvoza.unlockscreen.TestSupport;
import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlockscreen.views.AnswerView;
import nl.ixvoza.unlocktolearn.R;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset(server);
        AppPreferences.setPreferredCourse("Geo");
        AppPreferences.setLockScreenEnabled(true);
    }

    /** Caches the questions through the app's own download. */
    private void cache(String... questions) throws Exception {
        TestSupport.questions = blocks(questions);
        // idleUntil lets the main looper run until the repository holds a question. The assertion
        // fails if none arrives within 5 s.
        QuizRepository.getInstance().fetchQuestion("Geo", null);
        assertTrue(idleUntil(() -> QuizRepository.getInstance().hasQuestion()));
    }

    private LockscreenViewService startOverlay() {
        // create and startCommand run onCreate and onStartCommand with start id 1, and together
        // they put the overlay into the window manager.
        return Robolectric.buildService(LockscreenViewService.class,
                new Intent(app, LockscreenViewService.class)).create().startCommand(0, 1).get();
    }

    private List<View> overlays() {
        // The shadow lists each view added and not yet removed, so an empty list means the overlay
        // was taken down.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private View overlay() {
        // A single overlay is required, so a leftover or doubled window fails the test where it is
        // first looked up.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    private AnswerView answer(String id) {
        // Answers are found by tag, not by corner: the test expects the tag to hold the answer's
        // number, so answer("3") finds whichever corner shows "answer 3".
        int[] ids = {R.id.answer_topleft, R.id.answer_topright, R.id.answer_bottomleft, R.id.answer_bottomright};
        for (int viewId : ids) {
            AnswerView view = overlay().findViewById(viewId);
            if (id.equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("no answer " + id);
    }

    /** The centre of the view in its window, where Android's touches and drops are aimed. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Location in window plus half the size. A 100 by 40 view at (20, 300) gives (70, 320).
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Touches the answer, which starts its drag, and drops it on the target's centre through the overlay's root. */
    private static void drag(View answer, View target) {
        long now = SystemClock.uptimeMillis();
        // The answer must consume ACTION_DOWN, the touch the test relies on to start its drag.
        assertTrue(answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        ClipData data = ClipData.newPlainText("", (CharSequence) answer.getTag());
        float[] at = centre(target);
        // Drag events are built by hand in the order start, drop, end. Each names the dragged
        // answer as local state and is aimed at the target's centre. Only the drop carries
        // ClipData, which holds the answer's tag.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setLocalState(answer).setX(at[0]).setY(at[1])
                    .setClipData(action == DragEvent.ACTION_DROP ? data : null).build();
            target.getRootView().dispatchDragEvent(event);
        }
    }

    /** Taps the view's centre through the overlay's root, as Android delivers a tap. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float[] at = centre(view);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Down and up are sent to the root rather than to the view, so dispatch finds the view by
        // position.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    private static String unlockLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VodafoneApp");
        // Null when onUnlocked has not logged yet, otherwise its latest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void screenOffShowsLockscreenAndKeyguardIsSetAside() {
        // The service is started twice, and the one view-service start asserted below shows that
        // the second start does not double the response to screen off.
        LockscreenService service = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1).startCommand(0, 2).get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A 10 ms idle delivers the broadcast on the main looper.
        idleFor(10);
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock is expected to be disabled while the service runs and enabled again by
        // onDestroy.
        assertFalse(shadowOf(keyguard.newKeyguardLock(Context.KEYGUARD_SERVICE)).isEnabled());
        service.onDestroy();
        assertTrue(shadowOf(keyguard.newKeyguardLock(Context.KEYGUARD_SERVICE)).isEnabled());
    }

    @Test
    public void rightAnswerDroppedOnUnlockViewUnlocks() throws Exception {
        // Level 1 with correct_answer 3, so answer 3 is the right one.
        cache(question(7, "Geo", 1, 3));
        startOverlay();
        assertEquals("Geo", ((TextView) overlay().findViewById(R.id.course_text)).getText().toString());
        assertEquals("question 7", ((TextView) overlay().findViewById(R.id.question_text)).getText().toString());
        assertEquals("answer 3", answer("3").getText().toString());

        drag(answer("3"), overlay().findViewById(R.id.unlock_view));
        assertTrue(unlockLog().startsWith("unlocked: gaveUp=false"));
        // Experience starts at 0 after the reset, and a right answer brings it to 10.
        assertEquals(10, AppPreferences.getExperience());
        idleFor(1000);
        // The overlay goes only after a delay, which 1000 ms of idling covers.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void wrongAnswersFadeThenHighlightRightOneAndMoveOn() throws Exception {
        cache(question(7, "Geo", 1, 3));
        // Starting at 50, each wrong answer costs 20: first to 30, then to 10.
        AppPreferences.setExperience(50);
        startOverlay();
        View unlockView = overlay().findViewById(R.id.unlock_view);

        drag(answer("1"), unlockView);
        idleFor(1000);
        // A wrong answer fades out, and the phone vibrates for 200 ms with nothing unlocked.
        assertEquals(View.INVISIBLE, answer("1").getVisibility());
        assertEquals(30, AppPreferences.getExperience());
        assertEquals(200, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNull(unlockLog());

        drag(answer("2"), unlockView);
        assertEquals(10, AppPreferences.getExperience());
        // After the second wrong answer the answers are disabled and stay so 2 s later. After 4 s
        // in all, the only cached question is back with every answer visible and enabled.
        assertFalse(answer("4").isEnabled());
        idleFor(2000);
        assertFalse(answer("4").isEnabled());
        idleFor(2000);
        for (String id : new String[] {"1", "2", "3", "4"}) {
            assertEquals(View.VISIBLE, answer(id).getVisibility());
            assertTrue(answer(id).isEnabled());
        }

        drag(answer("1"), unlockView);
        drag(answer("2"), unlockView);
        // Clicking the overlay's root after two wrong answers skips the wait, so the answers are
        // back at once.
        overlay().findViewById(R.id.unlock_root).performClick();
        assertTrue(answer("4").isEnabled());
        assertEquals(View.VISIBLE, answer("1").getVisibility());
        assertNull(unlockLog());
    }

    @Test
    public void threeQuickTapsGiveUp() throws Exception {
        cache(question(7, "Geo", 1, 3));
        startOverlay();
        View unlockView = overlay().findViewById(R.id.unlock_view);
        tap(unlockView);
        tap(unlockView);
        // The 350 ms gap restarts the count. Taps at 350, 600 and 850 ms are 250 ms apart, so the
        // first two log nothing and the third gives up.
        idleFor(350);
        tap(unlockView);
        idleFor(250);
        tap(unlockView);
        assertNull(unlockLog());
        idleFor(250);
        tap(unlockView);
        // gaveUp=true marks giving up, where a right answer logs false.
        assertTrue(unlockLog().startsWith("unlocked: gaveUp=true"));
        idleFor(1000);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void noQuestionShowsErrorThatUnlocksAndRetries() throws Exception {
        // Nothing is cached, so the overlay shows its error layout in place of a question.
        startOverlay();
        View error = overlay().findViewById(R.id.error_layout_include);
        assertEquals(View.VISIBLE, error.getVisibility());
        View unlock = error.findViewById(R.id.error_unlock_view);
        // Three immediate taps on the error's unlock view give up.
        tap(unlock);
        tap(unlock);
        tap(unlock);
        assertTrue(unlockLog().startsWith("unlocked: gaveUp=true"));
        idleFor(1000);
        assertTrue(overlays().isEmpty());

        // A new overlay after the first was removed. Its retry downloads the question now served
        // and hides the error.
        startOverlay();
        TestSupport.questions = blocks(question(7, "Geo", 1, 3));
        overlay().findViewById(R.id.error_try_again_btn).performClick();
        assertTrue(idleUntil(() -> overlay().findViewById(R.id.error_layout_include).getVisibility() == View.GONE));
        assertEquals("question 7", ((TextView) overlay().findViewById(R.id.question_text)).getText().toString());
    }

    @Test
    public void ringingCallHidesOverlayAndIdleShowsNextQuestion() throws Exception {
        cache(question(7, "Geo", 1, 3));
        startOverlay();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call removes the overlay within 1000 ms. Going back to idle shows the cached
        // question again, checked without idling.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0612345678");
        idleFor(1000);
        assertTrue(overlays().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals("question 7", ((TextView) overlay().findViewById(R.id.question_text)).getText().toString());
    }

    @Test
    public void bootStartsLockOnlyWhenAllIsSet() throws Exception {
        // Each direct onReceive lacks one condition: first a cached question, then overlay
        // permission, then the lock setting. None may start a service.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        new nl.ixvoza.unlockscreen.receivers.BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        cache(question(7, "Geo", 1, 3));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        new nl.ixvoza.unlockscreen.receivers.BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        AppPreferences.setLockScreenEnabled(false);
        new nl.ixvoza.unlockscreen.receivers.BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        AppPreferences.setLockScreenEnabled(true);
        // The last case is a real broadcast limited to the app's package. It must start
        // LockscreenService and schedule one alarm.
        app.sendBroadcast(boot.setPackage(app.getPackageName()));
        idleFor(10);
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
