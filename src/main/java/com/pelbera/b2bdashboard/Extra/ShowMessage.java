/*
 * Shows a modal message box with one neutral button in the given context. showError and
 * showSuccess only close the box when the button is tapped, while showSuccessFinish also finishes
 * the Activity behind it. Each call overwrites the static d with its new dialog. showError and
 * showSuccessFinish catch and print any exception, while showSuccess lets it reach the caller.
 */
package com.pelbera.b2bdashboard.Extra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

//This Class is used to Show dialog for messages

public class ShowMessage {

    /**
     * Holds only the most recently created dialog; a later call replaces it without closing the
     * earlier one.
     */
    private static AlertDialog d;

    public static void showError(final Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNeutralButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Dismisses the dialog whose button was tapped, not whatever d holds by then.
                    dialog.dismiss();
                }
            });
            d = builder.create();
            // The button exists only once the dialog is shown, so turning off all-caps is done in
            // the show listener rather than right after create.
            d.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button button1 = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
                    button1.setAllCaps(false);
                }
            });
            d.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSuccess(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        d = builder.create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button1 = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
                button1.setAllCaps(false);
            }
        });
        d.show();
    }

    public static void showSuccessFinish(final Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNeutralButton("Done", new DialogInterface.OnClickListener() {
                // The context must be an Activity: the cast runs later, on tap, outside the try,
                // so a non-Activity context throws a ClassCastException at that point.
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ((Activity) context).finish();
                }
            });
            d = builder.create();
            d.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
