/*
 * Routes the app at launch. Without device admin for AdminReceiver, it opens the admin activity.
 * With admin, it opens the main screen if the enterprise license is active or the ignore-license
 * setting is on, and the license activity otherwise. Separately, if the lock state says activation
 * is not supported, it stores is_knox_support as 1 and shows an alert.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelbera.b2bdashboard.Activity.MainActivity;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Knox.license.LicenseManagerActivity;
import com.pelbera.b2bdashboard.R;

public class StartupActivity extends Activity {
    private static final String TAG = "ODMStartupActivity";

    Context mContext;
    DevicePolicyManager mDPM;

    private AlertDialogManager alert = new AlertDialogManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        SuperLockState licenseState = SuperLockState.getInstance(this);

        //the activity we show depends on whether we have admin or not.
        //If we don't, then default is to just show the get admin activity
        Log.d(TAG, "Getting admin permissions");
        mDPM = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);

        ComponentName adminComponentName = new ComponentName(
                this,
                AdminReceiver.class);
        // Admin comes first; the license is checked only once admin is active.
        if (mDPM.isAdminActive(adminComponentName)) {
            Log.d(TAG, "We have admin");
            //have admin, now check for knox license and show admin activity depending
            if (licenseState.isESDKLicenseActivated() ||
                    CustomDashboardApplication.getIgnoreLicense(mContext, "ignore_knox_samsung_license")) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Only this branch finishes; the license and admin branches leave this activity
                // under the one they start.
                finish();
            } else {
                try {
                    startActivity(new Intent(this, LicenseManagerActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "We need admin");
            Intent getAdminIntent = new Intent(getApplicationContext(), GetAdminActivity.class);
            startActivity(getAdminIntent);
        }

        // check if device supports Knox
        if (!licenseState.supportedActivation()) {
            CustomDashboardApplication.setInt(this, "is_knox_support", 1);
            alert.showAlertDialog(this, getString(R.string.deviceisold),
                    getString(R.string.contactosp), false);
        }

    }
}
