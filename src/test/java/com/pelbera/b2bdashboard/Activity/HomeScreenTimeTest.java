/*
 * Robolectric tests that launch the home screen (MainActivity) from seeded settings, then check
 * what it shows, stores and starts. Settings reach it as serialized .dat files, a dashboard.txt
 * under external storage, managed restrictions, push messages or the app's preference helpers.
 * Each test then drives home through ActivityController lifecycle steps, view clicks and local
 * broadcasts. The tests rely on the @Before reset and on idle(), which pumps the main looper so
 * results from other threads reach the views. Tests that reach the server set the dashboard.server
 * property and clear it in finally.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonParser;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Home screen jobs 6-11: screen time, schedule, wallpaper, managed configuration, dashboard broadcasts, launcher prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTimeTest {

    /**
     * Robolectric's application for the current test; every helper reads and writes preferences,
     * files and services through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void homeAfterFirstRun() throws Exception {
        // The local broadcast manager would keep an earlier test's application and hand it to receivers
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field null, the next getInstance call builds a manager bound to this
        // test's application.
        instance.set(null, null);
        // Every test launches with is_first_install already stored as 1.
        CustomDashboardApplication.setInt(app, "is_first_install", 1);
        // cancelAllWork then pruneWork, each awaited through getResult().get(), leave WorkManager
        // with no records from an earlier test. Cancelled work is still listed by tag until
        // pruned, so without this countdowns() could hold stale entries and the size check of 1
        // could fail.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        WorkManager.getInstance(app).pruneWork().getResult().get();
    }

    private void write(String file, Serializable... items) {
        // The varargs are copied into a java.util.ArrayList, serialized to one string and written
        // as the named settings file; write("schedule.dat", event) stores a one-element list.
        SerializeObject.WriteSettings(app, SerializeObject.objectToString(new ArrayList<>(Arrays.asList(items))), file);
    }

    /** The daily limits (index 0 is the spinner's "select" entry) and a dashboard file choosing 30 minutes. */
    private void dailyLimitOf30Minutes() throws Exception {
        // Index 0 is a 0-minute placeholder and index 1 is 30 minutes. The dashboard file picks
        // the entry by its name "30 Minutes" with schedule_type 1, and its pin 4321 is what PIN
        // types.
        write("dailyTimer.dat", new DailyTimerModel(0, "Select", TimeUnit.MINUTES, 0), new DailyTimerModel(1, "30 Minutes", TimeUnit.MINUTES, 30));
        dashboardFile("\"pin\":\"4321\",\"schedule_type\":1,\"schedule_value\":\"30 Minutes\"");
    }

    private MainActivity home() {
        return launch().get();
    }

    private ActivityController<MainActivity> launch() {
        // setup() runs create, start, post-create, resume and visible, so the activity is already
        // in front; tests call pause() and resume() on the controller to move home out and back.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    private void dashboardFile(String settings) throws Exception {
        // The folder is named by R.string.folder_name under external storage. settings is pasted
        // into the JSON text, so "schedule_type":2 yields
        // {"app_data":{"app_settings":{"schedule_type":2},"data":[]}}, an empty app list.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.folder_name), "dashboard.txt");
        // Creates the folder on a first write; the false result when it already exists is ignored.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"app_data\":{\"app_settings\":{" + settings + "},\"data\":[]}}").getBytes());
    }

    private void idle() throws InterruptedException {
        // Fifty rounds of draining the main looper, with a 20 ms sleep after each (about one
        // second in all). This gives WorkManager, network calls and file loads on other threads
        // time to post back before views or preferences are checked.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
    }

    private List<WorkInfo> countdowns() throws Exception {
        // Countdown requests carry the CountdownTimer class name as tag, so this returns every
        // such request WorkManager still holds, in any state.
        return WorkManager.getInstance(app).getWorkInfosByTag(CountdownTimer.class.getName()).get();
    }

    private boolean countdownWaiting() throws Exception {
        // ENQUEUED means still waiting for its delay; running, finished or cancelled requests
        // don't count.
        return countdowns().stream().anyMatch(work -> work.getState() == WorkInfo.State.ENQUEUED);
    }

    /** Runs each waiting countdown as the system's job service does, once its delay has passed. */
    private void dailyLimitRunsOut() throws Exception {
        for (WorkInfo work : countdowns()) {
            // startWork runs the request by id at once, skipping the rest of its delay. Only
            // ENQUEUED entries are started, so a finished or cancelled countdown is not run again.
            if (work.getState() == WorkInfo.State.ENQUEUED) WorkManagerImpl.getInstance(app).startWork(work.getId().toString());
        }
        // What the worker triggers reaches the UI through the main looper, so it is drained before
        // the test looks.
        idle();
    }

    private List<View> windows() {
        // The shadow window manager lists each view added as a window, in the order added, so
        // tests take the last entry as the newest overlay.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void type(View root, int... ids) {
        // Clicks in the order given; an id missing under root makes findViewById return null and
        // the click throw.
        for (int id : ids) root.findViewById(id).performClick();
    }

    /** Taps that end the process: System.exit is turned into an exception the test sees. */
    private static void expectExit(Runnable taps) {
        // Kept so finally can restore it even when the taps throw something else.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check lets the rest of the run go on, including the
            // setSecurityManager(before) call in finally.
            @Override public void checkPermission(Permission perm) { }
            // Turns System.exit into an exception, so the test JVM keeps running; the status
            // travels in the message.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            taps.run();
            // Reached only when no exit happened. fail() throws AssertionError, which the catch
            // below does not take, so the test fails.
            fail();
        } catch (SecurityException e) {
            // Only exit status 0 passes; any other status fails the comparison.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The system's home chooser was asked for, with FakeActivity back to its manifest state. */
    private void homeChooserOpened() {
        // The next started activity must carry CATEGORY_HOME; if none was started,
        // getNextStartedActivity gives null and hasCategory throws.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // COMPONENT_ENABLED_STATE_DEFAULT means no enabled or disabled setting is left on
        // FakeActivity.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, FakeActivity.class)));
    }

    /**
     * Digits 4, 3, 2, 1 then OK, matching the pin 4321 that dailyLimitOf30Minutes writes.
     */
    private static final int[] PIN = {R.id.btn4, R.id.btn3, R.id.btn2, R.id.btn1, R.id.btn_ok};

    @Test
    public void dailyLimitShowsTimeUpPanelWithExtendAndExit() throws Exception {
        dailyLimitOf30Minutes();
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();
        // The same view is checked after the countdown ends and again after the extend flow.
        View timeUp = home.findViewById(R.id.rel_times_up);
        // Launching with the 30-minute daily limit leaves a countdown waiting.
        assertTrue(countdownWaiting());
        // Leaving home and coming back keeps the one running countdown, with home in front again
        controller.pause().resume();
        // Counting requests in all states shows pause/resume neither queued a second countdown nor
        // left a cancelled one behind.
        assertEquals(1, countdowns().size());
        dailyLimitRunsOut();
        // With home in front, the limit running out shows the activity's own time-up panel rather
        // than a window overlay.
        assertEquals(View.VISIBLE, timeUp.getVisibility());

        // Extend: PIN, then the set-timer dialog; "No timer" and Done drop the countdown
        type(home.getWindow().getDecorView(), R.id.ll_select_timer);
        type(home.findViewById(R.id.ll_show_pwd), PIN);
        // After the PIN, the set-timer dialog is the latest dialog. "No timer" plus Done stores
        // selected_timer_type 0 and leaves no countdown waiting.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rb_no_timer, R.id.done_btn);
        idle();
        assertEquals(View.GONE, timeUp.getVisibility());
        assertEquals(0, CustomDashboardApplication.getInt(app, "selected_timer_type"));
        assertTrue(!countdownWaiting());

        // Exit: PIN, then the kiosk is left
        send(Consts.TimeUpdate, Consts.TimeStop);
        idle();
        type(home.getWindow().getDecorView(), R.id.ll_exit);
        // The exit path ends the process, so the last PIN tap runs inside expectExit.
        expectExit(() -> type(home.findViewById(R.id.ll_show_pwd), PIN));
        // is_exit is already stored as 1 by the time exit is called.
        assertEquals(1, CustomDashboardApplication.getInt(app, "is_exit"));
    }

    @Test
    public void inTheBackgroundTheTimeUpOverlayExtendsTheLimitAndExitLeavesTheKioskAfterIt() throws Exception {
        dailyLimitOf30Minutes();
        ActivityController<MainActivity> controller = launch();
        // Pausing first means the countdown ends with home out of front, so the time-up UI is
        // added as a separate window.
        controller.pause();
        dailyLimitRunsOut();
        // The overlay is the most recently added window.
        View overlay = windows().get(windows().size() - 1);
        type(overlay, R.id.ll_select_timer);
        // The overlay's PIN pad is ll_pwd, not the activity's ll_show_pwd.
        type(overlay.findViewById(R.id.ll_pwd), PIN);
        View timer = overlay.findViewById(R.id.ll_timer_popup);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Done keeps the popup's current choice: it starts MainActivity, removes the overlay
        // window and leaves a countdown waiting again, as the three checks below show.
        type(timer, R.id.done_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!windows().contains(overlay));
        assertTrue(countdownWaiting());

        // Home back in front, the limit runs out again: Exit with the PIN leaves the kiosk, the dismissed overlay gone already
        controller.resume();
        send(Consts.TimeUpdate, Consts.TimeStop);
        idle();
        type(controller.get().getWindow().getDecorView(), R.id.ll_exit);
        expectExit(() -> type(controller.get().findViewById(R.id.ll_show_pwd), PIN));
        assertEquals(1, CustomDashboardApplication.getInt(app, "is_exit"));
    }

    @Test
    public void aLoggedInUsersPadAndTimeUpOverlayTakeOnlyTheirOwnPin() throws Exception {
        // The stub serves on a local port; finally clears the property and stops it whatever the
        // assertions do.
        DashboardServerStub stub = loggedInServer();
        try {
            // Logged in, 2014 (the entry LockScreensTest calls built-in) is turned away on both
            // pads, while 4321 from the dashboard file still opens the overlay's timer.
            CustomDashboardApplication.setInt(app, Consts.is_logged_in, 1);
            dailyLimitOf30Minutes();
            ActivityController<MainActivity> controller = launch();
            MainActivity home = controller.get();
            while (shadowOf(app).getNextStartedActivity() != null) ;
            home.findViewById(R.id.iv_settings).performClick();
            type(home.findViewById(R.id.ll_show_pwd), R.id.btn2, R.id.btn0, R.id.btn1, R.id.btn4, R.id.btn_ok);
            // Nothing started: the settings pad rejected 2014.
            assertEquals(null, shadowOf(app).getNextStartedActivity());

            controller.pause();
            dailyLimitRunsOut();
            View overlay = windows().get(windows().size() - 1);
            type(overlay, R.id.ll_select_timer);
            type(overlay.findViewById(R.id.ll_pwd), R.id.btn2, R.id.btn0, R.id.btn1, R.id.btn4, R.id.btn_ok);
            // Still hidden, so the overlay rejected 2014 as well.
            assertEquals(View.GONE, overlay.findViewById(R.id.ll_timer_popup).getVisibility());
            type(overlay.findViewById(R.id.ll_pwd), PIN);
            assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_timer_popup).getVisibility());
        } finally {
            // Cleared so later tests don't send requests to this stub's address after it stops.
            System.clearProperty("dashboard.server");
            stub.stop();
        }
    }

    @Test
    public void theTimeUpOverlaysScheduleRadioSavesTheScheduleTimer() throws Exception {
        dailyLimitOf30Minutes();
        launch().pause();
        dailyLimitRunsOut();
        View overlay = windows().get(windows().size() - 1);
        type(overlay, R.id.ll_select_timer);
        type(overlay.findViewById(R.id.ll_pwd), PIN);
        type(overlay.findViewById(R.id.ll_timer_popup), R.id.rb_schedule);
        // The value 2 is stored as soon as the radio is tapped, before any Done.
        assertEquals(2, CustomDashboardApplication.getInt(app, "selected_timer_type"));
    }

    @Test
    public void outsideTheScheduleTheTimeOutScreenOpensAndTheTimerBringsHomeBackAtTheStart() throws Exception {
        // Every day, an hour from two minutes on ("HH:mm"), so that now is outside it at any time of day
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 2);
        ScheduleEventModel event = new ScheduleEventModel();
        // Days 1 to 7 cover the whole of Calendar's week numbering.
        event.setDay("1,2,3,4,5,6,7");
        event.setStartTime(hhmm.format(start.getTime()));
        start.add(Calendar.HOUR_OF_DAY, 1);
        event.setEndTime(hhmm.format(start.getTime()));
        write("schedule.dat", event);
        // schedule_type 2 makes home go by schedule.dat.
        dashboardFile("\"schedule_type\":2");
        launch();
        // Launching outside the scheduled hour starts TimeOutScreen at once.
        Intent timeOut = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeOutScreen.class.getName(), timeOut.getComponent().getClassName());

        Robolectric.buildActivity(TimeOutScreen.class, timeOut).setup();
        // Moves the main looper's clock 121 seconds on, one past the start two minutes (120 s)
        // ahead, and runs what falls due; the screen then starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProfileUpdateKeepsToTheScheduleOnEveryDayItLists() throws Exception {
        // Today listed second, after another day; the hour from two minutes on leaves now outside it
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar start = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        int today = start.get(Calendar.DAY_OF_WEEK);
        start.add(Calendar.MINUTE, 2);
        ScheduleEventModel event = new ScheduleEventModel();
        // today % 7 + 1 is the next day, wrapping 7 to 1: Saturday (7) gives "1,7" and Tuesday (3)
        // gives "4,3", so today is never first in the list.
        event.setDay((today % 7 + 1) + "," + today);
        event.setStartTime(hhmm.format(start.getTime()));
        start.add(Calendar.HOUR_OF_DAY, 1);
        event.setEndTime(hhmm.format(start.getTime()));
        write("schedule.dat", event);
        launch();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Set after launch, then applied by the profile_update broadcast; with selected_timer_type
        // 2 and now outside today's entry, home starts TimeOutScreen.
        CustomDashboardApplication.setInt(app, "set_timer", 1);
        CustomDashboardApplication.setInt(app, "selected_timer_type", 2);
        send("profile_update", Consts.profile_updated);
        idle();
        assertEquals(TimeOutScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperFromCameraGalleryAndUrlIsResetByTheDeletePush() throws Exception {
        // Granted before launch, for the camera file and gallery picture reads. Native graphics
        // mode lets the 8x8 PNG really be encoded and decoded into a BitmapDrawable.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();
        ImageView bg = home.findViewById(R.id.iv_bg);

        // A cancelled camera result stores nothing, so image_file stays empty.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, wallpaperFrom(home, 0, Activity.RESULT_CANCELED, new Intent()));
        assertEquals("", CustomDashboardApplication.getString(app, "image_file"));
        // With RESULT_OK the helper has written a PNG at Utils.imageFilePath, and that file's URI
        // becomes image_file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, wallpaperFrom(home, 0, Activity.RESULT_OK, new Intent()));
        File photo = new File(Utils.imageFilePath);
        assertEquals(Uri.fromFile(photo).toString(), CustomDashboardApplication.getString(app, "image_file"));
        assertEquals(Intent.ACTION_PICK, wallpaperFrom(home, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
        assertTrue(CustomDashboardApplication.getString(app, "image_file").startsWith("content://media/"));
        // Pause and resume make home load image_file into iv_bg.
        controller.pause().resume();
        Drawable fromGallery = bg.getDrawable();
        assertTrue(fromGallery instanceof BitmapDrawable);

        // Port 0 lets the system choose a free port, read back for the URL. The handler sends the
        // camera photo's bytes with their exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wallpaper.png", exchange -> {
            exchange.sendResponseHeaders(200, photo.length());
            Files.copy(photo.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper.png";
        Bundle profile = new Bundle();
        profile.putString("wallpaper", url);
        // The wallpaper URL arrives as a managed restriction; home applies it when the
        // restrictions-changed broadcast reaches it.
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(profile);
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        // idle() lets the download from the local server finish before stop(0) closes the server
        // at once.
        idle();
        server.stop(0);
        assertEquals(url, CustomDashboardApplication.getString(app, "image_file"));
        // A new BitmapDrawable, not the gallery one, shows the download replaced the wallpaper.
        assertTrue(bg.getDrawable() instanceof BitmapDrawable && bg.getDrawable() != fromGallery);

        // The delete push empties image_file and puts back the portrait_bg resource.
        LockScreensTest.push("IS_WALLPAPER_DELETE");
        idle();
        assertEquals("", CustomDashboardApplication.getString(app, "image_file"));
        assertEquals(R.drawable.portrait_bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    /** Registers this device on the server stand-in and stores the session token as Login does. */
    private DashboardServerStub loggedInServer() throws Exception {
        // Port 0 makes the stub pick a free port.
        DashboardServerStub stub = new DashboardServerStub(0);
        // Set before the Retrofit service is built; each caller clears it in finally.
        System.setProperty("dashboard.server", stub.baseUrl());
        RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
        // Registers device SN-HOME, then stores the authenticate call's token under "token".
        // is_logged_in is not set here, so tests that need it set or await it themselves.
        service.profileDeviceRegister(JsonParser.parseString("{\"device_serial_number\":\"SN-HOME\",\"profile_name\":\"Kid\","
                + "\"email\":\"parent@example.org\",\"password\":\"secret\"}").getAsJsonObject()).execute();
        CustomDashboardApplication.setString(app, "token", service.getAuthenticate("https://dashboard.example/api/v1/authenticate/SN-HOME/KEY")
                .execute().body().get("token").getAsString());
        return stub;
    }

    private void awaitPref(String key, int value) throws Exception {
        // Up to ten idle() rounds, about ten seconds, ending as soon as the preference holds the
        // value; the assert then reports the last value if it never did.
        for (int i = 0; i < 10 && CustomDashboardApplication.getInt(app, key) != value; i++) idle();
        assertEquals(value, CustomDashboardApplication.getInt(app, key));
    }

    private void send(String action, String extra) {
        // The extra is an int 1 under the given name; only receivers registered with this app's
        // LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(extra, 1));
    }

    @Test
    public void dashboardPushesUpdateCounterProfileLogoutAndForceExit() throws Exception {
        DashboardServerStub stub = loggedInServer();
        try {
            MainActivity home = home();
            // After the server-updated push, home ends up storing is_logged_in 1 from the stub;
            // awaitPref waits for that.
            LockScreensTest.push(Consts.isServerUpdated, Consts.serverUpdate, "1");
            awaitPref(Consts.is_logged_in, 1);

            // Set directly, then reapplied by the profile_update push: the battery icon hides, the
            // info text shows, and time setting 2 hides the time while the date stays visible.
            CustomDashboardApplication.setInt(app, "battery_status", 1);
            CustomDashboardApplication.setInt(app, "app_info", 1);
            CustomDashboardApplication.setString(app, "app_info_str", "Homework first");
            CustomDashboardApplication.setInt(app, "selected_time_setting", 2);
            LockScreensTest.push("profile_update", Consts.profile_updated, "1");
            idle();
            assertEquals(View.GONE, home.findViewById(R.id.iv_battery).getVisibility());
            assertEquals("Homework first", ((TextView) home.findViewById(R.id.tx_info)).getText().toString());
            assertEquals(View.GONE, home.findViewById(R.id.tx_time).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.tx_date).getVisibility());

            // Set to 1 so the check below shows the delete-child push resets it to 0 along with
            // logging out.
            CustomDashboardApplication.setInt(app, "is_pwd", 1);
            LockScreensTest.push("IS_DELETE", Consts.delete_child, "1");
            awaitPref(Consts.is_logged_in, 0);
            assertEquals(0, CustomDashboardApplication.getInt(app, "is_pwd"));
        } finally {
            System.clearProperty("dashboard.server");
            stub.stop();
        }
        // Sent after the stub has stopped; the exit comes on the next main looper run, which is
        // what expectExit wraps.
        LockScreensTest.push("IS_FORCE_EXIT", Consts.force_exit, "1");
        expectExit(() -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals(1, CustomDashboardApplication.getInt(app, "is_exit"));
        // Force exit also leaves the home chooser requested.
        homeChooserOpened();
    }

    @Test
    public void anotherDefaultLauncherBringsThePromptThatOpensTheHomeChooser() {
        // Installs another launcher activity with a MAIN/HOME/DEFAULT filter and makes it the
        // preferred home activity, so home finds it is not the default.
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, launcher);
        MainActivity main = home();
        // The prompt is found by its cb_ask checkbox among all dialogs shown, because launch can
        // show others.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.cb_ask) != null) dialog.findViewById(R.id.done_btn).performClick();
        }
        homeChooserOpened();

        // The same prompt can be opened on demand; Done again asks for the chooser.
        main.showLauncherFolderDialog();
        Dialog folder = ShadowDialog.getLatestDialog();
        assertTrue(folder.isShowing() && folder.findViewById(R.id.cb_ask) != null);
        folder.findViewById(R.id.done_btn).performClick();
        homeChooserOpened();
    }

    private void install(String packageName) {
        // Only the package name is filled, enough for the package manager to list the package as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> grid(MainActivity home) {
        List<String> tiles = new ArrayList<>();
        // Reads the static MainActivity.lstApps, so it reflects the last home built; null entries
        // are tiles without package details.
        for (AppModel tile : MainActivity.lstApps) tiles.add(tile.getPackageDetails());
        // The adapter must show exactly the tiles in that list.
        assertEquals(tiles.size(), ((RecyclerView) home.findViewById(R.id.recyclerview_id)).getAdapter().getItemCount());
        return tiles;
    }

    @Test
    public void managedConfigurationSetsAppsPinVolumeBrowserAndShortcuts() throws Exception {
        install("com.example.chess");
        MainActivity home = home();
        Bundle config = new Bundle();
        // Each entry is a package or URL with a bracketed pair. com.example.missing is not
        // installed and gets no tile in the grid below.
        config.putString("app_list", "com.example.chess[1:2],https://example.org[2:1],com.example.missing[1:1]");
        config.putString("pin", "2468");
        config.putString("allow_volume", "yes");
        config.putString("secure_browser", "yes");
        config.putString("show_shortcuts", "no");
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(config);
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        idle();
        // The com.securewebview tile comes last, added with secure_browser "yes".
        assertEquals(Arrays.asList(null, "com.example.chess", null, "https://example.org", "com.securewebview"), grid(home));
        assertEquals("2468", CustomDashboardApplication.getString(app, "encrypted_pwd"));
        // allow_volume "yes" is stored as 1 through the volume helper, and show_shortcuts "no" as
        // 0.
        assertEquals(1, CustomDashboardApplication.getVolume(app, "allow_volume"));
        assertEquals(0, CustomDashboardApplication.getInt(app, "show_shortcuts"));
    }

    @Test
    public void anIncompleteAppEntryIsLeftOutAndTheRestOfTheListLoads() throws Exception {
        install("com.example.chess");
        // A shortcut entry without a package name (the export leaves out a null one), then an app
        File file = new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.folder_name), "dashboard.txt");
        file.getParentFile().mkdirs();
        // The first data entry has no packageDetails key; the home screen still lists chess, and
        // history keeps both entries.
        Files.write(file.toPath(), ("{\"app_data\":{\"app_settings\":{},\"data\":["
                + "{\"isSystemApp\":false,\"appInfo\":\"https://example.org\",\"appCategory\":\"Web Shortcut\",\"isSelected\":true,\"position\":0},"
                + "{\"packageDetails\":\"com.example.chess\",\"isSystemApp\":false,\"isSelected\":true,\"position\":1}]}}").getBytes());
        MainActivity home = home();
        assertTrue(grid(home).contains("com.example.chess"));
        assertEquals(2, CustomDashboardApplication.getAppHistory(app).size());

        // Managed configuration: an entry whose row is not a number
        Bundle config = new Bundle();
        // The notes entry has "one" as its row; the list still loads, giving chess followed by a
        // null tile.
        config.putString("app_list", "com.example.chess[1:1],com.example.notes[one:2]");
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(config);
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        idle();
        assertEquals(Arrays.asList("com.example.chess", null), grid(home));
    }

    /** How many receivers the local broadcast manager holds for an action. */
    private int localReceivers(String action) throws Exception {
        // Reads LocalBroadcastManager's private action-to-receivers map by reflection; an action
        // with no entry counts as zero.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app))).get(action);
        return receivers == null ? 0 : receivers.size();
    }

    private long batteryReceivers() {
        // Counts battery-change receivers whose class is nested in MainActivity, leaving out those
        // of other components.
        return shadowOf(app).getRegisteredReceivers().stream().filter(receiver -> receiver.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)
                && receiver.getBroadcastReceiver().getClass().getEnclosingClass() == MainActivity.class).count();
    }

    @Test
    public void theHomeScreensReceiversAreHeldOnceAndReleasedWithIt() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // Two pause/resume cycles must not add receivers: each action still holds one.
        controller.pause().resume().pause().resume();
        assertEquals(1, localReceivers("IS_FORCE_EXIT"));
        assertEquals(1, localReceivers("IS_WALLPAPER_DELETE"));
        assertEquals(1, batteryReceivers());
        // The battery receiver is held only while home is resumed.
        controller.pause();
        assertEquals(0, batteryReceivers());

        // Stop and destroy must release all of home's local receivers for these five actions.
        controller.stop().destroy();
        for (String action : new String[]{Consts.TimeUpdate, Consts.first_time, Consts.app_permission_done, "IS_FORCE_EXIT", "IS_WALLPAPER_DELETE"}) {
            assertEquals(action, 0, localReceivers(action));
        }
        // The daily limit running out no longer reaches the closed home screen
        int shown = windows().size();
        send(Consts.TimeUpdate, Consts.TimeStop);
        idle();
        // No window was added, so no time-up overlay appeared.
        assertEquals(shown, windows().size());
    }

    @Test
    public void exportedDashboardFileSetsTheHomeScreenAfterReinstall() throws Exception {
        install("com.example.chess");
        AppModel chess = new AppModel(1, true, false, false, "com.example.chess", "Chess", 2, "1,3");
        AppModel site = new AppModel(2, true, false, true, "https://example.org", "https://example.org", 0, "1,1");
        site.setAppCategory("Web Shortcut");
        // This state is exported below: app history, pin 1357, volume 0, secure browser on,
        // shortcuts off.
        CustomDashboardApplication.writeAppHistory(app, new ArrayList<>(Arrays.asList(chess, site)));
        CustomDashboardApplication.setString(app, "encrypted_pwd", "1357");
        CustomDashboardApplication.setVolume(app, "allow_volume", 0);
        CustomDashboardApplication.setInt(app, "secure_browser", 1);
        CustomDashboardApplication.setInt(app, "show_shortcuts", 0);
        // Exports the current settings to external storage under the name dashboard.
        CustomDashboardSettings.exportExternalStorage(app, "dashboard", 0);

        // Clearing preferences and history.dat leaves only the exported file to restore from.
        // homeAfterFirstRun runs again because the clear also removed is_first_install.
        app.getSharedPreferences("CustomDashboardPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        app.deleteFile("history.dat");
        homeAfterFirstRun();
        MainActivity home = home();
        // Tiles come back from the exported entries, with the secure-browser tile last; pin,
        // volume and the hidden settings button are restored too.
        assertEquals(Arrays.asList("https://example.org", null, "com.example.chess", "com.securewebview"), grid(home));
        assertEquals("1357", CustomDashboardApplication.getString(app, "encrypted_pwd"));
        assertEquals(0, CustomDashboardApplication.getVolume(app, "allow_volume"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_settings).getVisibility());
    }

    /** Set wallpaper, item 0 (camera, which writes a picture unless cancelled) or 1 (gallery), and the picker's answer; gives what was asked for. */
    private static String wallpaperFrom(MainActivity home, int item, int result, Intent answer) throws Exception {
        // Opens the wallpaper source list, picks the item, and takes the intent home asked a
        // result for.
        home.findViewById(R.id.btn_set_wallpaper).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        // Only a successful camera call gets a file: an 8x8 ARGB PNG at quality 100 is written to
        // Utils.imageFilePath before the result is delivered.
        if (item == 0 && result == Activity.RESULT_OK) {
            try (FileOutputStream out = new FileOutputStream(Utils.imageFilePath)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Delivers result and answer to home's onActivityResult for that request.
        shadowOf(home).receiveResult(asked, result, answer);
        return asked.getAction();
    }
}
