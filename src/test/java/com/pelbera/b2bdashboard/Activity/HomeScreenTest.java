/*
 * Starts MainActivity under Robolectric the way a launcher does and checks it against stored
 * settings. The tests cover the first-run splash and permission panel, the app grid with what each
 * tile starts, app-session records, and the clock, date, battery, info, help and serial widgets.
 * They also cover the PIN pad for settings, exit and a forgotten PIN, plus key and status-bar
 * blocking. Each test first writes state through CustomDashboardApplication and the dashboard
 * helper, then calls launch. Lifecycle moves go through the ActivityController, and the main
 * looper is idled by hand so posted work runs before each assertion.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Fragment.AppPermissionMain;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen (MainActivity) started as the launcher starts it: first run, the app grid, the
 * status widgets, the PIN pad, exit, and the keys and status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Shared by every helper. State written to it survives across launches within a test, so a
     * second launch sees what the first one stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from a MAIN/LAUNCHER intent aimed at MainActivity and runs it through
     * setup (create, start, resume). It then drains the main looper so posted UI work is done
     * before the caller looks.
     */
    private ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First run done, a launchable app installed, and a dashboard file with it, the dialer and a web shortcut. */
    private void dashboard(String pin) {
        // Installs com.example.notes with a main activity and a launcher filter, so the grid can
        // resolve and start it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // These are the tiles the grid test reads back at positions 0, 1 and 2: the installed app,
        // com.dialer shown as Dialer, and the Example shortcut with its URL.
        ArrayList<AppModel> apps = new ArrayList<>();
        apps.add(new AppModel(0, true, false, false, "com.example.notes", "", 0, "1,1"));
        apps.add(new AppModel(1, true, true, false, "com.dialer", "", 1, "1,2"));
        apps.add(new AppModel(2, true, false, true, "Example", "https://example.org", 2, "1,3"));
        CustomDashboardApplication.writeAppHistory(app, apps);
        // Turns on the secure browser, stores the PIN under encrypted_pwd exactly as passed, and
        // switches on the info text that the widget test reads.
        CustomDashboardApplication.setInt(app, "secure_browser", 1);
        CustomDashboardApplication.setString(app, "encrypted_pwd", pin);
        CustomDashboardApplication.setInt(app, "app_info", 1);
        CustomDashboardApplication.setString(app, "app_info_str", "Class 4B tablet");
        // Exports the settings to the dashboard file, then marks first run as done so that launch
        // goes to the grid.
        CustomDashboardSettings.exportExternalStorage(app, "dashboard", 0);
        CustomDashboardApplication.setInt(app, "is_first_install", 1);
    }

    private static void enter(MainActivity activity, String pin) {
        // Index i holds the id of key i, so each PIN digit c maps through c - '0'; for example '4'
        // becomes btn4. A non-digit character falls outside 0..9 and throws
        // ArrayIndexOutOfBoundsException. btn_ok submits once the digits are in.
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char c : pin.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
        activity.findViewById(R.id.btn_ok).performClick();
    }

    private static View tile(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview_id);
        // Exact 1080x1920 specs force a full measure and layout so that view holders exist. A
        // position outside the laid-out area has no holder, and the call then throws
        // NullPointerException.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View tile) {
        return ((TextView) tile.findViewById(R.id.book_title_id)).getText().toString();
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // Job 1
    @Test
    public void firstRunGoesFromSplashThroughPermissionPanelToHomeGrid() {
        MainActivity activity = launch().get();
        // A fresh install shows the splash first. Start swaps it for the AppPermissionMain panel
        // in main_fragment, and Done hides the panel, shows the grid and sets is_first_install to
        // 1.
        assertTrue(shown(activity, R.id.ll_splash));
        activity.findViewById(R.id.btn_start).performClick();
        idle();
        assertFalse(shown(activity, R.id.ll_splash));
        assertTrue(shown(activity, R.id.main_fragment));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof AppPermissionMain);

        activity.findViewById(R.id.btn_done).performClick();
        idle();
        assertFalse(shown(activity, R.id.main_fragment));
        assertTrue(shown(activity, R.id.recyclerview_id));
        assertEquals(1, CustomDashboardApplication.getInt(app, "is_first_install"));
    }

    @Test
    public void startAgainBeforeDoneReopensPermissionPanelWithoutSplash() {
        // Start was tapped but Done was not, so the relaunch must go straight back to the
        // permission panel with no splash.
        launch().get().findViewById(R.id.btn_start).performClick();
        idle();
        MainActivity again = launch().get();
        assertFalse(shown(again, R.id.ll_splash));
        assertTrue(shown(again, R.id.main_fragment));
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof AppPermissionMain);
    }

    // Job 2
    @Test
    public void gridOpensAppDialerBrowserAndShortcutAndRecordsTheAppSession() {
        dashboard("0000");
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Tile titles are the package name for the app, Dialer for com.dialer, the shortcut's own
        // name, and Secure Webview at position 4 with secure_browser on; position 3 is not
        // checked.
        assertEquals("com.example.notes", title(tile(activity, 0)));
        assertEquals("Dialer", title(tile(activity, 1)));
        assertEquals("Example", title(tile(activity, 2)));
        assertEquals("Secure Webview", title(tile(activity, 4)));

        tile(activity, 1).performClick();
        // The dialer tile sends ACTION_DIAL, and the browser tile opens SecureWebView with
        // is_shortcut 0.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        tile(activity, 4).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecureWebView.class.getName(), browser.getComponent().getClassName());
        assertEquals(0, browser.getIntExtra(Consts.is_shortcut, -1));
        tile(activity, 2).performClick();
        // The shortcut is started through the application context, so it is read from the
        // application's shadow rather than the activity's. It carries the URL and is_shortcut 1.
        Intent shortcut = shadowOf(app).getNextStartedActivity();
        assertEquals(SecureWebView.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("https://example.org", shortcut.getStringExtra(Consts.web_url));
        assertEquals(1, shortcut.getIntExtra(Consts.is_shortcut, -1));
        // None of the dialer, browser or shortcut launches writes appanalytics.dat, so the file
        // still reads as empty.
        assertEquals("", SerializeObject.ReadSettings(app, "appanalytics.dat"));

        tile(activity, 0).performClick();
        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Leaving for the app and coming back is played as pause, stop, restart, start, resume.
        // After that exactly one session for the app is stored, with its end time filled in.
        controller.pause().stop().restart().start().resume();
        List<ApplicationTimerModel> sessions = (List<ApplicationTimerModel>) SerializeObject.stringToObject(SerializeObject.ReadSettings(app, "appanalytics.dat"));
        assertEquals(1, sessions.size());
        assertEquals("com.example.notes", sessions.get(0).getAppPackageName());
        assertFalse(sessions.get(0).getEndTime().isEmpty());
    }

    @Test
    public void tapWhileThePinPadIsOpenLaunchesNothingAndWorksAgainOnceItIsClosed() {
        dashboard("0000");
        MainActivity activity = launch().get();
        activity.findViewById(R.id.iv_settings).performClick();
        // One digit is typed so the pad is in use; a tile tap must then start nothing.
        activity.findViewById(R.id.btn1).performClick();
        tile(activity, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_close).performClick();
        // After closing, the clock is moved on six seconds before the next tap is expected to
        // launch the app again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tile(activity, 0).performClick();
        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    // Job 3
    @Test
    public void statusWidgetsShowClockDateBatteryInfoHelpAndSerial() {
        dashboard("0000");
        // A sticky battery intent sent before launch is what the activity sees at start: level 45
        // of scale 50 gives 45 * 100 / 50 = 90%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        MainActivity activity = launch().get();
        assertTrue(shown(activity, R.id.tx_time));
        assertTrue(shown(activity, R.id.tx_date));
        assertEquals(new java.text.SimpleDateFormat("dd-MMMM-yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()),
                ((TextView) activity.findViewById(R.id.tx_date)).getText().toString());
        // The battery icon's tag holds the raw level, 45, not the percentage.
        assertEquals("90%", ((TextView) activity.findViewById(R.id.tx_battery_percent)).getText().toString());
        ImageView battery = activity.findViewById(R.id.iv_battery);
        assertEquals(45, battery.getTag());
        assertEquals("Class 4B tablet", ((TextView) activity.findViewById(R.id.tx_info)).getText().toString());
        assertTrue(shown(activity, R.id.tx_info));
        assertEquals(activity.getString(R.string.open_setting), ((TextView) activity.findViewById(R.id.tx_help)).getText().toString());
        // With no IMEI stored, the serial line shows generated_serial_no.
        assertEquals(CustomDashboardApplication.getString(app, Consts.generated_serial_no),
                ((TextView) activity.findViewById(R.id.tx_serial_number)).getText().toString());

        // A new sticky broadcast while the activity runs updates the widgets once the looper is
        // idled. Level 46 of 50 gives 92%, and being plugged in on AC shows ic_charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 46)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertEquals("92%", ((TextView) activity.findViewById(R.id.tx_battery_percent)).getText().toString());
        assertEquals(R.drawable.ic_charging, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void profileTurnsWidgetsOffAndStoredImeiIsShown() {
        dashboard("0000");
        // No code of the tree writes these profile keys (the profile push is not part of it).
        CustomDashboardApplication.setInt(app, "selected_time_setting", 2);
        CustomDashboardApplication.setInt(app, "is_help_enabled", 0);
        CustomDashboardApplication.setInt(app, "battery_status", 1);
        CustomDashboardApplication.setString(app, Consts.imeinum, "356938035643809");
        // These values hide the clock but keep the date, hide help and both battery views, and the
        // stored IMEI replaces the generated serial.
        MainActivity activity = launch().get();
        assertFalse(shown(activity, R.id.tx_time));
        assertTrue(shown(activity, R.id.tx_date));
        assertFalse(shown(activity, R.id.tx_help));
        assertFalse(shown(activity, R.id.iv_battery));
        assertFalse(shown(activity, R.id.tx_battery_percent));
        assertEquals("356938035643809", ((TextView) activity.findViewById(R.id.tx_serial_number)).getText().toString());
    }

    // Job 4
    @Test
    public void pinPadOpensSettingsAndFourWrongTriesShowContactSupport() {
        dashboard("4321");
        MainActivity activity = launch().get();
        // The settings icon opens the PIN pad. Each wrong "0000" keeps it open, btn_contact_us
        // appears only on the fourth failure (i == 4), and none of the tries starts anything.
        activity.findViewById(R.id.iv_settings).performClick();
        assertTrue(shown(activity, R.id.ll_show_pwd));
        for (int i = 1; i <= 4; i++) {
            enter(activity, "0000");
            assertEquals(i == 4, shown(activity, R.id.btn_contact_us));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_contact_us).performClick();
        // Contact support sends an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        // Forgot PIN asks first; confirming with the positive button leads to Login once the
        // looper runs.
        activity.findViewById(R.id.tx_forgot_pin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The correct PIN still works after the failed tries: it opens CustomDashboardSettings and
        // closes the pad.
        enter(activity, "4321");
        assertEquals(CustomDashboardSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown(activity, R.id.ll_show_pwd));
    }

    @Test
    public void pinAskedAtLaunchWhenTheProfileSaysSo() {
        dashboard("4321");
        // Like the widget keys, password_at_launch is only read by the tree.
        CustomDashboardApplication.setInt(app, "password_at_launch", 1);
        // With password_at_launch 1 the pad is up as soon as the activity starts. The right PIN
        // closes it and, unlike the settings path, starts nothing.
        MainActivity activity = launch().get();
        assertTrue(shown(activity, R.id.ll_show_pwd));
        enter(activity, "4321");
        assertFalse(shown(activity, R.id.ll_show_pwd));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Job 5
    @Test
    public void exitPinLeavesTheKiosk() {
        dashboard("4321");
        // MainActivity is made the preferred home so the test can check afterwards that exiting
        // removes the preference.
        ComponentName home = new ComponentName(app, MainActivity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[]{home}, home);
        MainActivity activity = launch().get();
        activity.findViewById(R.id.iv_exit).performClick();
        // The exit PIN ends the process through System.exit, so a temporary SecurityManager turns
        // that call into a SecurityException carrying the status. checkPermission allows
        // everything else so the rest of the run is unaffected, and the previous manager is
        // restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            enter(activity, "4321");
            // Reaching this line means exiting returned without calling System.exit.
            fail("exitApp ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // On the way out the activity finished, set is_exit and ENABLE_STATUS_BAR to 1, and left
        // no preferred activity for this package.
        assertTrue(activity.isFinishing());
        assertEquals(1, CustomDashboardApplication.getInt(app, "is_exit"));
        assertEquals(1, CustomDashboardApplication.getInt(app, "ENABLE_STATUS_BAR"));
        List<ComponentName> preferred = new ArrayList<>();
        app.getPackageManager().getPreferredActivities(new ArrayList<>(), preferred, app.getPackageName());
        assertTrue(preferred.isEmpty());
    }

    // Job 12
    @Test
    public void keysAreHeldAndTheStatusBarKeptShut() {
        // Volume is disallowed and MainActivity is the preferred home before launch; this is the
        // setup under which each key below must be consumed.
        CustomDashboardApplication.setVolume(app, "allow_volume", 0);
        dashboard("4321");
        ComponentName home = new ComponentName(app, MainActivity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[]{home}, home);
        MainActivity activity = launch().get();

        // HOME and MENU are consumed and answered with a HOME-category intent. BACK is consumed
        // without finishing, VOLUME_UP is consumed, and FakeActivity keeps its default enabled
        // state.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, FakeActivity.class)));

        // Losing window focus must, within a second, broadcast ACTION_CLOSE_SYSTEM_DIALOGS and
        // leave a what-0 message queued on the status-bar collapse handler.
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())));
        assertTrue(MainActivity.BlockStatusBar.collapseNotificationHandler.hasMessages(0));
    }

    @Test
    @Config(qualifiers = "land")
    public void theHomeScreenKeepsTheLandscapeItStartsIn() {
        // Started under a landscape qualifier, the activity requests landscape and still does
        // after pause and stop.
        ActivityController<MainActivity> controller = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        controller.pause().stop();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
    }

    @Test
    public void backFinishesOnlyDuringFirstRunAndVolumePassesWhenAllowed() {
        // With nothing stored this is a first run, during which BACK is consumed and finishes the
        // activity.
        MainActivity first = launch().get();
        assertTrue(first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(first.isFinishing());

        // After first run and with volume allowed, a new launch lets volume-down through, so
        // dispatchKeyEvent returns false.
        CustomDashboardApplication.setInt(app, "is_first_install", 1);
        CustomDashboardApplication.setVolume(app, "allow_volume", 1);
        assertFalse(launch().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }
}
