/*
 * Drives the settings screen: it loads courses through the repository, shows them as single-choice
 * rows or as an error panel with a retry button, and turns the lock on or off from a switch.
 * Choosing a row fetches that course's questions first and only then stores the preference and
 * checks the row. Turning the switch on requires a stored course and loaded questions, then the
 * overlay permission on Android 6 and later, before enableLock writes the setting and starts the
 * lock service. The helper listeners in this package call back into the package-private methods
 * and fields here.
 */
package nl.ixvoza.unlockscreen.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.data.model.Course;
import nl.ixvoza.unlockscreen.service.LockscreenService;
import nl.ixvoza.unlockscreen.service.LockscreenViewService;
import nl.ixvoza.unlockscreen.util.ActivityTransitions;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlockscreen.util.DialogUtils;
import nl.ixvoza.unlockscreen.util.NetworkUtils;
import nl.ixvoza.unlocktolearn.R;

/**
 * Settings {@link AppCompatActivity} of the lockscreen app. It contains the ON / OFF switch
 * with which the user can turn the lock on or off, and the list of courses to choose from.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult for the overlay settings screen and matched in
     * onActivityResult.
     */
    private static final int DRAW_OVER_OTHER_APP_PERMISSION = 1337;
    /**
     * Shared with RetryClickListener, which loads it on the first retry; non-null here means a
     * retry has started, and showLoadError cancels it.
     */
    Animation rotationAnimation;

    /**
     * Package-private so the dismiss listeners can switch it back off.
     */
    SwitchCompat lockSwitch;
    private LinearLayout coursesHolder;
    /**
     * The row radio button currently checked; markSelected uses it to uncheck the previous row by
     * hand.
     */
    private RadioButton selectedButton;
    private View coursesWrapper;
    private View errorLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        lockSwitch = (SwitchCompat) findViewById(R.id.switch_locksetting);
        final TextView lockWorkingText = (TextView) findViewById(R.id.settings_enabled_text);
        final CheckedChangeListener listener = new CheckedChangeListener(SettingsActivity.this, lockWorkingText);
        // The listener is attached before the stored state is applied, so whenever the stored
        // value changes the switch the listener runs; for an enabled lock this reruns the course
        // check and permission flow on each creation.
        lockSwitch.setOnCheckedChangeListener(listener);
        lockSwitch.setChecked(AppPreferences.isLockScreenEnabled());

        coursesHolder = (LinearLayout) findViewById(R.id.settings_courses_holder);
        errorLayout = findViewById(R.id.error_layout_include);
        coursesWrapper = findViewById(R.id.settings_courses_wrapper);

        // Every creation loads the course list, and any failure ends in showLoadError.
        loadCourses();
    }

    /**
     * <p>Validates that there is a course selected and that questions are loaded. When the user wants to enable
     * the lock the setup has to be correct before it is possible to activate the lock.</p>
     *
     * @return returns whether or not the setup is correct. Returns true if the lock can be enabled, otherwise false.
     */
    final boolean validateCourseSetup() {
        boolean result = false;

        // Checked in order: a missing preferred course is reported before missing questions, and
        // only one dialog is shown.
        if (AppPreferences.getPreferredCourse() == null) {
            DialogUtils.showDialogWithDismissListener(SettingsActivity.this, R.string.error_no_course_title, R.string.error_no_course_message, new NoCourseDismissListener(SettingsActivity.this));
        } else if (!QuizRepository.getInstance().hasQuestion()) {
            DialogUtils.showDialogWithDismissListener(SettingsActivity.this, R.string.error_no_questions_loaded_title, R.string.error_no_questions_loaded_msg, new NoQuestionsDismissListener(SettingsActivity.this));
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Enables the lock screen. Sets the enabled setting to true and schedules the next alarm.
     */
    private void enableLock() {
        // When called from the switch listener the switch is already on, so this does not fire the
        // listener again.
        lockSwitch.setChecked(true);
        AppPreferences.setLockScreenEnabled(true);
        startService(new Intent(SettingsActivity.this, LockscreenService.class));
        QuizRepository.getInstance().scheduleAlarm();
    }

    /**
     * Disables the lock screen. Sets the enabled setting to false and stops the lock services.
     */
    final void disableLock() {
        // If the switch was still on, for example after the overlay permission is refused, this
        // fires the listener, whose else branch calls disableLock once more and shows the disabled
        // text; the nested call changes nothing further.
        lockSwitch.setChecked(false);
        AppPreferences.setLockScreenEnabled(false);
        // Both services are stopped here, while enableLock starts only LockscreenService.
        stopService(new Intent(SettingsActivity.this, LockscreenViewService.class));
        stopService(new Intent(SettingsActivity.this, LockscreenService.class));
        QuizRepository.getInstance().scheduleAlarm();
    }

    /**
     * Request the overlay / draw on other app(system alert window) permission.
     * On Android 6+ devices this has be explicitly requested by the user or else the app will not
     * be able to show the overlay lockscreen view.
     */
    public void requestOverlayPermission() {
        // Overlay permission is granted at runtime only from API 23, where
        // Settings.canDrawOverlays exists; older versions enable the lock directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // Opens the system overlay settings page for this package; the user's choice is
                // read back in onActivityResult.
                final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, DRAW_OVER_OTHER_APP_PERMISSION);
            } else {
                enableLock();
            }
        } else {
            enableLock();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == DRAW_OVER_OTHER_APP_PERMISSION) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The result code is not used; the permission is checked again directly, and a
                // refusal turns the lock and the switch back off.
                if (Settings.canDrawOverlays(this)) {
                    enableLock();
                } else {
                    disableLock();
                }
            }
        } else {
            enableLock();
        }
    }

    /**
     * Populates the UI with the sorted list of available {@link Course}s. Sorting is
     * based on the case-insensitive alphabetical order of the {@link Course#getName()}.
     *
     * @param sortedList the sorted list of {@link Course}s
     */
    void populateCourses(final List<Course> sortedList) {
        // Any earlier error panel is hidden before the rows are rebuilt.
        showCourseList();
        final String preferredCourseName = AppPreferences.getPreferredCourse();
        // Rows are rebuilt from scratch so that a reload does not duplicate them.
        coursesHolder.removeAllViews();
        final int length = sortedList.size();
        boolean foundCourse = false;

        for (int i = 0; i < length; i++) {
            final Course course = sortedList.get(i);
            final View view = LayoutInflater.from(this).inflate(R.layout.settings_row_layout, coursesHolder, false);
            final RadioButton courseRadioButton = (RadioButton) view.findViewById(R.id.settings_row_radiobutton);
            final TextView title = (TextView) view.findViewById(R.id.settings_row_title);
            title.setText(course.getName());
            // The match ignores case: with preferred "math" and courses "Biology" and "MATH", only
            // the MATH row starts checked and becomes selectedButton.
            if (preferredCourseName != null && course.getName().equalsIgnoreCase(preferredCourseName)) {
                courseRadioButton.setChecked(true);
                foundCourse = true;
                selectedButton = courseRadioButton;
            }
            // Clicking anywhere on the row starts the selection; the radio button is checked only
            // after the questions load.
            view.setOnClickListener(new CourseClickListener(SettingsActivity.this, course, courseRadioButton));
            coursesHolder.addView(view);
        }

        // This includes an empty course list, after which validateCourseSetup refuses to enable
        // the lock.
        if (!foundCourse) {
            // no matching course was found, so the stored preference is cleared
            AppPreferences.setPreferredCourse(null);
        }
    }

    final List<Course> sortCourses(final List<Course> courses) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(courses, new CourseNameComparator(SettingsActivity.this));
        return courses;
    }

    final void loadCourses() {
        // The error panel is shown without a request only when the repository has no courses and
        // the network is down; otherwise the repository is asked and reports back through
        // CourseLoadCallback.
        if (!QuizRepository.getInstance().hasCourses() && !NetworkUtils.isNetworkAvailable()) {
            showLoadError();
        } else {
            QuizRepository.getInstance().loadCourses(new CourseLoadCallback(SettingsActivity.this));
        }
    }

    final void selectCourse(final String courseName, final RadioButton clickedRadioButton) {
        // The network is checked before fetching; when offline a dialog is shown and the selection
        // stays unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.showDialog(SettingsActivity.this, R.string.error_no_internet_connection_title, R.string.error_no_internet_connection_description);
        } else {
            QuizRepository.getInstance().fetchQuestion(courseName, new QuestionLoadCallback(SettingsActivity.this, courseName, clickedRadioButton));
        }
    }

    void markSelected(final RadioButton clickedRadioButton) {
        if (null != clickedRadioButton) {
            clickedRadioButton.setChecked(true);
            // Row radio buttons are checked one by one rather than through a group, so the
            // previous one is unchecked here to keep a single selection; reselecting the same
            // button leaves it checked.
            if (selectedButton != null && selectedButton != clickedRadioButton) {
                selectedButton.setChecked(false);
            }
            selectedButton = clickedRadioButton;
        }
    }

    final void showLoadError() {
        coursesWrapper.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        styleErrorViews();

        final TextView tryAgainBtnText = (TextView) errorLayout.findViewById(R.id.error_try_again_btn_text);
        tryAgainBtnText.setText(R.string.error_loading_courses_button);

        // A non-null animation means RetryClickListener spun the button and hid the label, so this
        // retry failed; the spin is stopped and the label restored.
        if (rotationAnimation != null) {
            rotationAnimation.cancel();
            tryAgainBtnText.setVisibility(View.VISIBLE);
        }

        final TextView txtErrorTitle = (TextView) errorLayout.findViewById(R.id.error_title);
        final TextView txtErrorMessage = (TextView) errorLayout.findViewById(R.id.error_description);

        // The message depends on the network state at this moment, not on why loading failed.
        if (!NetworkUtils.isNetworkAvailable()) {
            txtErrorMessage.setText(R.string.error_no_internet_connection_description);
            txtErrorTitle.setText(R.string.error_no_internet_connection_title);
        } else {
            txtErrorTitle.setText(R.string.error_loading_courses_title);
            txtErrorMessage.setText(R.string.error_loading_courses_message);
        }

        final ImageView refreshButton = (ImageView) errorLayout.findViewById(R.id.error_try_again_btn);
        // A new retry listener replaces the previous one each time the panel is shown.
        refreshButton.setOnClickListener(new RetryClickListener(SettingsActivity.this, tryAgainBtnText, refreshButton));
    }

    /**
     * Reapplies the error colors and the refresh icon each time the panel is shown.
     */
    private void styleErrorViews() {
        final TextView txtErrorTitle = (TextView) errorLayout.findViewById(R.id.error_title);
        final TextView txtErrorMessage = (TextView) errorLayout.findViewById(R.id.error_description);
        final TextView tryAgainBtnText = (TextView) errorLayout.findViewById(R.id.error_try_again_btn_text);

        txtErrorTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary));
        txtErrorMessage.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary));
        tryAgainBtnText.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary));

        final ImageView refreshButton = (ImageView) errorLayout.findViewById(R.id.error_try_again_btn);
        refreshButton.setBackground(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.red_circle));
        refreshButton.setImageResource(R.drawable.ic_refresh_red);
    }

    private void showCourseList() {
        coursesWrapper.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Up is routed through onBackPressed so it makes the same transitionRight call as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_explanation:
                // Opening the explanation screen slides left; its back handling slides right.
                startActivity(new Intent(SettingsActivity.this, ExplanationActivity.class));
                ActivityTransitions.transitionLeft(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling on every back press, including the up button.
        ActivityTransitions.transitionRight(this);
    }
}
