/*
 * Receives the repository's course results: on success the sparse array is flattened to a list,
 * sorted by name and shown as rows, and on failure the activity shows its retryable error layout.
 */
package nl.ixvoza.unlockscreen.ui;

import android.util.SparseArray;

import nl.ixvoza.unlockscreen.data.DataCallback;
import nl.ixvoza.unlockscreen.data.model.Course;
import nl.ixvoza.unlockscreen.util.DeviceSecurity;

class CourseLoadCallback implements DataCallback<Course> {
    final SettingsActivity activity;

    CourseLoadCallback(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final SparseArray<Course> data) {
        activity.populateCourses(activity.sortCourses(DeviceSecurity.sparseArrayToList(data)));
    }

    @Override
    public void onError() {
        activity.showLoadError();
    }
}
