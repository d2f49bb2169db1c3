/*
 * Runs each server job through the app's own classes against a local DashboardServerStub started
 * fresh for every test. Before each test, the stub's base URL goes into the dashboard.server
 * system property, and then the Retrofit service is created. logIn registers, logs in and
 * authenticates, storing profile_data and token, so most tests call it first. APIManager calls
 * report through a listener on the main looper; await pumps that looper until the reply arrives.
 * Fixtures are written as serialized lists into the .dat files the app reads.
 */
package com.pelbera.b2bdashboard.Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ProfileData;
import com.pelbera.b2bdashboard.Model.WebHistoryModel;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * Each server job through the app's classes against the dashboard server stand-in. logIn() sets up a session
 * with Login's requests (same bodies and URLs); the Login and Register screens themselves run in AccountTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * The device serial used in the account bodies and in the authenticate URL, so both refer to
     * one device.
     */
    private static final String SERIAL = "SN-TEST-1";
    private DashboardServerStub stub;
    private Context context;
    private RetrofitService service;

    @Before
    public void startStub() throws Exception {
        // A new stub per test means no data carries over between tests.
        stub = new DashboardServerStub(0);
        // The property is set before the Retrofit service below is created, and stopStub clears it
        // afterwards.
        System.setProperty("dashboard.server", stub.baseUrl());
        context = RuntimeEnvironment.getApplication();
        service = RetrofitExtra.getInstance().create(RetrofitService.class);
    }

    @After
    public void stopStub() {
        System.clearProperty("dashboard.server");
        stub.stop();
    }

    /**
     * Builds the body that both registration and login send; only the password varies.
     */
    private JsonObject account(String password) {
        JsonObject body = new JsonObject();
        body.addProperty(Consts.device_serial_number, SERIAL);
        body.addProperty(Consts.profile_name, "Kid");
        body.addProperty(Consts.email, "parent@example.org");
        body.addProperty(Consts.password, password);
        return body;
    }

    /** Register, log in, authenticate: stores profile_data and token as Login does; returns the token. */
    private String logIn() throws Exception {
        // The registration reply is not checked; the login after it must succeed for the test to
        // go on.
        service.profileDeviceRegister(account("secret")).execute();
        Response<JsonObject> login = service.checkUserAuthentication(account("secret")).execute();
        // The whole login reply is stored as profile_data, which stubProfileId later parses.
        CustomDashboardApplication.setString(context, Consts.profile_data, login.body().toString());
        String token = service.getAuthenticate("https://dashboard.example/api/v1/authenticate/" + SERIAL + "/YOUR_API_KEY")
                .execute().body().get("token").getAsString();
        CustomDashboardApplication.setString(context, "token", token);
        return token;
    }

    /** Runs one APIManager call with a listener and waits for its reply. */
    private Response<JsonObject> await(Consumer<APIManager> job) throws Exception {
        CompletableFuture<Response<JsonObject>> done = new CompletableFuture<>();
        job.accept(new APIManager(context, new OnResponseListener() {
            public void onSuccess(Response<JsonObject> result) { done.complete(result); }
            public void onFailed(Throwable result) { done.completeExceptionally(result); }
        }));
        for (int i = 0; i < 500 && !done.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.get(1, TimeUnit.SECONDS);
    }

    /**
     * Wraps the items in an ArrayList and stores it serialized under the file name, as the app's
     * readers expect.
     */
    private static void write(Context context, String file, Object... items) {
        SerializeObject.WriteSettings(context, SerializeObject.objectToString(new ArrayList<>(Arrays.asList(items))), file);
    }

    @Test
    public void profileCounterIsStoredForAValidTokenOnly() throws Exception {
        String token = logIn();
        // A bad token gets 401, and the stored is_logged_in flag reads 0 afterwards.
        assertEquals(401, await(api -> api.getProfileCounter("not-a-token")).code());
        assertEquals(0, CustomDashboardApplication.getInt(context, Consts.is_logged_in));
        // Timer type 0 is set before the schedule update; the good token then reads back
        // profile_counter 1, device_counter 0 and is_logged_in 1.
        CustomDashboardApplication.setInt(context, "selected_timer_type", 0);
        await(APIManager::updateProfileSchedule);
        await(api -> api.getProfileCounter(token));
        assertEquals(1, CustomDashboardApplication.getInt(context, Consts.profile_counter));
        assertEquals(0, CustomDashboardApplication.getInt(context, Consts.device_counter));
        assertEquals(1, CustomDashboardApplication.getInt(context, Consts.is_logged_in));
    }

    @Test
    public void addedScheduleEventIsListedAndDeletedEventIsGone() throws Exception {
        String token = logIn();
        JsonObject event = new JsonObject();
        event.addProperty("token", token);
        // The profile id is taken from the stored login reply, so the event targets the profile
        // created at registration.
        event.addProperty(Consts.profile_id, stubProfileId());
        JsonArray days = new JsonArray();
        // Two days, 2 and 4, are sent in one event.
        days.add(2);
        days.add(4);
        event.add(Consts.days, days);
        event.addProperty(Consts.event_name, "School");
        event.addProperty(Consts.start_time, "08:00");
        event.addProperty(Consts.end_time, "12:00");
        assertEquals(1, await(api -> api.addScheduleEvent(event)).body().get(Consts.status).getAsInt());

        JsonObject list = new JsonObject();
        list.addProperty("token", token);
        list.addProperty(Consts.profile_id, stubProfileId());
        JsonArray rows = service.getScheduleEventList(list).execute().body().getAsJsonArray(Consts.data);
        // Listing gives two rows, each with day "2,4". Deleting by the first row's group_id
        // empties the list, so both rows share that group.
        assertEquals(2, rows.size());
        assertEquals("2,4", rows.get(0).getAsJsonObject().get(Consts.day).getAsString());

        JsonObject delete = new JsonObject();
        delete.addProperty("token", token);
        delete.add(Consts.group_id, rows.get(0).getAsJsonObject().get(Consts.group_id));
        service.deleteScheduleEvent(delete).execute();
        assertEquals(0, service.getScheduleEventList(list).execute().body().getAsJsonArray(Consts.data).size());
    }

    private int stubProfileId() {
        // Parses the stored login reply and takes the id of its first user profile.
        return new Gson().fromJson(CustomDashboardApplication.getString(context, Consts.profile_data), ProfileData.class)
                .getData().getUserProfiles().get(0).getId();
    }

    @Test
    public void scheduleUpdateSendsTheSavedDailyLimit() throws Exception {
        logIn();
        // Index 0 is the "Select" entry and index 1 is 30 minutes. selected_timer 1 picks the
        // second, and selected_timer_type 1 makes the update use it.
        write(context, "dailyTimer.dat", new DailyTimerModel(0, "Select", TimeUnit.MINUTES, 0),
                new DailyTimerModel(1, "30 Minutes", TimeUnit.MINUTES, 30));
        CustomDashboardApplication.setInt(context, "selected_timer_type", 1);
        CustomDashboardApplication.setInt(context, "selected_timer", 1);
        JsonObject profile = await(APIManager::updateProfileSchedule).body().getAsJsonObject(Consts.data);
        // The server echoes the chosen timer's label as the profile's schedule_value.
        assertEquals("30 Minutes", profile.get(Consts.schedule_value).getAsString());
    }

    @Test
    public void appUploadMarksChosenAndLockedApps() throws Exception {
        String token = logIn();
        // An entry with only a category set heads the Games group in categoryWiseApps.dat.
        AppModel header = new AppModel();
        header.setAppCategory("Games");
        AppModel chosen = new AppModel(1, true, false, "com.example.chess", "1.0", "Chess", "30", "2024-01-01");
        AppModel locked = new AppModel(2, false, false, "com.example.cards", "2.0", "Cards", "30", "2024-01-01");
        chosen.setAppCategory("Games");
        locked.setAppCategory("Games");
        // Chess is also in history.dat, so it counts as added to the dashboard; Cards is in
        // blockedApps.dat, so it counts as locked.
        write(context, "categoryWiseApps.dat", header, chosen, locked);
        write(context, "history.dat", chosen);
        write(context, "blockedApps.dat", locked);
        assertEquals(200, await(APIManager::uploadAppsToServer).code());

        // The app list is read back through the second Retrofit instance.
        JsonObject games = RetrofitExtra.getInstanceV2().create(RetrofitService.class).getAllApplicationList(token).execute()
                .body().getAsJsonObject(Consts.data).getAsJsonArray(Consts.categories).get(0).getAsJsonObject();
        assertEquals("Games", games.get(Consts.name).getAsString());
        JsonArray apps = games.getAsJsonArray(Consts.data);
        // Only the two apps come back; the header entry is not counted as an app.
        assertEquals(2, apps.size());
        assertEquals(1, apps.get(0).getAsJsonObject().get("added_to_dashboard").getAsInt());
        // Chess is on the dashboard and not locked; Cards is locked.
        assertEquals(0, apps.get(0).getAsJsonObject().get(Consts.is_app_locked).getAsInt());
        assertEquals(1, apps.get(1).getAsJsonObject().get(Consts.is_app_locked).getAsInt());
    }

    @Test
    public void webHistoryUploadComesBackAsDomainSuggestions() throws Exception {
        String token = logIn();
        // One visit, with its full URL, time and date.
        write(context, "webHistory.dat", new WebHistoryModel("https://www.example.org/page", "10:00:00 AM", "", "", "01-January-2024"));
        assertEquals(200, await(APIManager::uploadWebHistoryToServer).code());
        JsonArray domains = service.getWebHistory(token).execute().body().getAsJsonArray(Consts.data);
        assertEquals("https://www.example.org", domains.get(0).getAsJsonObject().get(Consts.domain_url).getAsString());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        String token = logIn();
        // After the logout request, the reply carries an error key, and the same token is refused
        // with 401 by the next APIManager call.
        Response<JsonObject> logout = service.logoutUser("https://dashboard-server.example/api/v1/logout/" + token).execute();
        assertTrue(logout.body().has(Consts.error));
        assertEquals(401, await(api -> api.getProfileCounter(token)).code());
    }
}
