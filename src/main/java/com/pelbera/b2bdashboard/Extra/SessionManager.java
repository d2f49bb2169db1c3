/*
 * Stores app settings as key/value pairs in one SharedPreferences file named by PREF_NAME, opened
 * in mode 0, which is Context.MODE_PRIVATE. Callers normally go through getInstance, which keeps
 * one process-wide instance tied to the application context. The public constructor also works,
 * and any instance it makes reads and writes the same file. Every setter puts one value through a
 * shared editor and commits it at once. Every int getter reads back with a default of 0, so a flag
 * that was never set, or was wiped by clearData, reads as 0.
 */
package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.content.SharedPreferences;

//This class is used to Get and Put values in Shared Preference

public class SessionManager {

    /**
     * Filled lazily by getInstance; once set, it is returned for every later call, whatever
     * context those calls pass.
     */
    private static SessionManager sessionManager;
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared Pref file Name
    private static final String PREF_NAME = "B2BDashboardRef";
    //Key's for values
    private static final String SCHOOL_NAME = "school_name";
    /**
     * Each string here is the key a value is stored under in the file; renaming one leaves values
     * saved under the old name in the file but out of reach of the getters.
     */
    private static final String COUNTRY_NAME = "country_name";
    private static final String IS_REMEMBER = "IsRememberUser";
    private static final String STUDENT_ID = "student_id";
    private static final String STUDENT_NAME = "student_name";
    private static final String TEACHER_ID = "teacher_id";
    private static final String TEACHER_NAME = "teacher_name";
    private static final String IP_ADDRESS = "ip_address";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String COURSE_NAME = "course_name";
    private static final String LOGIN_TYPE = "login_type";
    private static final String IS_SCREEN_SHARING_STARTED = "is_screen_sharing_started";
    private static final String IS_STUDENT_HAS_JOINED_COURSE = "is_student_has_joined_course";
    private static final String IS_SCREEN_SHARING_LAUNCHED = "is_screen_sharing_launched";
    private static final String DEVICE_CONTROL_LIST = "device_control_list";
    private static final String LICENSE_USERS_LIST = "license_users_list";
    private static final String LOCK_SCREEN_STATUS = "lock_screen_status";
    private static final String LOCK_SCREEN_ON_FROM = "lock_screen_on_from";
    private static final String STUDENT_DETAILS = "student_details";
    private static final String TEACHER_DETAILS = "teacher_details";
    private static final String LAST_COMMAND_SEND_BY_TEACHER = "last_command_send_by_teacher";
    private static final String CURRENT_SCREEN_SHARED_STUDENT_IP = "current_screen_shared_student_ip";
    private static final String STARTED_COURSE_DETAIL = "started_course_detail";
    private static final String STARTED_COURSE_POSITION = "started_course_position";
    private static final String ALLOWED_APPS_LIST = "allowed_apps_list";
    private static final String SET_WALLPAPER = "set_wallpaper";
    private static final String DISABLE_POWER_KEY = "disable_power_key";
    private static final String DISABLE_BACK_KEY = "disable_back_key";
    private static final String DISABLE_RECENTS_KEY = "disable_recents_key";
    private static final String DISABLE_VOLUME_UP_KEY = "disable_volume_up_key";
    private static final String DISABLE_VOLUME_DOWN_KEY = "disable_volume_down_key";
    private static final String DISABLE_HOME_KEY = "disable_home_key";
    private static final String DISABLE_STATUS_BAR = "disable_status_bar";
    private static final String DISABLE_S_VOICE = "disable_s_voice";
    private static final String DISABLE_OVER_THE_AIR = "disable_over_the_air";
    private static final String DISABLE_CARDBOARD_APPS_ON_GEAR_VR = "disable_cardboard_apps_on_gear_vr";
    private static final String AUTO_DISCONNECT_COURSE = "auto_disconnect_course";
    private static final String FACTORY_RESET_STATUS = "factory_reset_status";
    private static final String LOCK_RAISE_HAND = "lock_raise_hand";
    private static final String TEACHER_SCREEN_SHARE_PORT = "teacher_screen_share_port";
    private static final String SCREEN_SHARING_ON_FROM = "screen_sharing_on_from";
    private static final String SCREEN_SHARING_TYPE = "screen_sharing_type";
    private static final String IS_TEACHER_APP_LIST_UPDATED = "is_teacher_app_list_updated";
    private static final String AUTO_DISCONNECT_COURSE_TIME = "auto_disconnect_course_time";
    private static final String AUTO_DISCONNECT_COURSE_DATA = "auto_disconnect_course_data";
    private static final String IS_SUBSCRIPTION_REGISTERED = "is_subscription_registered";
    private static final String VIDEO_SENDING_STARTING_TIME = "video_sending_starting_time";
    private static final String VIDEO_SENDING_ENDING_TIME = "video_sending_ending_time";
    private static final String LAST_SELECTED_STUDENT_POSITION = "last_selected_student_position";




