/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.deviceinfo;

public class DeviceInventory {

    public String getSerialNumber() {
        throw new SecurityException("Knox licence not activated");
    }
}
