package nl.ixvoza.unlockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks for the lockscreen when the screen turns off, so it is in place when the screen turns on.
 */
public class ScreenStateBroadcastReceiver extends BroadcastReceiver {

    private final LockscreenCallback callback;

    public ScreenStateBroadcastReceiver(LockscreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            callback.onShowLockscreen();
        }
    }
}
