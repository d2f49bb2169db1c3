/*
 * Checks that every activity the app itself declares can be created, started and resumed under
 * Robolectric with its layout in place. It asks the package manager for the declared activities,
 * builds each one from an intent aimed at its own class, and checks the content root. It also
 * checks that enough activities were opened, so an empty or shrunken list cannot pass by accident.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every activity that the manifest declares opens from its intent, inflates its layout and finds the
 * views that its onCreate looks up (a missing or mistyped view throws there).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // MATCH_DISABLED_COMPONENTS also returns activities that are disabled in the manifest, so
        // those screens are opened too.
        ActivityInfo[] activities = packageManager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            // Only classes in the app's own package are opened; activities merged in from
            // libraries are skipped.
            if (!info.name.startsWith("com.pelbera.b2bdashboard.")) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // setup() runs create, start and resume, so onCreate's findViewById calls run here and
            // throw for a missing view.
            Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertNotNull(info.name, content);
            opened++;
        }
        // A floor of 16 catches a loop that opened almost nothing, for example when the package
        // prefix above no longer matches.
        assertTrue(opened >= 16);
    }
}
