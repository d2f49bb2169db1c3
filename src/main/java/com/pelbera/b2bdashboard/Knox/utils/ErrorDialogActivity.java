/*
 * Shows a non-cancelable error dialog with the app's version appended to the title. The dialog
 * offers two ways out. Retry zeroes the stored license index and retry count, schedules the start
 * screen to open 15 seconds later, and ends the process. Uninstall deactivates the device-admin
 * receiver and then opens the system uninstall screen for this package.
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Knox.startup.AdminReceiver;
import com.pelbera.b2bdashboard.Knox.startup.BeginActivity;
import com.pelbera.b2bdashboard.R;

public class ErrorDialogActivity extends Activity {
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "Error";
        String message = "Contact administrator";
        Bundle extras = getIntent().getExtras();
        // When extras are present, both defaults are replaced by the extras' values.
        if (extras != null) {
            title = extras.getString("title");
            message = extras.getString("message");
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();


        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The title ends up as, for example, "Error\nVersion = 1.4 - Code = 12". If the lookup
            // fails, the title gets no suffix.
            version = "\nVersion = " + pInfo.versionName;
           version =  version +" - Code = " + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dialog.setTitle(title + version);
        dialog.setMessage(message);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCancelable(false);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes synchronously, so both zeroed values are stored before
                // System.exit ends the process.
                setLicenseIndex(0);
                setRetryCount(0);
                finish();
                // Schedule a restart of the start screen, then kill the process
                Context context = CustomDashboardApplication.getInstance().getBaseContext();
                Intent mStartActivity = new Intent(CustomDashboardApplication.getInstance().getBaseContext(), BeginActivity.class);
                int mPendingIntentId = 192837;
                PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) ErrorDialogActivity.this.getSystemService(Context.ALARM_SERVICE);
                // ELAPSED_REALTIME_WAKEUP takes a time since boot, so the 15000 ms delay is added to now.
                mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, mPendingIntent);
                // The alarm is held by AlarmManager, so it still fires after this process exits.
                System.exit(2);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Uninstall", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uninstallDisabler();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The admin is deactivated before the delete intent starts, because Android blocks
     * uninstalling a package whose device admin is active.
     */
    private void uninstallDisabler() {
        adminDisable();
        Uri packageUri = Uri.parse("package:" + getApplicationContext().getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(uninstallIntent);
    }

    private void adminDisable() {
        ComponentName compName = new ComponentName(this, AdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(compName);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    private int getLicenseIndex() {
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        return getPrefs.getInt("license_index", 0);
    }

    /**
     * Stored under "license_index" in the default shared preferences and written synchronously
     * with commit().
     */
    private void setLicenseIndex(int license_index) {
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = getPrefs.edit();
        ed.putInt("license_index", license_index);
        ed.commit();
    }

    /**
     * Stored under "retry" in the same default preferences.
     */
    private void setRetryCount(int retryCount) {
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = getPrefs.edit();
        ed.putInt("retry", retryCount);
        ed.commit();
    }
}
