/*
 * Sticky background service that watches screen off, screen on and user present broadcasts through
 * a ScreenStateBroadcastReceiver; when that receiver signals, it starts LockscreenViewService.
 * While it runs, it disables the system keyguard through the deprecated KeyguardLock API, and it
 * re-enables the keyguard on destroy. onCreate sets up the receiver and the lock before
 * onStartCommand uses them.
 */
package nl.ixvoza.unlockscreen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import nl.ixvoza.unlockscreen.receivers.LockscreenCallback;
import nl.ixvoza.unlockscreen.receivers.ScreenStateBroadcastReceiver;

public class LockscreenService extends Service implements LockscreenCallback {

    private ScreenStateBroadcastReceiver receiver;

    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service passes itself as the callback, so the receiver's signal arrives at
        // onShowLockscreen.
        receiver = new ScreenStateBroadcastReceiver(this);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);

        initKeyguardLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start request; START_STICKY asks the system to recreate the service after
        // it is killed, which repeats this call.
        setKeyguardEnabled(false);
        return START_STICKY;
    }

    @SuppressWarnings("deprecation")
    private void initKeyguardLock() {
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            keyguardLock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
        }
    }

    @SuppressWarnings("deprecation")
    private void setKeyguardEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (keyguardLock != null) keyguardLock.reenableKeyguard();
        } else {
            if (keyguardManager != null) keyguardLock.disableKeyguard();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, and the keyguard is then
        // restored.
        if (receiver != null) unregisterReceiver(receiver);
        setKeyguardEnabled(true);
    }

    @Override
    public void onShowLockscreen() {
        startService(new Intent(this, LockscreenViewService.class));
    }
}
