/*
 * Exercises CustomDashboardApplication's storage helpers and a few standalone classes in a
 * Robolectric context: preference defaults and writes, the generated serial number, and the
 * serialized app and shortcut lists. It also checks the elapsed-minutes calculation across
 * midnight, the window flags of HUD's overlay, and how GetFaviconURL reads a favicon link from a
 * page served by a local JDK HttpServer. The tests share only the application context and the
 * stored data that Robolectric gives each test.
 */
package com.pelbera.b2bdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.GetFaviconURL;
import com.pelbera.b2bdashboard.Extra.HUD;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Each test gets a fresh Robolectric application, so stored preferences and files start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Application context passed to every storage helper.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesStartWithDefaultsAndKeepWhatIsSet() {
        // Keys that were never written read back as "" for strings and 0 for ints. allow_volume
        // defaults to 1, and the license-ignore flag defaults to false.
        assertEquals("", CustomDashboardApplication.getString(context, Consts.profile_data));
        assertEquals(0, CustomDashboardApplication.getInt(context, Consts.is_logged_in));
        assertEquals(1, CustomDashboardApplication.getVolume(context, "allow_volume"));
        assertFalse(CustomDashboardApplication.getIgnoreLicense(context, "ignore_knox_samsung_license"));

        // Values written through the setters read back unchanged from the same keys.
        CustomDashboardApplication.setString(context, "encrypted_pwd", "1234");
        CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);
        assertEquals("1234", CustomDashboardApplication.getString(context, "encrypted_pwd"));
        assertEquals(1, CustomDashboardApplication.getInt(context, Consts.is_logged_in));

        // No serial on this host: one is generated once and kept.
        String serial = CustomDashboardApplication.getInstance().getSerialNumber();
        // A serial is produced even when the device reports none, and a second call returns the
        // same value.
        assertFalse(serial.isEmpty());
        assertEquals(serial, CustomDashboardApplication.getInstance().getSerialNumber());
    }

    @Test
    public void savedAppsAreReadBackAndWebShortcutsKeptApart() {
        // An app entry carries a package name; the web shortcut carries a title in the same field.
        AppModel app = new AppModel("com.example.mail");
        AppModel shortcut = new AppModel("News");
        shortcut.setWebShortCut(true);
        ArrayList<AppModel> apps = new ArrayList<>(Arrays.asList(app, shortcut));
        // The same mixed list goes to both writers. The shortcut writer keeps only the entry
        // marked as a web shortcut, so its file holds one item.
        CustomDashboardApplication.writeAppHistory(context, apps);
        CustomDashboardApplication.writeSavedWebShortcuts(context, apps);

        assertEquals(2, CustomDashboardApplication.getAppHistory(context).size());
        // savedWebShortcut.dat is read raw through SerializeObject, since no getter is used for it
        // here.
        ArrayList<?> saved = (ArrayList<?>) SerializeObject.stringToObject(
                SerializeObject.ReadSettings(context, "savedWebShortcut.dat"));
        assertEquals("News", ((AppModel) saved.get(0)).getPackageDetails());
        assertEquals(1, saved.size());

        // Removing web shortcuts from the stored history leaves only the real app,
        // com.example.mail.
        CustomDashboardApplication.removeWebShortCuts(context, CustomDashboardApplication.getAppHistory(context));
        ArrayList<AppModel> history = CustomDashboardApplication.getAppHistory(context);
        assertEquals(1, history.size());
        assertEquals("com.example.mail", history.get(0).getPackageDetails());

        // After history.dat is deleted, reading the history gives an empty list and does not
        // throw.
        CustomDashboardApplication.deleteFiles(context, "history.dat", 1);
        assertTrue(CustomDashboardApplication.getAppHistory(context).isEmpty());
    }

    @Test
    public void timeSpansCountOverMidnight() {
        // Both times are formatted in twelve-hour form with an AM/PM marker, the input
        // calculateMinutes gets here.
        SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
        Calendar start = Calendar.getInstance();
        start.set(2024, 0, 1, 23, 50, 0);
        Calendar end = (Calendar) start.clone();
        // The end time is 1230 seconds later: 23:50:00 becomes 00:10:30 the next day, formatted as
        // "11:50:00 PM" and "12:10:30 AM". The expected result "20" shows the wrap past midnight
        // counts forward and the extra half minute is dropped.
        end.add(Calendar.SECOND, 20 * 60 + 30);
        assertEquals("20", CustomDashboardApplication.calculateMinutes(
                twelveHour.format(start.getTime()), twelveHour.format(end.getTime())));
    }

    /** HUD's overlay window takes key focus for its PIN field and has the overlay type that API 26 and later allow. */
    @Test
    public void hudOverlayTakesKeysAndHasTheOverlayWindowType() {
        // Creating the service runs its onCreate, which adds the overlay window checked below.
        Robolectric.buildService(HUD.class).create();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The HUD's window is the last one added to the window manager.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.get(windows.size() - 1).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // A zero FLAG_NOT_FOCUSABLE bit means the window can take focus, so the PIN field receives
        // key input.
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** A shortcut icon link written with single quotes gives the icon's address without them. */
    @Test
    public void faviconLinkInSingleQuotesGivesThePlainAddress() throws Exception {
        // Binding to port 0 lets the system pick a free port, which is read back for the page URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // The page declares its icon with single-quoted attributes, the case under test.
            byte[] page = "<html><head><link rel='shortcut icon' href='/favicon.ico'></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            String page = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            // getWebPage returns the href as written in the page, relative and with the quotes
            // removed, not resolved against the page URL.
            assertEquals("/favicon.ico", new GetFaviconURL(context, page).getWebPage(page));
        } finally {
            // The server is stopped even when the assertion fails, so its port and thread do not
            // outlive the test.
            site.stop(0);
        }
    }
}
