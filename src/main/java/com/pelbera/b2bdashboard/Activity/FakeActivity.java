package com.pelbera.b2bdashboard.Activity;

import android.app.Activity;

/**
 * An empty HOME activity, disabled in the manifest. MainActivity enables it for a moment so that
 * the system forgets the default launcher and shows the home chooser.
 */
public class FakeActivity extends Activity {
}
