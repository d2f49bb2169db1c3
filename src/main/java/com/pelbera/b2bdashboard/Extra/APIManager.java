/*
 * Builds request bodies from the saved files and preferences, and sends them through the Retrofit
 * service. Each public method assembles its JsonObject and hands the call to send. send drops the
 * call when offline, and otherwise enqueues it and reports the result to the optional listener.
 * Only the profile-counter call also parses its reply, in saveCounter, which stores the counters
 * and marks the device logged in. The context and listener are fixed at construction and shared by
 * every call this instance makes.
 */
package com.pelbera.b2bdashboard.Extra;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ProfileData;
import com.pelbera.b2bdashboard.Model.WebHistoryModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server calls that several screens share. Every call is asynchronous and is skipped when offline. With a
 * listener, onSuccess gets every reply (check its code) and onFailed a call that could not be made.
 */
public class APIManager {

    /**
     * Used for the preference store, the saved files and the connectivity check.
     */
    private Context context;
    /**
     * May be null. Replies are then dropped, apart from the counter that the profile-counter call
     * stores itself.
     */
    private OnResponseListener listener;

    public APIManager(Context context) {
        this(context, null);
    }

    public APIManager(Context context, OnResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Profile Counter: on success (status 0) stores the counters as Login's getProfileCounter does. */
    public void getProfileCounter(String token) {
        // The token is appended to the path. Passing true makes send run saveCounter on an HTTP
        // 200 before the listener hears of the reply.
        send(service().getCounter("https://dashboard.example/api/v1/getProfileCounter_Command/" + token), true);
    }

    /**
     * Sends every app of categoryWiseApps.dat (or, without it, the chosen apps), marking those in history.dat
     * as added to the dashboard and those in blockedApps.dat as locked. Web shortcuts and header rows are left out.
     */
    public void uploadAppsToServer() {
        ArrayList<AppModel> selected = readList("history.dat");
        ArrayList<AppModel> locked = readList("blockedApps.dat");
        ArrayList<AppModel> all = readList("categoryWiseApps.dat");
        // Falls back to the chosen apps when there is no category list. For example, with no
        // categoryWiseApps.dat and 3 apps in history.dat, those 3 are sent, each with
        // added_to_dashboard 1.
        if (all.isEmpty()) {
            all = selected;
        }
        JsonArray apps = new JsonArray();
        for (AppModel model : all) {
            // Header rows carry a null package, so skipping them also keeps contains from calling
            // equals on null.
            if (model.isWebShortCut() || model.getPackageDetails() == null) {
                continue;
            }
            JsonObject app = new JsonObject();
            app.addProperty(Consts.device_application_package_name, model.getPackageDetails());
            app.addProperty(Consts.device_application_version, model.getAppVersion());
            app.addProperty(Consts.device_application_additional_info, model.getAppInfo());
            app.addProperty(Consts.device_application_sdk_version, model.getTargetSdk());
            app.addProperty(Consts.device_application_date_installed, model.getDateInstalled());
            app.addProperty("device_application_category", model.getAppCategory());
            app.addProperty("device_application_type", model.isSystemApp() ? 1 : 0);
            // contains scans the whole list for each app, so the cost grows with the product of
            // the two list sizes.
            app.addProperty("added_to_dashboard", contains(selected, model.getPackageDetails()) ? 1 : 0);
            app.addProperty(Consts.is_app_locked, contains(locked, model.getPackageDetails()) ? 1 : 0);
            apps.add(app);
        }
        JsonObject jsonObject = new JsonObject();
        // getString returns "" rather than null, so a device that is not logged in sends an empty
        // token instead of failing here.
        jsonObject.addProperty("token", CustomDashboardApplication.getString(context, "token"));
        jsonObject.add(Consts.data, apps);
        send(service().uploadDeviceApplication(jsonObject), false);
    }

    /** Sends the visits saved in webHistory.dat. */
    public void uploadWebHistoryToServer() {
        JsonArray visits = new JsonArray();
        // An empty or missing webHistory.dat still sends a request, with an empty data array.
        ArrayList<WebHistoryModel> history = readList("webHistory.dat");
        for (WebHistoryModel model : history) {
            JsonObject visit = new JsonObject();
            visit.addProperty(Consts.web_url, model.getLinkStr());
            visit.addProperty("visit_date", model.getDate());
            visit.addProperty(Consts.start_time, model.getStartTime());
            visit.addProperty(Consts.end_time, model.getEndTime());
            visit.addProperty("time_spent", model.getTime());
            visits.add(visit);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", CustomDashboardApplication.getString(context, "token"));
        jsonObject.add(Consts.data, visits);
        send(service().addWebHistory(jsonObject), false);
    }

    /**
     * Sends the saved timer setting: selected_timer_type (0 none, 1 daily limit, 2 schedule) and, for a daily
     * limit, the text of the limit picked from dailyTimer.dat, as the exported settings name them.
     */
    public void updateProfileSchedule() {
        try {
            // An unset type reads as 0, meaning no timer, and then sends an empty schedule_value.
            int type = CustomDashboardApplication.getInt(context, "selected_timer_type");
            ArrayList<DailyTimerModel> timers = readList("dailyTimer.dat");
            int selected = CustomDashboardApplication.getInt(context, "selected_timer");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", CustomDashboardApplication.getString(context, "token"));
            jsonObject.addProperty(Consts.profile_id, profileId());
            jsonObject.addProperty(Consts.schedule_type, type);
            // selected indexes dailyTimer.dat. The size check turns an out-of-range index into ""
            // rather than an exception; for example, selected 5 with four saved entries sends "".
            jsonObject.addProperty(Consts.schedule_value, type == 1 && selected < timers.size() ? timers.get(selected).getDailyTimeStr() : "");
            send(service().updateProfileSchedule(jsonObject), false);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onFailed(e);
        }
    }

    public void addScheduleEvent(JsonObject data) {
        // The caller builds the whole body, token included; nothing is added here.
        send(service().addScheduleEvent(data), false);
    }

    private RetrofitService service() {
        // A new service proxy is created from the shared Retrofit instance on every call.
        return RetrofitExtra.getInstance().create(RetrofitService.class);
    }

    /** The first profile of the saved login reply, as TimeOutScreen reads it. */
    private int profileId() {
        String jsonProfileData = CustomDashboardApplication.getString(context, Consts.profile_data);
        // Throws when no login reply is saved or it lists no profiles. Only updateProfileSchedule
        // calls this, inside its try.
        return new Gson().fromJson(jsonProfileData, ProfileData.class).getData().getUserProfiles().get(0).getId();
    }

    private <T> ArrayList<T> readList(String file) {
        String data = SerializeObject.ReadSettings(context, file);
        // A null or empty file reads as an empty list, so callers can loop without checks.
        if (data != null && !data.equalsIgnoreCase("")) {
            Object obj = SerializeObject.stringToObject(data);
            if (obj instanceof ArrayList) {
                // The element type is not checked. Each caller names the file whose element type
                // it expects.
                return (ArrayList<T>) obj;
            }
        }
        return new ArrayList<>();
    }

    private static boolean contains(ArrayList<AppModel> list, String packageName) {
        for (AppModel model : list) {
            // packageName is non-null here because uploadAppsToServer skips entries without a
            // package before calling.
            if (packageName.equals(model.getPackageDetails())) {
                return true;
            }
        }
        return false;
    }

    private void send(Call<JsonObject> call, final boolean counter) {
        // Offline, the call is dropped without any listener callback, so a caller waiting on the
        // listener hears nothing.
        if (!NetConnectivity.isOnline(context)) {
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only an HTTP 200 reply is parsed for counters, and even that one is stored only
                // if its body reports status 0.
                if (counter && response.code() == 200) {
                    saveCounter(response.body().toString());
                }
                // Every reply reaches the listener whatever its HTTP code, so the listener must
                // check response.code().
                if (listener != null) listener.onSuccess(response);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                // Network failures and unconvertible replies arrive here rather than in
                // onResponse.
                if (listener != null) listener.onFailed(t);
            }
        });
    }

    private void saveCounter(String jsonData) {
        try {
            JSONObject obj = new JSONObject(jsonData);
            // This endpoint reports success with status 0.
            if (obj.getInt(Consts.status) == 0) {
                int profileCounter = obj.getJSONObject(Consts.data).getInt(Consts.profile_counter);
                CustomDashboardApplication.setInt(context, Consts.profile_counter, profileCounter);
                // device_counter is one less than profile_counter, but 1 when that is 0. For
                // example, 3 gives 2, 1 gives 0, and 0 gives 1.
                CustomDashboardApplication.setInt(context, Consts.device_counter, profileCounter == 0 ? 1 : profileCounter - 1);
                // The logged-in flag is set only after a successful counter reply. Failure leaves
                // it as it was.
                CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);
            }
        } catch (JSONException e) {
            // A reply missing status, data or profile_counter is only logged. Nothing is stored,
            // since the three writes come after the reads.
            e.printStackTrace();
        }
    }
}
