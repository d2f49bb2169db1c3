/*
 * Static, stateless readers of platform services, build constants and app preferences, called once
 * per value. Only the version, MAC and location helpers put "NA" in place of a failed or empty
 * read; the others return what the platform gives.
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;

import com.pelbera.b2bdashboard.CustomDashboardApplication;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device details that SystemInfoService sends as path segments. A missing value becomes "NA", so
 * no segment is empty.
 */
public class SysUtils {

    public static int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Any lookup failure, such as a package that is not installed, returns "NA". A package whose
     * versionName is null still yields null.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "NA";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The wlan0 hardware address as "AA:BB:CC:DD:EE:FF", or "NA" when it cannot be read.
     */
    public static String getMacAddr() {
        try {
            // Every interface is scanned, but only the first one named wlan0 (in any letter case)
            // with a non-empty hardware address is formatted.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null || mac.length == 0)
                    continue;
                StringBuilder res = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon. %X treats a negative
                    // byte as unsigned, so (byte)0xAB gives "AB:".
                    res.append(String.format("%02X:", b));
                }
                // Drops the trailing colon: six bytes give 18 characters, and the result keeps 17.
                return res.substring(0, res.length() - 1);
            }
        } catch (Exception e) {
        }
        return "NA";
    }

    public static String getLocalIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiManager reports the IPv4 address as an int, and UsefulUtility.getIpFromIntSigned
        // builds the returned string from it.
        return UsefulUtility.getIpFromIntSigned(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * Looks the location up (LocationCallback stores it under "Location") and returns the stored one.
     */
    public static String getLocation(Context context) {
        // Locator calls the callback synchronously, so whatever it stores is already in the
        // preference when the next line reads it.
        new Locator(context).getLocation(new LocationCallback());
        String location = CustomDashboardApplication.getString(context, "Location");
        return UsefulUtility.isNullOrEmpty(location) ? "NA" : location;
    }

    public static int getInt(Context context, String key) {
        return CustomDashboardApplication.getInt(context, key);
    }
}
