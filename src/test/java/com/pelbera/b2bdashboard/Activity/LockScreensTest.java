/*
 * Robolectric tests for TimeOutScreen and OverLayScreen. They cover PIN pads that finish the
 * screen or open the set-timer dialog, volume key handling, the schedule-event dialogs and list,
 * and the lock started by a push message. Helpers log in against DashboardServerStub through the
 * app's Retrofit service, hand push messages straight to DashboardMessagingService, press keypad
 * buttons in order, and poll the main looper until a condition holds. The fields hold what
 * tearDown must undo: the server property and stub, plus the LocalBroadcastManager and WorkManager
 * instances one test swaps.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.Adapter.ScheduleEventListAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.DashboardMessagingService;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Time-out screen (job 18) and the lock overlay started by LockScreenWorker, which a push message enqueues (job 19). */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * Robolectric's application for this test, passed to every preference and file helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that reach the server; tearDown stops it when present.
     */
    private DashboardServerStub stub;
    /**
     * The latest set-timer dialog. addEventDialog stores it, and the schedule test reads its
     * rec_schedule_list after the add-event dialog closes.
     */
    private Dialog timer;
    /**
     * These three are set only by lockPushShowsTheOverlayUntilTheUnlockPush; otherwise they stay
     * null and tearDown leaves both singletons alone.
     */
    private Field broadcasts;
    private Object previousBroadcasts;
    private WorkManagerImpl previousWork;

    @After
    public void tearDown() throws Exception {
        // Cleared after every test, whether or not a stub was started.
        System.clearProperty("dashboard.server");
        if (stub != null) stub.stop();
        // Puts the earlier LocalBroadcastManager instance back into the static field.
        if (broadcasts != null) broadcasts.set(null, previousBroadcasts);
        if (previousWork != null) WorkManagerImpl.setDelegate(previousWork);
    }

    /** Starts the server stand-in, registers this device and logs in as Login does; returns the token. */
    public static String logIn(Application app, DashboardServerStub stub) throws Exception {
        // Set before the Retrofit service is created, so its calls reach the stub.
        System.setProperty("dashboard.server", stub.baseUrl());
        RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
        JsonObject account = new JsonObject();
        account.addProperty(Consts.device_serial_number, "SN-LOCKS");
        account.addProperty(Consts.profile_name, "Kid");
        account.addProperty(Consts.email, "parent@example.org");
        account.addProperty(Consts.password, "secret");
        // Registers first, then stores the authentication response body as profile_data.
        service.profileDeviceRegister(account).execute();
        CustomDashboardApplication.setString(app, Consts.profile_data, service.checkUserAuthentication(account).execute().body().toString());
        // The authenticate call's token is stored as "token", then is_logged_in becomes 1.
        String token = service.getAuthenticate("https://dashboard.example/api/v1/authenticate/SN-LOCKS/YOUR_API_KEY")
                .execute().body().get("token").getAsString();
        CustomDashboardApplication.setString(app, "token", token);
        CustomDashboardApplication.setInt(app, Consts.is_logged_in, 1);
        return token;
    }

    /** A push message from the dashboard (action, then key-value pairs), given to the app's service as Firebase gives it. */
    public static void push(String action, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("dashboard").addData("action", action);
        // data is read as name/value pairs, so an odd count throws. For example
        // push("LOCKED_MODE", "is_locked", "0") sends action=LOCKED_MODE and is_locked=0.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // A new service is built and created on each call, and onMessageReceived runs on the test
        // thread.
        Robolectric.buildService(DashboardMessagingService.class).create().get().onMessageReceived(message.build());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of main looper idle and a 10 ms sleep, about five seconds, ending early
        // once done holds; the assert fails if it never does.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pin(Activity screen, int panel, int... keys) {
        // Tapping the panel opens its PIN pad; keys are pressed in order and OK submits.
        screen.findViewById(panel).performClick();
        for (int key : keys) screen.findViewById(key).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Four zeros, accepted in the tests below where no PIN is stored.
     */
    private static final int[] DEFAULT_PIN = {R.id.btn0, R.id.btn0, R.id.btn0, R.id.btn0};

    /**
     * The generic return lets callers assign to EditText, Spinner or RecyclerView without a cast.
     */
    private static <T extends View> T in(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void timeOutScreenIsLeftWithTheRightPinOnly() {
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class, new Intent(app, TimeOutScreen.class)).setup().get();
        // Set after setup, so clearing it on the right PIN is visible below.
        CustomDashboardApplication.setInt(app, Consts.is_screen_time_out, 1);
        // The two-digit 12 is rejected with a toast, and the screen stays.
        pin(screen, R.id.ll_exit, R.id.btn1, R.id.btn2);
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pin(screen, R.id.ll_exit, DEFAULT_PIN);
        assertTrue(screen.isFinishing());
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.is_screen_time_out));
    }

    @Test
    public void noBuiltInPinOpensTheLockScreensOnlyTheParentsPinDoes() {
        // Logged in, 2014 neither finishes the time-out screen nor opens the set-timer dialog.
        CustomDashboardApplication.setInt(app, Consts.is_logged_in, 1);
        int[] builtIn = {R.id.btn2, R.id.btn0, R.id.btn1, R.id.btn4};
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        pin(screen, R.id.ll_exit, builtIn);
        assertFalse(screen.isFinishing());
        pin(screen, R.id.ll_select_timer, builtIn);
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());

        // With is_pwd 1 and 2468 stored in encrypted_pwd, the overlay accepts 2468 and turns away
        // 2014.
        CustomDashboardApplication.setInt(app, "is_pwd", 1);
        CustomDashboardApplication.setString(app, "encrypted_pwd", "2468");
        CustomDashboardApplication.setInt(app, Consts.is_screen_locked, 1);
        OverLayScreen overlay = Robolectric.buildActivity(OverLayScreen.class).setup().get();
        pin(overlay, R.id.ll_exit, builtIn);
        assertFalse(overlay.isFinishing());
        // A rejected PIN keeps the lock flag at 1.
        assertEquals(1, CustomDashboardApplication.getInt(app, Consts.is_screen_locked));
        pin(overlay, R.id.ll_exit, R.id.btn2, R.id.btn4, R.id.btn6, R.id.btn8);
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void timeOutScreenPassesVolumeKeysOnlyWhenVolumeIsAllowed() {
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        // With allow_volume unset, the screen returns false and leaves the key unconsumed. A
        // screen built after allow_volume is stored as 0 returns true.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        CustomDashboardApplication.setVolume(app, "allow_volume", 0);
        screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    @Test
    public void fourWrongPinsOfferSupportAndForgotPinOffersLogin() {
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        // Four wrong PINs reveal btn_contact_us, whose tap starts an ACTION_SENDTO intent.
        for (int i = 0; i < 4; i++) pin(screen, R.id.ll_exit, R.id.btn5);
        View contact = screen.findViewById(R.id.btn_contact_us);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());

        // The forgot-PIN dialog's positive button starts Login.
        screen.findViewById(R.id.tx_forgot_pin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeTimerToADailyLimitQueuesTheCountdown() throws Exception {
        // Cancelling and pruning leave only this test's countdown for the one-entry check below.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        WorkManager.getInstance(app).pruneWork().getResult().get();
        SerializeObject.WriteSettings(app, SerializeObject.objectToString(new ArrayList<>(Arrays.asList(
                new DailyTimerModel(0, "Select", TimeUnit.MINUTES, 0), new DailyTimerModel(1, "30 Minutes", TimeUnit.MINUTES, 30)))), "dailyTimer.dat");
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        pin(screen, R.id.ll_select_timer, DEFAULT_PIN);
        timer = ShadowDialog.getLatestDialog();
        in(timer, R.id.rb_daily_limits).performClick();
        Spinner limits = in(timer, R.id.spinner_timer);
        // Picks item 1, 30 Minutes; idle lets the spinner's selection callback run before Done is
        // pressed.
        limits.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        in(timer, R.id.done_btn).performClick();

        assertEquals(1, CustomDashboardApplication.getInt(app, "selected_timer_type"));
        assertTrue(screen.isFinishing());
        // Waits up to five seconds on the future.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(CountdownTimer.class.getName()).get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void aTimerChangeWaitsForTheOverlayPermissionThenSendsTheSchedule() throws Exception {
        stub = new DashboardServerStub(0);
        logIn(app, stub);
        // Overlays are forbidden, so Done on a schedule asks for the overlay permission instead of
        // finishing.
        ShadowSettings.setCanDrawOverlays(false);
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        pin(screen, R.id.ll_select_timer, DEFAULT_PIN);
        timer = ShadowDialog.getLatestDialog();
        in(timer, R.id.rb_schedule).performClick();
        in(timer, R.id.done_btn).performClick();
        assertFalse(screen.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission now granted, even a cancelled result lets the screen finish and send
        // the schedule.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        JsonObject account = new JsonObject();
        account.addProperty(Consts.device_serial_number, "SN-LOCKS");
        account.addProperty(Consts.email, "parent@example.org");
        account.addProperty(Consts.password, "secret");
        RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
        // Polls the stub's profile until schedule_type 2 is stored; any failure of the call counts
        // as not yet.
        waitFor(() -> {
            try {
                JsonObject profile = service.checkUserAuthentication(account).execute().body().getAsJsonObject(Consts.data)
                        .getAsJsonArray(Consts.user_profiles).get(0).getAsJsonObject();
                return profile.has("schedule_type") && profile.get("schedule_type").getAsInt() == 2;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Opens the set-timer dialog in schedule mode, then its add-event dialog. */
    private Dialog addEventDialog(TimeOutScreen screen) {
        // Type 2 opens the set-timer dialog in schedule mode, where tx_add_event exists.
        CustomDashboardApplication.setInt(app, "selected_timer_type", 2);
        pin(screen, R.id.ll_select_timer, DEFAULT_PIN);
        timer = ShadowDialog.getLatestDialog();
        in(timer, R.id.tx_add_event).performClick();
        // Idle lets the add-event dialog show before it is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addEventAsksForANameAndAWeekday() {
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        Dialog add = addEventDialog(screen);
        // Done with nothing filled in sets the name error.
        in(add, R.id.done_btn).performClick();
        assertEquals(screen.getString(R.string.enter_event_name_valid), String.valueOf(((EditText) in(add, R.id.ed_event_name)).getError()));

        ((EditText) in(add, R.id.ed_event_name)).setText("School");
        ((EditText) in(add, R.id.ed_start_time_one)).setText("08");
        ((EditText) in(add, R.id.ed_end_time_one)).setText("12");
        // A name and hours but no weekday give a toast, and the dialog stays open.
        in(add, R.id.done_btn).performClick();
        assertEquals("Please select weekday from below", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
    }

    @Test
    public void scheduleEventIsAddedWithItsMinutesListedAndDeleted() throws Exception {
        stub = new DashboardServerStub(0);
        logIn(app, stub);
        TimeOutScreen screen = Robolectric.buildActivity(TimeOutScreen.class).setup().get();
        Dialog add = addEventDialog(screen);
        ((EditText) in(add, R.id.ed_event_name)).setText("School");
        ((EditText) in(add, R.id.ed_start_time_one)).setText("08");
        ((EditText) in(add, R.id.ed_start_time_two)).setText("30");
        ((EditText) in(add, R.id.ed_end_time_one)).setText("12");
        ((EditText) in(add, R.id.ed_end_time_two)).setText("00");
        RecyclerView days = in(add, R.id.rec_days);
        // Rows 1 and 3 of the day list are picked.
        days.getChildAt(1).performClick();
        days.getChildAt(3).performClick();
        in(add, R.id.done_btn).performClick();

        RecyclerView list = in(timer, R.id.rec_schedule_list);
        // The list must reach two rows from this one event with two days picked.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Idle lays out the rows, so getChildAt(0) is bound.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Minutes are kept in the shown time: 08:30 - 12:00.
        assertEquals("08:30 - 12:00", ((TextView) row.findViewById(R.id.tx_event_time)).getText().toString());

        // Deleting the first row and confirming must empty both the list and schedule.dat.
        row.findViewById(R.id.rel_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Home no longer enforces the deleted events
        waitFor(() -> ((List<?>) SerializeObject.stringToObject(SerializeObject.ReadSettings(app, "schedule.dat"))).isEmpty());
    }

    @Test
    public void theOverlaysExtendTimerAsksThePinThenSavesTheScheduleTimer() {
        // The lock flag is set so the overlay stays up.
        CustomDashboardApplication.setInt(app, Consts.is_screen_locked, 1);
        OverLayScreen overlay = Robolectric.buildActivity(OverLayScreen.class).setup().get();
        pin(overlay, R.id.ll_select_timer, DEFAULT_PIN);
        assertFalse(overlay.isFinishing());
        // The schedule radio stores 2 as soon as it is tapped.
        in(ShadowDialog.getLatestDialog(), R.id.rb_schedule).performClick();
        assertEquals(2, CustomDashboardApplication.getInt(app, "selected_timer_type"));
    }

    @Test
    public void lockPushShowsTheOverlayUntilTheUnlockPush() throws Exception {
        // WorkManager and LocalBroadcastManager keep one instance per process, while each test here has its own
        // Application (both are put back after the test); and Robolectric leaves the process name unset, so
        // WorkManager is told which process runs its work.
        broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // The old instance is kept for tearDown to put back.
        previousBroadcasts = broadcasts.get(null);
        // A null field makes the next getInstance build a manager for this app.
        broadcasts.set(null, null);
        previousWork = WorkManagerImpl.getInstance();
        // The default process name is the package name, so WorkManager runs work in this process.
        Configuration config = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // The LockScreenWorker push enqueues the worker, which sets is_screen_locked to 1 and
        // starts OverLayScreen.
        push("LockScreenWorker");
        waitFor(() -> CustomDashboardApplication.getInt(app, Consts.is_screen_locked) == 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OverLayScreen.class.getName(), started.getComponent().getClassName());

        // The overlay is built from the very intent the worker started.
        OverLayScreen overlay = Robolectric.buildActivity(OverLayScreen.class, started).setup().get();
        assertFalse(overlay.isFinishing());
        // The unlock push, delivered on idle, finishes the overlay and clears the lock flag.
        push("LOCKED_MODE", "is_locked", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.isFinishing());
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.is_screen_locked));
    }

    @Test
    public void theOverlaysExitWithTheRightPinEndsTheLock() {
        CustomDashboardApplication.setInt(app, Consts.is_screen_locked, 1);
        OverLayScreen overlay = Robolectric.buildActivity(OverLayScreen.class).setup().get();
        // A lone 1 is rejected. 0000 then shows the disable_lock toast and ends the lock.
        pin(overlay, R.id.ll_exit, R.id.btn1);
        assertFalse(overlay.isFinishing());
        pin(overlay, R.id.ll_exit, DEFAULT_PIN);
        assertEquals(overlay.getString(R.string.disable_lock), ShadowToast.getTextOfLatestToast());
        assertTrue(overlay.isFinishing());
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.is_screen_locked));
    }

    /** A schedule row bound again for another event (as a scrolled list reuses it) shows only that event's days. */
    @Test
    public void aReusedScheduleRowShowsOnlyItsOwnEventsDays() {
        // Two events, days "1,2" and "3", both at 08:00-12:00.
        ArrayList<ScheduleEventModel> events = new ArrayList<>();
        for (String days : new String[]{"1,2", "3"}) {
            ScheduleEventModel event = new ScheduleEventModel();
            event.setEventName("Event " + days);
            event.setStartTime("08:00");
            event.setEndTime("12:00");
            event.setDay(days);
            events.add(event);
        }
        ScheduleEventListAdapter adapter = new ScheduleEventListAdapter(app, events, null);
        // The FrameLayout only serves as parent for inflating the row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding event 0 and then event 1 to the same holder is how a recycled row gets reused.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Sunday and Monday (days 1 and 2 from the first event) must be transparent again, and
        // Tuesday filled for day 3.
        int[] expected = {R.drawable.circle_bg_drawable_listing_transparent, R.drawable.circle_bg_drawable_listing_transparent,
                R.drawable.circle_bg_drawable_listing};
        int[] dots = {R.id.iv_sunday, R.id.iv_monday, R.id.iv_tuesday};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(expected[i], shadowOf(((ImageView) row.itemView.findViewById(dots[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
