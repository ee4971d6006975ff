/*
 * Forwards telephony call state changes to an optional callback. Ringing passes the incoming
 * number, idle signals that the call has ended, and off-hook is only logged.
 */
package nl.ixvoza.unlockscreen.receivers;

import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Phone call listener
 */

public class CallStateListener extends PhoneStateListener {

    private static final String logTag = CallStateListener.class.getSimpleName();

    private final CallStateCallback callback;

    /**
     * A null callback is allowed; events are then only logged.
     */
    public CallStateListener(@Nullable CallStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The three checks are separate ifs, but a state matches at most one of them, so each
        // change triggers at most one callback.
        if (TelephonyManager.CALL_STATE_RINGING == state) {
            Log.i(logTag, "RINGING, number: " + incomingNumber);
            if (callback != null)callback.onCallRinging(incomingNumber);
        }

        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            Log.i(logTag, "OFFHOOK");
        }

        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Log.i(logTag, "IDLE");
            if (callback != null)callback.onCallIdle();
        }
    }

}
