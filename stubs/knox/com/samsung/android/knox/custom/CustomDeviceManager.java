/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.custom;

public class CustomDeviceManager {

    public static CustomDeviceManager getInstance() {
        return new CustomDeviceManager();
    }

    /** No Knox permission is granted without a licence, the sealed-mode one included. */
    public boolean checkEnterprisePermission(String permission) {
        return false;
    }
}
