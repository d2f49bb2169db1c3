package com.pelbera.b2bdashboard.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** Asks for the screen's runtime permissions; screens that need any override this. */
    public void requestpermission() {
    }
}
