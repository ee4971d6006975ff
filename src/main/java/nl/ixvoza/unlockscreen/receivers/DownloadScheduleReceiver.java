/*
 * Starts a full download and a download for the preferred course each time its broadcast arrives,
 * passing null as the final argument of both calls.
 */
package nl.ixvoza.unlockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.ixvoza.unlockscreen.network.DownloadIntentService;
import nl.ixvoza.unlockscreen.util.AppPreferences;

public class DownloadScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadIntentService.startDownloadAll(null);
        DownloadIntentService.startCourseDownload(
                AppPreferences.getPreferredCourse(),
                null);
    }
}
