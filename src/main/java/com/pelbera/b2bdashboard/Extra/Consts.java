/*
 * Holds the string names that the app's parts share, so that a sender and its receiver, or a
 * writer and its reader, use the same broadcast action, extra, preference key or server key. Each
 * is a compile-time constant and is copied into the code that uses it. Changing a value changes
 * the key that stored preferences or server messages are looked up by, so data kept under the old
 * value is no longer found.
 */
package com.pelbera.b2bdashboard.Extra;

/**
 * Names shared across the app. Each value is the name itself: server keys are the keys the server
 * uses, and every broadcast action, extra and preference key is distinct.
 */
public class Consts {

    // Local broadcast actions (LocalBroadcastManager); the sender and MainActivity's receivers use the same value.
    public static final String TimeUpdate = "TimeUpdate";
    public static final String listUpdate = "listUpdate";
    /**
     * Also one of the push actions that DashboardMessagingService turns into a local broadcast of
     * the same name, so a change here also changes the action the server has to send.
     */
    public static final String isServerUpdated = "isServerUpdated";
    public static final String first_time = "first_time";
    /**
     * AppPermissionMain's Done button sends this with no extras, so a receiver learns only that
     * Done was pressed.
     */
    public static final String app_permission_done = "app_permission_done";

    // Intent and bundle extras.
    public static final String first_update = "first_update";
    /**
     * DashboardMessagingService puts each pushed extra as an int when it parses as one and as a
     * String otherwise. For example, "5" arrives as int 5 and "5a" as a String, so a reader has to
     * use the getter that matches.
     */
    public static final String listUpdateCount = "listUpdateCount";
    public static final String serverUpdate = "serverUpdate";
    public static final String profile_updated = "profile_updated";
    public static final String force_exit = "force_exit";
    public static final String delete_child = "delete_child";
    /**
     * CountdownTimer puts this as the int 1 on the TimeUpdate broadcast when the daily limit runs
     * out, so it has to be read with getIntExtra.
     */
    public static final String TimeStop = "TimeStop";
    public static final String scheduleStatus = "scheduleStatus";
    public static final String is_shortcut = "is_shortcut";
    public static final String web_url = "web_url";
    /**
     * AppPermissionMain reads this from its arguments with getInt. Only the value 1 adds the
     * home-app row, and a missing key reads as 0.
     */
    public static final String is_launcher = "is_launcher";
    public static final String exit_app = "exit_app";

    // Preference keys of CustomDashboardApplication's store (exit_app is also an extra).
    public static final String generated_serial_no = "generated_serial_no";
    /**
     * DashboardMessagingService.onNewToken writes each new push token here, replacing the one
     * before.
     */
    public static final String firebase_token = "firebase_token";
    public static final String profile_data = "profile_data";
    public static final String is_logged_in = "is_logged_in";
    public static final String device_counter = "device_counter";
    public static final String isSettingPopUp = "isSettingPopUp";
    public static final String force_login = "force_login";
    public static final String is_screen_time_out = "is_screen_time_out";
    public static final String is_screen_locked = "is_screen_locked";
    public static final String isAppClick = "isAppClick";
    public static final String isAppSelected = "isAppSelected";
    public static final String is_power_optimize = "is_power_optimize";
    public static final String isPreInstall = "isPreInstall";
    public static final String is_from_dashboard = "is_from_dashboard";
    public static final String imeinum = "imeinum";
    /**
     * AppPermissionMain sets this to 1 as soon as its view is created, before any permission has
     * been granted.
     */
    public static final String app_permission_status = "app_permission_status";
    public static final String isRestarts = "isRestarts";
    /**
     * Set to 1 when the home-app row is tapped, before the launcher chooser opens, so the row then
     * shows as done whatever the user picks.
     */
    public static final String set_as_home_app_status = "set_as_home_app_status";
    public static final String todayDateLong = "todayDateLong";
    public static final String yesterDayLong = "yesterDayLong";
    public static final String lastWeekLong = "lastWeekLong";
    public static final String lastMonthLong = "lastMonthLong";

    // Keys of the dashboard server's requests and responses (see ProfileData's @SerializedName).
    public static final String status = "status";
    /**
     * Utils.contains tests a JSONObject for a key such as this one and returns false for a null
     * object, so a response that lacks it can be checked before it is read.
     */
    public static final String data = "data";
    public static final String responseMessage = "responseMessage";
    public static final String error = "error";
    public static final String api_auth_token = "api_auth_token";
    public static final String profile_counter = "profile_counter";
    public static final String profile_id = "profile_id";
    public static final String profile_name = "profile_name";
    public static final String profile_type = "profile_type";
    public static final String role_id = "role_id";
    public static final String email = "email";
    public static final String password = "password";
    public static final String device_serial_number = "device_serial_number";
    public static final String serial_number = "serial_number";
    public static final String device_gcm_token = "device_gcm_token";
    public static final String google_access_token = "google_access_token";
    public static final String ask_profile_name = "ask_profile_name";
    public static final String user_profiles = "user_profiles";
    public static final String event_name = "event_name";
    public static final String days = "days";
    public static final String day = "day";
    public static final String start_time = "start_time";
    public static final String end_time = "end_time";
    public static final String group_id = "group_id";
    public static final String domain_url = "domain_url";
    public static final String categories = "categories";
    public static final String name = "name";
    public static final String device_application_additional_info = "device_application_additional_info";
    public static final String device_application_date_installed = "device_application_date_installed";
    public static final String device_application_sdk_version = "device_application_sdk_version";
    public static final String device_application_version = "device_application_version";
    public static final String device_application_package_name = "device_application_package_name";
    public static final String is_app_locked = "is_app_locked";

    // Keys of the exported dashboard file (dashboard.txt) and the managed configuration.
    public static final String app_data = "app_data";
    public static final String app_settings = "app_settings";
    public static final String pin = "pin";
    public static final String schedule_type = "schedule_type";
    public static final String schedule_value = "schedule_value";
    public static final String secure_web_browser = "secure_web_browser";
    public static final String shortcuts_status = "shortcuts_status";
    public static final String status_bar_status = "status_bar_status";
    public static final String status_bar_text = "status_bar_text";
    public static final String volume_key_status = "volume_key_status";
    public static final String appCategory = "appCategory";
    public static final String appInfo = "appInfo";
    public static final String appName = "appName";
    public static final String packageDetails = "packageDetails";
    public static final String isSelected = "isSelected";
    public static final String isWebShortCut = "isWebShortCut";
    public static final String position = "position";
    public static final String location = "location";
    public static final String targetSdk = "targetSdk";
    public static final String dateInstalled = "dateInstalled";
    public static final String isSystemApp = "isSystemApp";
}
