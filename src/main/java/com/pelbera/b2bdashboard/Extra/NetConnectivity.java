package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbera.b2bdashboard.CustomDashboardApplication;

public class NetConnectivity {

    /*to check network availability*/
    public static boolean isOnline(Context context) {

        ConnectivityManager cm = (ConnectivityManager) CustomDashboardApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true while the active network is connected or still connecting. With no active
        // network it returns false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

}
