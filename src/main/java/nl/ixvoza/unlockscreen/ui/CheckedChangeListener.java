/*
 * Reacts to the settings switch: a switch-on that passes the activity's course check shows the
 * enabled text and asks for overlay permission, and every other case disables the lock and shows
 * the disabled text.
 */
package nl.ixvoza.unlockscreen.ui;

import android.content.res.Resources;
import android.widget.CompoundButton;
import android.widget.TextView;

import nl.ixvoza.unlocktolearn.R;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView statusView;
    private final SettingsActivity activity;

    CheckedChangeListener(final SettingsActivity activity, final TextView statusView) {
        this.activity = activity;
        this.statusView = statusView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked && activity.validateCourseSetup()) {
            final Resources resources = activity.getResources();
            statusView.setText(resources.getText(R.string.settings_enabled_text));
            activity.requestOverlayPermission();
        } else {
            // Also reached when turning on fails validation, so the switch is pushed back to off
            // here.
            activity.disableLock();
            final Resources resources = activity.getResources();
            statusView.setText(resources.getText(R.string.settings_disabled_text));
        }
    }
}
