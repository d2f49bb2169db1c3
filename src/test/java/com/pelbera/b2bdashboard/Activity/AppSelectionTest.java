/*
 * Drives the app-picking screen under Robolectric against two fake installed apps, one game and
 * one productivity app. It checks the grouped list, search, help, volume keys, clearing, export
 * toward the home screen and, with a stub server, the logged-in list and upload. Each test builds
 * a fresh AppSelection, and the helpers rows, row and pick reach into its RecyclerView and
 * AppsAdapter. pick also relies on the grid dialog that a tap on an unticked row opens. Picks
 * saved through CustomDashboardApplication persist between screens built in the same test, which
 * the clear test depends on.
 */
package com.pelbera.b2bdashboard.Activity;

import static com.pelbera.b2bdashboard.Activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.Adapter.AppsAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App selection over apps installed in the package manager, by category. */
@RunWith(RobolectricTestRunner.class)
public class AppSelectionTest {

    /**
     * The Robolectric application of the current test, set in installApps so every helper and
     * assertion reads the same package manager and stored settings.
     */
    private Application app;

    @Before
    public void installApps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Two apps in two categories. Tests index rows on this layout, expecting Chess at row 1
        // under a Games header at row 0 and Notes further down.
        install("com.example.chess", "Chess", ApplicationInfo.CATEGORY_GAME);
        install("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
    }

