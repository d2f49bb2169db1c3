package com.pelbera.b2bdashboard.Knox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelbera.b2bdashboard.Knox.utils.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void packageCheckTellsInstalledFromMissing() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PackageUtils.isPackageExisted(context, context.getPackageName()));
        assertFalse(PackageUtils.isPackageExisted(context, "com.example.not.installed"));
    }
}
