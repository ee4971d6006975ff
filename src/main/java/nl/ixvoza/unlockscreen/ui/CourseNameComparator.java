/*
 * Orders courses by name, ignoring case, for the activity's course list sort.
 */
package nl.ixvoza.unlockscreen.ui;

import java.util.Comparator;

import nl.ixvoza.unlockscreen.data.model.Course;

class CourseNameComparator implements Comparator<Course> {
    final SettingsActivity activity;

    CourseNameComparator(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(final Course lhs, final Course rhs) {
        return compareCourses(lhs, rhs);
    }

    /**
     * A null course sorts before a non-null one and two nulls are equal; if either name is null
     * the pair counts as equal. Example: "apple" against "Banana" gives a negative result, so
     * apple comes first.
     */
    public int compareCourses(final Course lhs, final Course rhs) {
        int result = 1;
        if (lhs == null ^ rhs == null) {
            result = (lhs == null) ? -1 : 1;
        } else if (lhs == null && rhs == null) {
            result = 0;
        } else if (lhs.getName() != null && rhs.getName() != null) {
            result = lhs.getName().compareToIgnoreCase(rhs.getName());
        } else {
            // we don't know how to compare them, return 0
            result = 0;
        }
        return result;
    }
}
