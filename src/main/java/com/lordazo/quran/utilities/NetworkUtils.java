/*
 * Answers whether any network is usable right now by asking the system connectivity service for
 * its active network and checking that it is connected.
 */
package com.lordazo.quran.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means the device has none, so the null check must short-circuit
        // before isConnected is read.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
