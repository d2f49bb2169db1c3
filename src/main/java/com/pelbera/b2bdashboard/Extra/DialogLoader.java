/*
 * Shows and hides one non-cancellable "Please wait..." dialog. It is created the first time it is
 * shown and reused after that, and a repeated show or hide does nothing extra.
 */
package com.pelbera.b2bdashboard.Extra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The "please wait" dialog shown while a server request runs. */
public class DialogLoader {

    private final Context context;
    private ProgressDialog progressDialog;

    public DialogLoader(Context context) {
        this.context = context;
    }

    public void showProgressDialog() {
        // A finishing activity cannot host a new dialog, so nothing is shown or created.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
