/*
 * Holds the preferences file name and key constants used across the app, plus a helper that stores
 * one boolean in that file.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtility {

    private static final String TAG = "OSP";
    public static final String OSPPREFERENCES = "OspPrefs";
    public static final String KIOSKPIN = "KioskPin";

    public static final String OSPLICENSE = "licenseKey";
    public static void saveBooleanInSP(String key, boolean b_value, Context context)
    {
        //Writing data to SharedPreferences
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(OSPPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, b_value);
        // commit writes synchronously and returns whether the write succeeded; the result is
        // ignored here.
        editor.commit();
    }

}
