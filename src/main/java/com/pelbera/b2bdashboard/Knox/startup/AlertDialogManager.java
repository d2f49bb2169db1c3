/*
 * Shows one-button message dialogs in two styles. One uses the custom dialog layout with header
 * and message views. The other is a standard dialog with title, message and an optional success or
 * fail icon.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbera.b2bdashboard.R;

public class AlertDialogManager {

    /**
     * The status argument is not used here; the title and message are written into views of the
     * inflated custom layout.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status)

    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(dialogLayout);

        TextView header = dialogLayout.findViewById(R.id.textView_header);
        header.setText(title);

        TextView msg = dialogLayout.findViewById(R.id.TextView_error_msg);
        msg.setText(message);

        // A null listener means the Close button only dismisses the dialog.
        alertDialog.setPositiveButton(R.string.alert_close, null);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * A null status shows no icon; true picks the success drawable and false the fail drawable.
     */
    public void showAlertPassword(Context context, String title, String message,
                                  Boolean status)

    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();


        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Icon to Dialog
        if (status != null) {
            alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
        }

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        // Showing Alert Message
        alertDialog.show();
    }


}
