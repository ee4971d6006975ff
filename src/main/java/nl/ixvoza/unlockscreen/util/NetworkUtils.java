/*
 * Queries the active network through the system ConnectivityManager of the application instance.
 */
package nl.ixvoza.unlockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import nl.ixvoza.unlockscreen.VodafoneApp;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                VodafoneApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available here, unlike isWifiConnected,
        // which needs a finished connection.
        return info != null && info.isConnectedOrConnecting();
    }

    @Nullable
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                VodafoneApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(){
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
        // Returns false when there is no active network or when the active one is not Wi-Fi.
        return info != null && info.isConnected() &&
                info.getType() == ConnectivityManager.TYPE_WIFI;
    }

}
