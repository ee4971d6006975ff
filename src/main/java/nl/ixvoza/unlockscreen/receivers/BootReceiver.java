/*
 * Starts the lock screen service when a broadcast arrives, provided the user has enabled it, a
 * preferred course is set and the repository has a question. Starting also schedules the
 * repository's alarm. On Android M and later the overlay permission must also be granted,
 * otherwise nothing starts.
 */
package nl.ixvoza.unlockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.service.LockscreenService;
import nl.ixvoza.unlockscreen.util.AppPreferences;

public class BootReceiver extends BroadcastReceiver {

    private static final String logTag = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The preference is re-checked on each broadcast, so disabling it stops later starts.
        if (AppPreferences.isLockScreenEnabled()) {
            startLockscreenIfAllowed(context);
        }

        // USER_PRESENT is only logged; the start attempt above has already run for whatever action
        // arrived.
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Log.i(logTag, "onReceive: ACTION_USER_PRESENT");
        }

    }

    private void startLockscreenService(Context context) {
        // The enabled flag is checked again here because startLockscreenIfAllowed is public and
        // can be reached without the check in onReceive.
        if (AppPreferences.isLockScreenEnabled()) {
            context.startService(new Intent(context, LockscreenService.class));
            QuizRepository.getInstance().scheduleAlarm();
        }
    }

    public void startLockscreenIfAllowed(Context context) {
        if (AppPreferences.getPreferredCourse() != null &&
                QuizRepository.getInstance().hasQuestion()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context))
                    startLockscreenService(context);
            } else
                startLockscreenService(context);
        }
    }
}
