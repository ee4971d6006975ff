/*
 * Robolectric tests of the settings screen, the manifest's launcher activity, against a mock API
 * serving the courses history, Geo and Art plus one Geo question. Each test launches the activity
 * and waits for the course rows. It then drives rows, the lock switch, the menu and the error
 * layout, checking stored preferences, started and stopped services, alarms and dialogs. The
 * network type is set on the connectivity shadow because loading is expected to depend on being
 * offline, on mobile or on Wi-Fi.
 */
package nl.ixvoza.unlockscreen.ui;

import static nl.ixvoza.unlockscreen.TestSupport.blocks;
import static nl.ixvoza.unlockscreen.TestSupport.course;
import static nl.ixvoza.unlockscreen.TestSupport.idleFor;
import static nl.ixvoza.unlockscreen.TestSupport.idleUntil;
import static nl.ixvoza.unlockscreen.TestSupport.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import nl.ixvoza.unlockscreen.TestSupport;
import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.service.LockscreenService;
import nl.ixvoza.unlockscreen.service.LockscreenViewService;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlocktolearn.R;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset(server);
        TestSupport.courses = blocks(course(1, "history"), course(2, "Geo"), course(3, "Art"));
        TestSupport.questions = blocks(question(7, "Geo", 1, 3));
    }

    /** Starts the launcher activity of the manifest. */
    private SettingsActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SettingsActivity.class.getName(), launcher.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launcher).setup().get();
        // Waiting for rows covers the course load the activity starts on launch.
        idleUntil(() -> rows(activity).getChildCount() > 0);
        return activity;
    }

    private SettingsActivity launchWithCourseChosen() throws Exception {
        AppPreferences.setPreferredCourse("Geo");
        SettingsActivity activity = launch();
        // Row 1 is Geo because rows are sorted Art, Geo, history. Selecting it is expected to
        // download Geo's questions, awaited through hasQuestion.
        activity.selectCourse("Geo", radio(activity, 1));
        assertTrue(idleUntil(() -> QuizRepository.getInstance().hasQuestion()));
        return activity;
    }

    private static LinearLayout rows(SettingsActivity activity) {
        return activity.findViewById(R.id.settings_courses_holder);
    }

    private static String title(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RadioButton radio(SettingsActivity activity, int row) {
        return rows(activity).getChildAt(row).findViewById(R.id.settings_row_radiobutton);
    }

    /** Connects to a network of the type, or to none for -1. */
    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected NetworkInfo of the given type, or no active network at all for -1.
        shadowOf(connectivity).setActiveNetworkInfo(type >= 0 ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void launcherListsCoursesSortedWithPreferredChecked() throws Exception {
        // The course is stored in lower case, yet the Geo row is expected to be checked, so the
        // match ignores case.
        AppPreferences.setPreferredCourse("geo");
        SettingsActivity activity = launch();
        assertTrue(activity.findViewById(R.id.switch_locksetting) instanceof SwitchCompat);
        assertEquals(3, rows(activity).getChildCount());
        // Expected order Art, Geo, history, although the API lists history first.
        String[] names = {"Art", "Geo", "history"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], title(rows(activity).getChildAt(i), R.id.settings_row_title));
            assertEquals(i == 1, radio(activity, i).isChecked());
        }

        TestSupport.courses = blocks(course(1, "history"));
        network(ConnectivityManager.TYPE_MOBILE);
        View firstRow = rows(activity).getChildAt(0);
        // On mobile the reload is expected to rebuild the rows from the three cached courses, not
        // fetch the one-course list. The rows are new views, still three.
        activity.loadCourses();
        assertNotSame(firstRow, rows(activity).getChildAt(0));
        assertEquals(3, rows(activity).getChildCount());
        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the reload fetches the one-course list. Geo is gone from it, so the preferred
        // course is cleared.
        activity.loadCourses();
        assertTrue(idleUntil(() -> rows(activity).getChildCount() == 1));
        assertNull(AppPreferences.getPreferredCourse());
    }

    @Test
    public void noNetworkAndNoCacheShowsErrorAndRetryLoads() throws Exception {
        network(-1);
        // Built without the launch intent while offline with nothing cached, the activity shows
        // the no-internet error and hides the course list.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View error = activity.findViewById(R.id.error_layout_include);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_courses_wrapper).getVisibility());
        assertEquals(app.getString(R.string.error_no_internet_connection_title), title(error, R.id.error_title));
        assertEquals(app.getString(R.string.error_no_internet_connection_description), title(error, R.id.error_description));

        network(ConnectivityManager.TYPE_MOBILE);
        error.findViewById(R.id.error_try_again_btn).performClick();
        // The retry button's text is hidden straight after the click. Later the three courses fill
        // the rows and the error hides.
        assertEquals(View.GONE, error.findViewById(R.id.error_try_again_btn_text).getVisibility());
        idleFor(1000);
        assertTrue(idleUntil(() -> rows(activity).getChildCount() == 3));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void rowClickWithQuestionsChoosesCourse() throws Exception {
        AppPreferences.setPreferredCourse("Art");
        SettingsActivity activity = launch();
        // Row 1 is Geo. The choice is stored only after its questions arrive, which idleUntil
        // waits for, and the checked radio moves from Art to Geo.
        rows(activity).getChildAt(1).performClick();
        assertTrue(idleUntil(() -> "Geo".equals(AppPreferences.getPreferredCourse())));
        assertFalse(radio(activity, 0).isChecked());
        assertTrue(radio(activity, 1).isChecked());
        assertTrue(QuizRepository.getInstance().hasQuestion());
    }

    @Test
    public void rowClickWithoutQuestionsOrOfflineShowsDialog() throws Exception {
        AppPreferences.setPreferredCourse("Art");
        SettingsActivity activity = launch();
        // An empty question list makes choosing Geo fail: a no-questions dialog appears, and Art
        // stays both stored and checked.
        TestSupport.questions = blocks();
        rows(activity).getChildAt(1).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(app.getString(R.string.error_no_questions_loaded_title), latestDialogTitle());
        assertEquals("Art", AppPreferences.getPreferredCourse());
        assertTrue(radio(activity, 0).isChecked());

        network(-1);
        // Offline, the no-internet dialog is expected straight after the click, with no idling,
        // and the stored course is unchanged.
        rows(activity).getChildAt(2).performClick();
        assertEquals(app.getString(R.string.error_no_internet_connection_title), latestDialogTitle());
        assertEquals("Art", AppPreferences.getPreferredCourse());
    }

    @Test
    public void switchOnWithoutCourseShowsDialogAndTurnsOff() throws Exception {
        SettingsActivity activity = launch();
        SwitchCompat lockSwitch = activity.findViewById(R.id.switch_locksetting);
        // With no preferred course, turning the switch on shows the no-course dialog. After it is
        // dismissed, both the switch and the stored setting are off.
        lockSwitch.performClick();
        assertEquals(app.getString(R.string.error_no_course_title), latestDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(lockSwitch.isChecked());
        assertFalse(AppPreferences.isLockScreenEnabled());
    }

    @Test
    public void switchTurnsLockOnAndOff() throws Exception {
        SettingsActivity activity = launchWithCourseChosen();
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat lockSwitch = activity.findViewById(R.id.switch_locksetting);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // With overlay permission, turning on stores the setting, starts LockscreenService,
        // schedules one alarm and shows the enabled text.
        lockSwitch.performClick();
        assertTrue(AppPreferences.isLockScreenEnabled());
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(app.getString(R.string.settings_enabled_text), title(activity.getWindow().getDecorView(), R.id.settings_enabled_text));

        // Turning off stops the view service, then the lock service, in that order, and leaves no
        // alarm.
        lockSwitch.performClick();
        assertFalse(AppPreferences.isLockScreenEnabled());
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void deniedOverlayPermissionTurnsLockOff() throws Exception {
        SettingsActivity activity = launchWithCourseChosen();
        ShadowSettings.setCanDrawOverlays(false);
        SwitchCompat lockSwitch = activity.findViewById(R.id.switch_locksetting);
        lockSwitch.performClick();
        // Without overlay permission the switch asks for it through
        // ACTION_MANAGE_OVERLAY_PERMISSION. A cancelled result turns the switch off and starts no
        // service.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(lockSwitch.isChecked());
        assertFalse(AppPreferences.isLockScreenEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void menuOpensExplanation() throws Exception {
        SettingsActivity activity = launch();
        // The menu item opens the explanation with slide_left_in, and back finishes it with
        // slide_right_out.
        shadowOf(activity).clickMenuItem(R.id.action_explanation);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExplanationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.anim.slide_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        ExplanationActivity explanation = Robolectric.buildActivity(ExplanationActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.explanation_title), title(explanation.getWindow().getDecorView(), R.id.toolbar_title));
        explanation.onBackPressed();
        assertTrue(explanation.isFinishing());
        assertEquals(R.anim.slide_right_out, shadowOf(explanation).getPendingTransitionExitAnimationResourceId());
    }
}
