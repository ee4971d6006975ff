/*
 * Turns the settings switch back off when the dialog shown for a missing preferred course is
 * dismissed.
 */
package nl.ixvoza.unlockscreen.ui;

import android.content.DialogInterface;

class NoCourseDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity activity;

    NoCourseDismissListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.lockSwitch.setChecked(false);
    }
}
