/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.restriction;

public class RestrictionPolicy {

    private static SecurityException refused() {
        return new SecurityException("Knox licence not activated");
    }

    public boolean allowStatusBarExpansion(boolean allow) {
        throw refused();
    }

    public boolean allowFactoryReset(boolean allow) {
        throw refused();
    }

    public boolean allowOTAUpgrade(boolean allow) {
        throw refused();
    }

    public boolean isOTAUpgradeAllowed() {
        throw refused();
    }

    public boolean allowSVoice(boolean allow) {
        throw refused();
    }

    public boolean allowFirmwareRecovery(boolean allow) {
        throw refused();
    }
}
