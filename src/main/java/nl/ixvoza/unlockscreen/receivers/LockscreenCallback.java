/*
 * Implemented by LockscreenService, which starts LockscreenViewService when onShowLockscreen
 * fires.
 */
package nl.ixvoza.unlockscreen.receivers;

public interface LockscreenCallback {
    void onShowLockscreen();
}
