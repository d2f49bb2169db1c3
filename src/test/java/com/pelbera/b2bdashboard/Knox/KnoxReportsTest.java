/*
 * Robolectric tests for the device admin receiver and the three portal reports, which run against
 * an in-memory dashboard stub on a loopback port. Each reporting test points the app at the stub
 * through the dashboard.server system property and stores a session token. It then starts the
 * report services and waits for their lines to show up in stub.reports. The @After method clears
 * that property and stops any stub, so nothing carries over to the next test.
 */
package com.pelbera.b2bdashboard.Knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelbera.b2bdashboard.Activity.LockScreensTest;
import com.android.volley.Request;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Knox.license.EnhancedStringRequest;
import com.pelbera.b2bdashboard.Knox.services.ProvisionService;
import com.pelbera.b2bdashboard.Knox.services.SystemInfoService;
import com.pelbera.b2bdashboard.Knox.services.WebLoggingService;
import com.pelbera.b2bdashboard.Knox.startup.AdminReceiver;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Device admin receiver (job 22) and the portal reports, started by push messages, with the location (job 24). */
@RunWith(RobolectricTestRunner.class)
public class KnoxReportsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the reporting tests create a stub, so it stays null in the admin receiver test, and
     * stopStub checks for that.
     */
    private DashboardServerStub stub;

    @After
    public void stopStub() {
        // System properties are shared by the whole JVM, so without this a later test would still
        // use the address of a stub that has stopped.
        System.clearProperty("dashboard.server");
        if (stub != null) stub.stop();
    }

    @Test
    public void adminReceiverTellsEnablingAndWarnsBeforeRemoval() {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        // Robolectric queues the broadcast on the main looper, so the receiver only runs, and
        // shows its toast, once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Super Kiosk", ShadowToast.getTextOfLatestToast());

        // A one-element array lets the anonymous receiver hand its result back, because a captured
        // local must be effectively final.
        CharSequence[] warning = new CharSequence[1];
        BroadcastReceiver result = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                warning[0] = getResultExtras(true).getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING);
            }
        };
        // With an ordered broadcast, AdminReceiver's disable warning goes into the result extras
        // under EXTRA_DISABLE_WARNING, and the final receiver reads it once AdminReceiver has run.
        app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED).setComponent(admin),
                null, result, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing warning into "null", so the comparison fails instead of
        // throwing.
        assertEquals("disable warning", String.valueOf(warning[0]));
    }

    /**
     * Gives the first report line that starts with the endpoint name, or null. The list is copied
     * first because the stub's server thread may still be adding to it.
     */
    private String report(String endpoint) {
        for (String line : new ArrayList<>(stub.reports)) if (line.startsWith(endpoint)) return line;
        return null;
    }

    @Test
    public void reportsReachThePortalWithTokenAndLocation() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports which one it chose.
        stub = new DashboardServerStub(0);
        System.setProperty("dashboard.server", stub.baseUrl());
        // This token is the last path segment of every report, so each expected line below ends
        // with TOKEN1.
        CustomDashboardApplication.setString(app, "token", "TOKEN1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // A permitted, enabled GPS provider whose last known fix is 12.5, -3.25 gives
        // setdevicedetails the " 12.5, -3.25 " that the test checks.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(-3.25);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LockScreensTest.push("ProvisionService", "ProvisionStatus", "Provisioned OK");
        // The push only records a service start; this checks that it went to ProvisionService.
        Intent provision = shadowOf(app).getNextStartedService();
        assertEquals(ProvisionService.class.getName(), provision.getComponent().getClassName());
        // Robolectric does not run services that are started. Building the service from the
        // recorded intent gives it the pushed status.
        Robolectric.buildService(ProvisionService.class, provision).create().startCommand(0, 1);
        // The expected log line below has "kiosk/on" turned into the single segment "kiosk-on" and
        // the empty result turned into NA.
        Robolectric.buildService(WebLoggingService.class, new Intent().putExtra("CloudLog", "kiosk/on").putExtra("CloudResult", ""))
                .create().startCommand(0, 1);
        Robolectric.buildService(SystemInfoService.class).create().startCommand(0, 1);
        // The reports reach the stub over HTTP, asynchronously, so the asserts wait until all
        // three have arrived.
        LockScreensTest.waitFor(() -> stub.reports.size() == 3);

        // The stub joins a report's path segments with spaces: endpoint, status, token.
        assertEquals("setdeviceprovisionstatus Provisioned OK TOKEN1", report("setdeviceprovisionstatus"));
        assertTrue(report("setdevicelog").endsWith(" kiosk-on NA TOKEN1"));
        String details = report("setdevicedetails");
        // The whole line is the assertion message, so a failure shows what arrived.
        assertTrue(details, details.contains(" 12.5, -3.25 ") && details.endsWith(" 0 TOKEN1"));
    }

    @Test
    public void reportRequestSendsItsJsonAsBody() throws Exception {
        JSONObject json = new JSONObject().put("ProvisionStatus", "Provisioned OK");
        EnhancedStringRequest request = new EnhancedStringRequest(Request.Method.POST, "/api/v1/report", json,
                response -> { }, error -> { });
        // The request body must be exactly the JSON text of the object, in UTF-8.
        assertEquals(json.toString(), new String(request.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void systemInfoWithoutTokenStopsWithoutReporting() throws Exception {
        stub = new DashboardServerStub(0);
        System.setProperty("dashboard.server", stub.baseUrl());
        // No token is stored in this test, so the service is expected to stop itself before it
        // sends anything.
        SystemInfoService service = Robolectric.buildService(SystemInfoService.class).create().startCommand(0, 1).get();
        LockScreensTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // List equality compares elements, so this passes only if the stub got no reports.
        assertEquals(List.of(), stub.reports);
    }
}
