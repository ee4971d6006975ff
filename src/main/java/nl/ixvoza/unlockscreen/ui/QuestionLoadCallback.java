/*
 * Finishes a course selection once the repository has fetched that course's questions: only a
 * non-empty result stores the course as preferred and checks its radio button, while an empty,
 * null or failed result shows the no-questions dialog and leaves the previous choice in place.
 */
package nl.ixvoza.unlockscreen.ui;

import android.util.SparseArray;
import android.widget.RadioButton;

import nl.ixvoza.unlockscreen.data.DataCallback;
import nl.ixvoza.unlockscreen.data.model.Question;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlockscreen.util.DialogUtils;
import nl.ixvoza.unlocktolearn.R;

class QuestionLoadCallback implements DataCallback<Question> {
    final SettingsActivity activity;
    final String courseName;
    final RadioButton button;

    QuestionLoadCallback(final SettingsActivity activity, final String courseName, final RadioButton button) {
        this.activity = activity;
        this.courseName = courseName;
        this.button = button;
    }

    @Override
    public void onSuccess(final SparseArray<Question> questions) {
        // Null and zero-size results are handled exactly like a load error.
        if (questions == null || questions.size() == 0) {
            DialogUtils.showDialog(activity, R.string.error_no_questions_loaded_title, R.string.error_no_questions_loaded_msg);
        } else {
            AppPreferences.setPreferredCourse(courseName);
            activity.markSelected(button);
        }
    }

    @Override
    public void onError() {
        DialogUtils.showDialog(activity, R.string.error_no_questions_loaded_title, R.string.error_no_questions_loaded_msg);
    }
}
