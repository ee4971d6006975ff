/*
 * Receives ringing and idle call transitions forwarded by CallStateListener.
 */
package nl.ixvoza.unlockscreen.receivers;

public interface CallStateCallback {
    void onCallRinging(String incomingNumber);
    void onCallIdle();
}