    /**
     * Registers a package together with a launchable main activity: the package, its activity and
     * a MAIN/LAUNCHER intent filter are all added so that launcher-activity queries return it.
     * nonLocalizedLabel supplies the label without any string resource, and category decides which
     * group the app falls under.
     */
    private void install(String pkg, String label, int category) throws Exception {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.category = category;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.applicationInfo = info;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), launcher);
    }

    /**
     * Reads the adapter's current list, which a search replaces, so its size reflects filtering;
     * the casts require the recycler's adapter to be an AppsAdapter.
     */
    static ArrayList<AppModel> rows(AppSelection screen) {
        return ((AppsAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getSelectedAppsList();
    }

    static View row(AppSelection screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Measure spec 0 (UNSPECIFIED, size 0) plus a 1000x2000 layout makes the recycler bind its
        // rows. Without a layout pass, findViewHolderForAdapterPosition returns null and the
        // caller gets a NullPointerException; only rows inside the laid-out area can be reached.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an unticked app and takes the first cell the grid dialog offers; the save follows 1 s later. */
    static void pick(AppSelection screen, int position) {
        // The latest dialog is the grid dialog this tap opened; clicking btn_select with no cell
        // chosen accepts the first offered cell, which the save test later reads back as "1,1".
        row(screen, position).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void installedAppsAreListedByCategoryAndThePickIsSaved() {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        // Two apps give four rows: row 0 is the Games (1) header and row 1 is Chess, so each
        // category puts a header row ahead of its apps.
        ArrayList<AppModel> rows = rows(screen);
        assertEquals(4, rows.size());
        assertEquals("Games (1)", ((TextView) row(screen, 0).findViewById(R.id.category_name)).getText().toString());
        assertEquals("com.example.chess", rows.get(1).getPackageDetails());
        assertEquals("Chess", ((TextView) row(screen, 1).findViewById(R.id.Apk_Name)).getText().toString());

        pick(screen, 1);
        // select_btn confirms the pick, and the one-second idle lets the delayed save and the
        // finish run before the screen and the stored history are checked.
        screen.findViewById(R.id.select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        ArrayList<AppModel> saved = CustomDashboardApplication.getAppHistory(app);
        assertEquals(1, saved.size());
        assertEquals("com.example.chess", saved.get(0).getPackageDetails());
        // The first cell the dialog offers is stored as location "1,1".
        assertEquals("1,1", saved.get(0).getLocation());
    }

    @Test
    public void searchFiltersFromTwoLettersAndHelpOpensAndCloses() throws Exception {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        // Opens the search card before typing; the test asserts that the card is visible after the
        // tap.
        screen.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_search).getVisibility());
        EditText search = screen.findViewById(R.id.ed_search_app);
        search.setText("NO");
        // A two-letter query filters, and its result is waited for rather than read at once. "NO"
        // leaves only Notes although neither its label nor its package contains upper-case "NO",
        // so matching ignores case.
        waitFor(() -> rows(screen).size() == 1);
        assertEquals("com.example.notes", rows(screen).get(0).getPackageDetails());
        // Dropping to one letter brings back all four rows straight away, with no wait, so a
        // single-letter query filters nothing.
        search.setText("N");
        assertEquals(4, rows(screen).size());

        // The help panel shows block_app_txt in its first message line, and btn_close hides the
        // panel as GONE rather than INVISIBLE.
        screen.findViewById(R.id.iv_help).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_custom_help).getVisibility());
        assertEquals(app.getString(R.string.block_app_txt), ((TextView) screen.findViewById(R.id.tx_help_message1)).getText().toString());
        screen.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_custom_help).getVisibility());
    }

    @Test
    public void volumeKeysAreHeldOnlyWhenVolumeIsNotAllowed() {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        // With the default setting the volume key is not consumed, so dispatchKeyEvent returns
        // false.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        CustomDashboardApplication.setVolume(app, "allow_volume", 0);
        // A new screen is built after the setting changes, so the check covers a screen created
        // with volume disallowed; on that screen the key is consumed.
        screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    @Test
    public void clearUnticksTheSavedAppsAndForgetsThem() {
        // The pick is made on a throwaway screen and persists. The second screen reads it back,
        // showing iv_delete and ticking row 1.
        pick(Robolectric.buildActivity(AppSelection.class).setup().get(), 1);
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete).getVisibility());
        assertTrue(rows(screen).get(1).isSelected());
        // Clearing unticks the row in place, empties the stored history and resets isAppSelected
        // to 0.
        screen.findViewById(R.id.iv_delete).performClick();
        assertFalse(rows(screen).get(1).isSelected());
        assertTrue(CustomDashboardApplication.getAppHistory(app).isEmpty());
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.isAppSelected));
    }

    @Test
    public void goToDashboardExportsAndOpensTheHomeScreenOrAsksForTheHomeApp() {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        pick(screen, 1);
        // After the one-second delay, the dashboard button has written dashboard.txt under the
        // folder_name directory of external storage.
        screen.findViewById(R.id.dashboard_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name) + "/dashboard.txt").exists());
        // With no preferred home app a dialog asks first; done_btn then sends a HOME-category
        // intent and finishes the screen.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.done_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());

        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Once MainActivity is the preferred MAIN/HOME activity, a fresh screen goes straight to
        // MainActivity without the dialog. This second screen makes no pick of its own.
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, MainActivity.class));
        screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        screen.findViewById(R.id.dashboard_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds one app record in the shape the upload takes: the four info fields blank, type 0, and
     * the added and locked flags given as 0 or 1.
     */
    private static JsonObject serverApp(String pkg, String category, int added, int locked) {
        JsonObject app = new JsonObject();
        for (String key : new String[]{Consts.device_application_additional_info, Consts.device_application_date_installed,
                Consts.device_application_sdk_version, Consts.device_application_version}) app.addProperty(key, "");
        app.addProperty(Consts.device_application_package_name, pkg);
        app.addProperty("device_application_category", category);
        app.addProperty("device_application_type", 0);
        app.addProperty("added_to_dashboard", added);
        app.addProperty(Consts.is_app_locked, locked);
        return app;
    }

    /**
     * Fetches the server list and returns data.categories[0].data[0], which the logged-in test
     * treats as Chess. IOException is rethrown unchecked so the method can be called inside the
     * waitFor lambda.
     */
    private static JsonObject firstServerApp(String token) {
        try {
            return RetrofitExtra.getInstanceV2().create(RetrofitService.class).getAllApplicationList(token).execute().body()
                    .getAsJsonObject(Consts.data).getAsJsonArray(Consts.categories).get(0).getAsJsonObject()
                    .getAsJsonArray(Consts.data).get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logged in: the dashboard's list (Chess locked there) replaces the local one, and Done uploads the choice. */
    @Test
    public void loggedInTheServerListIsShownAndTheChoiceUploaded() throws Exception {
        DashboardServerStub stub = new DashboardServerStub(0);
        // The server property is set before any Retrofit service is created here. It is cleared in
        // finally, and the stub stopped, so later tests are not pointed at the stub.
        System.setProperty("dashboard.server", stub.baseUrl());
        try {
            RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
            String serial = CustomDashboardApplication.getInstance().getSerialNumber();
            // The application's serial is used both for AccountTest.account and in the
            // authenticate path. The returned token is then reused for the upload, the stored
            // login and the later reads.
            AccountTest.account(serial);
            String token = service.getAuthenticate("https://dashboard.example/api/v1/authenticate/" + serial + "/KEY").execute().body().get("token").getAsString();
            JsonObject upload = new JsonObject();
            upload.addProperty("token", token);
            upload.add(Consts.data, new JsonArray());
            // Server state before the screen opens: Chess is not on the dashboard but is locked,
            // while Notes is on the dashboard and unlocked.
            upload.getAsJsonArray(Consts.data).add(serverApp("com.example.chess", "Games", 0, 1));
            upload.getAsJsonArray(Consts.data).add(serverApp("com.example.notes", "Productivity", 1, 0));
            service.uploadDeviceApplication(upload).execute();
            CustomDashboardApplication.setString(app, "token", token);
            // Both the token and is_logged_in are stored before the screen is built, since the
            // test expects the server list as soon as the screen is created.
            CustomDashboardApplication.setInt(app, Consts.is_logged_in, 1);

            AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
            // The server list arrives after setup, so the test waits for Chess's lock flag. Notes
            // at row 3 is already ticked because the server has it added.
            waitFor(() -> rows(screen).get(1).isLocked());
            assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iv_lock).getVisibility());
            assertTrue(rows(screen).get(3).isSelected());
            pick(screen, 1);
            screen.findViewById(R.id.select_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // History holds 2 entries: Notes from the server plus the new Chess pick.
            assertEquals(2, CustomDashboardApplication.getAppHistory(app).size());
            // The upload is asynchronous as well; Chess must turn added while its lock flag stays
            // 1.
            waitFor(() -> firstServerApp(token).get("added_to_dashboard").getAsInt() == 1);
            assertEquals(1, firstServerApp(token).get("added_to_dashboard").getAsInt());
            assertEquals(1, firstServerApp(token).get(Consts.is_app_locked).getAsInt());
        } finally {
            System.clearProperty("dashboard.server");
            stub.stop();
        }
    }

    /** A query edited to another one filters the whole list again, not only the rows the last query left. */
    @Test
    public void searchEditedToAnotherQueryFiltersTheWholeList() throws Exception {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        screen.findViewById(R.id.iv_search).performClick();
        EditText search = screen.findViewById(R.id.ed_search_app);
        // "CH" narrows the list to Chess. Editing the query to "NO" must drop Chess and bring
        // Notes back, which happens only if the filter runs over the full list rather than over
        // the one-row result.
        search.setText("CH");
        waitFor(() -> rows(screen).size() == 1);
        assertEquals("com.example.chess", rows(screen).get(0).getPackageDetails());
        search.setText("NO");
        waitFor(() -> rows(screen).size() == 1);
        assertEquals(1, rows(screen).size());
        assertEquals("com.example.notes", rows(screen).get(0).getPackageDetails());
    }

    /** The adapter tells its listener a pick as added (1) and an untick as removed (0). */
    @Test
    public void untickingAnAppIsReportedAsARemoval() {
        AppSelection screen = Robolectric.buildActivity(AppSelection.class).setup().get();
        ArrayList<Integer> reported = new ArrayList<>();
        ((AppsAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).onItemSelect =
                (position, isAdded) -> reported.add(isAdded);
        pick(screen, 1);
        // The second tap lands on the now-ticked row, and it is this tap that reports 0.
        row(screen, 1).performClick();
        assertEquals("[1, 0]", reported.toString());
    }
}
