/*
 * Reports whether the device has an active network connection, using the NetworkCapabilities API
 * from Android 10 (API 29) onward and the older NetworkInfo API below that.
 */
package no.priteria.routeplanner.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class InternetConnectionUtil {
    private static final String TAG = InternetConnectionUtil.class.getSimpleName();

    // Function to check if internet connected
    public static boolean isConnected(final Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Counts only cellular, Wi-Fi or Ethernet transports. An active network with none
                // of these, or no capabilities at all, falls through to false.
                if (Build.VERSION.SDK_INT >= 29){
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (networkCapabilities != null) {
                        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    }
                }
                else{
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // The network must be both available and connected.
                    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged as a warning, and the method then falls back to false.
            Log.w(TAG, e.getMessage(), e);
        }
        return isConnected;
    }
}
