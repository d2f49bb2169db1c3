/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.kiosk;

import java.util.List;

public class KioskMode {

    private static SecurityException refused() {
        return new SecurityException("Knox licence not activated");
    }

    public void enableKioskMode(String kioskPackage) {
        throw refused();
    }

    public void disableKioskMode() {
        throw refused();
    }

    public List<Integer> allowHardwareKeys(List<Integer> hwKeyId, boolean allow) {
        throw refused();
    }

    public boolean hideStatusBar(boolean hide) {
        throw refused();
    }
}