    /**
     * Gets the preferences file and creates one editor that every setter then reuses; puts on an
     * editor are only staged until commit, which is why each setter commits right after its put.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Synchronized so that two threads which both find the field null cannot each build an
     * instance. The application context is stored instead of the passed one so the long-lived
     * instance does not keep an Activity alive; after the first call the argument is not used.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context.getApplicationContext());
        }
        return sessionManager;
    }

    /**
     * Stores a boolean, unlike the int flags below; commit writes synchronously on the calling
     * thread and its true/false result is not checked.
     */
    public void setRememberUser(boolean val) {
        editor.putBoolean(IS_REMEMBER, val);
        editor.commit();
    }

    /**
     * Like every int setter here, stores the int exactly as given with no range check and commits
     * immediately, so the matching getter returns it even after the process restarts.
     */
    public void setFactoryResetStatus(int val) {
        editor.putInt(FACTORY_RESET_STATUS, val);
        editor.commit();
    }
    /**
     * Returns 0 when nothing has been stored, for example on first launch or after clearData.
     */
    public int getFactoryResetStatus() {
        return pref.getInt(FACTORY_RESET_STATUS, 0);
    }

    public void setDisableHomeKey(int val) {
        editor.putInt(DISABLE_HOME_KEY, val);
        editor.commit();
    }
    /**
     * Example: before any call it returns 0; after setDisableHomeKey(1) it returns 1; after
     * clearData it returns 0 again.
     */
    public int getDisableHomeKey() {
        return pref.getInt(DISABLE_HOME_KEY, 0);
    }

    public void setDisableVolumeUpKey(int val) {
        editor.putInt(DISABLE_VOLUME_UP_KEY, val);
        editor.commit();
    }
    public int getDisableVolumeUpKey() {
        return pref.getInt(DISABLE_VOLUME_UP_KEY, 0);
    }

    public void setDisableVolumeDownKey(int val) {
        editor.putInt(DISABLE_VOLUME_DOWN_KEY, val);
        editor.commit();
    }
    public int getDisableVolumeDownKey() {
        return pref.getInt(DISABLE_VOLUME_DOWN_KEY, 0);
    }

    public void setDisableStatusBar(int val) {
        editor.putInt(DISABLE_STATUS_BAR, val);
        editor.commit();
    }
    public int getDisableStatusBar() {
        return pref.getInt(DISABLE_STATUS_BAR, 0);
    }

    public void setDisableSVoice(int val) {
        editor.putInt(DISABLE_S_VOICE, val);
        editor.commit();
    }
    public int getDisableSVoice() {
        return pref.getInt(DISABLE_S_VOICE, 0);
    }

    public void setDisableDisableOverTheAir(int val) {
        editor.putInt(DISABLE_OVER_THE_AIR, val);
        editor.commit();
    }
    public int getDisableDisableOverTheAir() {
        return pref.getInt(DISABLE_OVER_THE_AIR, 0);
    }

    public void setDisableBackKey(int val) {
        editor.putInt(DISABLE_BACK_KEY, val);
        editor.commit();
    }
    public int getDisableBackKey() {
        return pref.getInt(DISABLE_BACK_KEY, 0);
    }

    public void setDisablePowerKey(int val) {
        editor.putInt(DISABLE_POWER_KEY, val);
        editor.commit();
    }
    public int getDisablePowerKey() {
        return pref.getInt(DISABLE_POWER_KEY, 0);
    }

    /**
     * Stored under DISABLE_CARDBOARD_APPS_ON_GEAR_VR; the key string, not the accessor name,
     * decides which value is read back.
     */
    public void setDisableCardboardStatus(int val) {
        editor.putInt(DISABLE_CARDBOARD_APPS_ON_GEAR_VR, val);
        editor.commit();
    }
    public int getDisableCardboardStatus() {
        return pref.getInt(DISABLE_CARDBOARD_APPS_ON_GEAR_VR, 0);
    }

    public void setDisableRecentsKey(int val) {
        editor.putInt(DISABLE_RECENTS_KEY, val);
        editor.commit();
    }
    public int getDisableRecentsKey() {
        return pref.getInt(DISABLE_RECENTS_KEY, 0);
    }


    /**
     * Removes every key in the file, including the remember-user boolean, and commits, so
     * afterwards each int getter returns 0.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }

}
