/*
 * Reports whether the device has an active network that is connected; a null active network, as
 * when offline, gives false.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils
{
    /**
     * True while the active network is connected; false offline.
     */
    public static boolean haveNetworkConnection(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }
}
