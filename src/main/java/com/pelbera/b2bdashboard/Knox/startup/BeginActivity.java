/*
 * Forwards straight to the startup activity and finishes itself, so it does not remain in the back
 * stack.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BeginActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startupActivityIntent =
                new Intent(getApplicationContext(), StartupActivity.class);
        startActivity(startupActivityIntent);
        finish();
    }
}
