/*
 * Receives each result code and bundle relayed by DownloadResultReceiver.
 */
package nl.ixvoza.unlockscreen.network;

import android.os.Bundle;

public interface ResultListener {

    void onResult(int resultCode, Bundle resultData);

}
