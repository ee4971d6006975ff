/*
 * Turns the settings switch back off when the dialog shown because the repository has no questions
 * is dismissed.
 */
package nl.ixvoza.unlockscreen.ui;

import android.content.DialogInterface;

class NoQuestionsDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity activity;

    NoQuestionsDismissListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.lockSwitch.setChecked(false);
    }
}
