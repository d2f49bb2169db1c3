/*
 * Activates the device's enterprise license and waits for the license manager's status broadcast
 * before handing back to the startup screen. onCreate first checks connectivity. It then registers
 * a receiver for two license-status actions, shows a progress dialog, starts a 20-second timer and
 * asks the license manager to activate the key saved in preferences. The receiver dismisses the
 * dialog. On success, if the lock state also reports that license active, it starts the startup
 * activity and finishes. When the timer fires, the retry controls appear, and retry restarts the
 * startup activity in a fresh task.
 */
package com.pelbera.b2bdashboard.Knox.license;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbera.b2bdashboard.Knox.startup.AlertDialogManager;
import com.pelbera.b2bdashboard.Knox.startup.CommonUtility;
import com.pelbera.b2bdashboard.Knox.startup.StartupActivity;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Knox.utils.UsefulUtility;
import com.pelbera.b2bdashboard.R;
import com.samsung.android.knox.license.EnterpriseLicenseManager;

public class LicenseManagerActivity extends Activity {
    private Context mContext;
    /**
     * Shared by onCreate, the timer and the receiver; it is assigned just after registration, and
     * broadcasts are delivered on the main thread after onCreate returns, so the receiver sees it
     * set.
     */
    ProgressDialog mProgress;
    Button retryButton;
    TextView retryTestView;
    /**
     * Stays null when onCreate returns early for lack of connectivity, which is why onStop checks
     * it.
     */
    private LicenseActivateReceiver mLicenseActivateReceiver;
    private SuperLockState mSuperLockState;

    private AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        mContext = LicenseManagerActivity.this;

        // get Internet status
        Boolean isInternetPresent = UsefulUtility.isConnectingToInternet(mContext);

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            alert.showAlertDialog(LicenseManagerActivity.this, getString(R.string.neterror),
                    getString(R.string.neterrormessage), false);
             return;
        }

        mContext = this;

        retryButton = (Button) findViewById(R.id.button_retry);
        retryTestView = (TextView) findViewById(R.id.textView_retry);
        // The retry controls stay hidden until the timer runs.
        retryButton.setVisibility(View.INVISIBLE);
        retryTestView.setVisibility(View.INVISIBLE);

        mLicenseActivateReceiver = new LicenseActivateReceiver();

        IntentFilter mFilter = new IntentFilter();
        // One action per license kind; the receiver pairs each with its own extra and its own
        // lock-state check.
        mFilter.addAction("com.samsung.android.knox.intent.action.LICENSE_STATUS");
        mFilter.addAction("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
        registerReceiver(mLicenseActivateReceiver, mFilter);

        mSuperLockState = SuperLockState.getInstance(this);
        mProgress = ProgressDialog.show(this,
                getString(R.string.licenseprogress),
                getString(R.string.progresschecking), true);
        // 20000 ms is 20 seconds; the timer runs whether or not a status broadcast arrives first.
        timerDelayRemoveDialog(20000, mProgress);
        // The licence the device was given; the licence manager answers with the broadcast above.
        EnterpriseLicenseManager.getInstance(this).activateLicense(
                getSharedPreferences(CommonUtility.OSPPREFERENCES, 0).getString(CommonUtility.OSPLICENSE, ""));
    }

    @Override
    protected void onStop() {
        // Runs on every stop; an exception such as unregistering a receiver that is no longer
        // registered is caught and printed instead of crashing the activity.
        try {
            if (mLicenseActivateReceiver != null)
                unregisterReceiver(mLicenseActivateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    public void onClickRetry(View v) {
        try {
            Intent startupActivityIntent = new Intent(getApplicationContext(), StartupActivity.class);
            // NEW_TASK with CLEAR_TASK discards the current task, so this activity is removed and
            // the startup activity becomes the new root.
            startupActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startupActivityIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timerDelayRemoveDialog(long time, final ProgressDialog d) {
        // The Handler is bound to the calling thread's looper, here the main thread, so the dialog
        // and views are touched on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }

                // Retry is revealed after the delay no matter what status, if any, has been
                // received.
                retryButton.setVisibility(View.VISIBLE);
                retryTestView.setVisibility(View.VISIBLE);
            }
        }, time);
    }

    /**
     * Handles both license actions. Only the first action reports a failed status to the user. For
     * the second action, a non-success status just dismisses the dialog and leaves the timer to
     * reveal retry.
     */
    protected class LicenseActivateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.samsung.android.knox.intent.action.LICENSE_STATUS")) {
                String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
                // The dialog is dismissed on any status. A failure opens the error dialog
                // (Retry/Uninstall); the timer still shows Retry here.
                mProgress.dismiss();
                if (status.equals("success")) {
                    // A success status alone does not navigate; the lock state must also report
                    // the license active, otherwise the screen stays with the dialog gone.
                    if (mSuperLockState.isESDKLicenseActivated()) {
                        //go back to the startup activity
                        Intent startupActivityIntent = new Intent(getApplicationContext(), StartupActivity.class);
                        mContext.startActivity(startupActivityIntent);
                        LicenseManagerActivity.this.finish();
                    }
                } else {
                    UsefulUtility.showErrorDialog(mContext, getString(R.string.licenseprogress),
                            "License activation failed: " + status);
                }
            }

            // A separate if rather than else; an intent carries one action, so at most one of the
            // two blocks runs.
            if (action.equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
                String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
                mProgress.dismiss();
                if (status.equals("success")) {
                    if (mSuperLockState.isCSDKLicenseActivacted()) {
                        //go back to the startup activity
                        Intent startupActivityIntent = new Intent(getApplicationContext(), StartupActivity.class);
                        mContext.startActivity(startupActivityIntent);
                        LicenseManagerActivity.this.finish();
                    }
                }
            }
        }
    }
}
