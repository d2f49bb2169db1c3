package com.pelbera.b2bdashboard.Knox.license;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Starts the Knox licence activation: LicenseManagerActivity asks the licence manager to activate
 * the stored licence once its status receiver is registered, and waits there for the answer.
 */
public class LoginService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent licenseIntent = new Intent(getApplicationContext(), LicenseManagerActivity.class);
        licenseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(licenseIntent);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
