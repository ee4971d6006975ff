/*
 * Relays results sent by the download service to a settable ResultListener. With a null handler,
 * results are delivered on the sending thread, and results that arrive while no listener is set
 * are dropped.
 */
package nl.ixvoza.unlockscreen.network;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class DownloadResultReceiver extends ResultReceiver {

    private ResultListener listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    protected DownloadResultReceiver() {
        super(null);
    }

}
