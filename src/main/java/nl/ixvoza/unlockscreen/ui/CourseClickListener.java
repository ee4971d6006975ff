/*
 * Click handler for one course row: it keeps that row's course and radio button and hands the
 * course name and button to the activity, which loads the course's questions before marking the
 * row selected.
 */
package nl.ixvoza.unlockscreen.ui;

import android.view.View;
import android.widget.RadioButton;

import nl.ixvoza.unlockscreen.data.model.Course;

class CourseClickListener implements View.OnClickListener {
    private final Course course;
    private final RadioButton button;
    final SettingsActivity activity;

    CourseClickListener(final SettingsActivity activity, final Course course, final RadioButton button) {
        this.activity = activity;
        this.course = course;
        this.button = button;
    }

    @Override
    public void onClick(final View v) {
        activity.selectCourse(course.getName(), button);
    }
}
