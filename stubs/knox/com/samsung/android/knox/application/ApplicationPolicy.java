/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.application;

import android.content.ComponentName;

import java.util.List;

public class ApplicationPolicy {

    private static SecurityException refused() {
        return new SecurityException("Knox licence not activated");
    }

    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        throw refused();
    }

    public boolean wipeApplicationData(String packageName) {
        throw refused();
    }

    public boolean startApp(String packageName, String className) {
        throw refused();
    }

    public boolean stopApp(String packageName) {
        throw refused();
    }

    public boolean installApplication(String apkFilePath, boolean installOnSDCard) {
        throw refused();
    }

    public boolean updateApplication(String apkFilePath) {
        throw refused();
    }

    public boolean isApplicationInstalled(String packageName) {
        throw refused();
    }

    public int getApplicationVersionCode(String packageName) {
        throw refused();
    }

    public List<ComponentName> getHomeShortcuts(String launcherPackage, boolean includeHotSeat) {
        throw refused();
    }

    public boolean deleteHomeShortcut(String packageName, String homePkgName) {
        throw refused();
    }
}
