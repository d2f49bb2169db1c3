package com.pelbera.b2bdashboard.Knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelbera.b2bdashboard.Knox.license.LicenseManagerActivity;
import com.pelbera.b2bdashboard.Knox.license.LoginService;
import com.pelbera.b2bdashboard.Knox.startup.AdminReceiver;
import com.pelbera.b2bdashboard.Knox.startup.GetAdminActivity;
import com.pelbera.b2bdashboard.Knox.startup.StartupActivity;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Knox.utils.ErrorDialogActivity;
import com.pelbera.b2bdashboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KnoxTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next recorded activity start. It throws NullPointerException if nothing was
     * started, which fails the test.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startupWithoutAdminAsksForAdmin() {
        Robolectric.buildActivity(StartupActivity.class).create();
        assertEquals(GetAdminActivity.class.getName(), nextStarted());
    }

    @Test
    public void startupWithAdminAndNoLicenceEndsInErrorDialogAndRetry() {
        // Registering AdminReceiver as an active admin lets startup skip the admin request and go
        // to the licence screen.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        Robolectric.buildActivity(StartupActivity.class).create();
        assertEquals(LicenseManagerActivity.class.getName(), nextStarted());

        // Robolectric only records start intents, so the licence screen is built here by hand.
        LicenseManagerActivity wait = Robolectric.buildActivity(LicenseManagerActivity.class).create().get();
        // Idling lets the licence outcome be handled, and that starts the error dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorDialogActivity.class.getName(), error.getComponent().getClassName());
        Robolectric.buildActivity(ErrorDialogActivity.class, error).create();
        // The dialog title is expected to end with the app's version name and code.
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).endsWith("\nVersion = 1.0 - Code = 1"));
        // Moving the main looper clock on 20 seconds runs the delayed work that should show the
        // retry button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.button_retry).getVisibility());
    }

    @Test
    public void loginServiceOpensTheLicenceScreen() {
        Robolectric.buildService(LoginService.class, new Intent()).startCommand(0, 1);
        assertEquals(LicenseManagerActivity.class.getName(), nextStarted());
    }

    @Test
    public void knoxPolicyCallsAreRefusedWithoutLicence() {
        SuperLockState state = new SuperLockState(app);
        // The stub RestrictionPolicy throws SecurityException, yet SuperLockState is expected to
        // answer "Failed" rather than let it escape.
        assertEquals("Failed", state.allowFactoryReset(false));
        assertFalse(state.isCSDKLicenseActivacted());
    }
}
