/*
 * Stand-in for the device's Knox SDK (a Samsung system service, not served by any registry), with only the
 * members this app calls. It stands for a device without an active Knox licence: policy calls are refused.
 */
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
    }

    /** Whatever key is given (none included), the answer is a failed licence status broadcast. */
    public void activateLicense(String licenseKey) {
        Intent status = new Intent("com.samsung.android.knox.intent.action.LICENSE_STATUS");
        status.putExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS", "fail");
        context.sendBroadcast(status);
    }
}
