/*
 * Device admin receiver whose component StartupActivity checks to decide whether admin is active;
 * enabling, disabling and password changes each show a short toast with the same fixed text.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AdminReceiver extends DeviceAdminReceiver {

    void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        showToast(context, "Super Kiosk");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        showToast(context, "Super Kiosk");
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        showToast(context, "Super Kiosk");
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // The returned text is shown to the user when they ask to disable this admin.
        return "disable warning";
    }
}
