package com.pelbera.b2bdashboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelbera.b2bdashboard.Activity.Login;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The application object: one preference store, the saved app files, time arithmetic, device
 * helpers and the single Volley queue.
 */
public class CustomDashboardApplication extends Application {

    private static final String PREFS = "CustomDashboardPrefs";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static CustomDashboardApplication mInstance;
    /**
     * True only in a subscription edition, where a device without a subscription code starts the
     * licence login on every resume. This build is not one; it marks no licence as active.
     */
    public static boolean isSubscription = false;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // AAR manifests are not merged, so neither Firebase's nor WorkManager's start-up provider
        // runs: initialise them here, once per process.
        FirebaseApp.initializeApp(this);
        try {
            WorkManager.getInstance(this);
        } catch (IllegalStateException e) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        // The daily limits that the set-timer dialogs offer; entry 0 is the spinner's prompt.
        if (SerializeObject.ReadSettings(this, "dailyTimer.dat").equals("")) {
            ArrayList<DailyTimerModel> dailyTimers = new ArrayList<>();
            dailyTimers.add(new DailyTimerModel(0, "Select", TimeUnit.MINUTES, 0));
            dailyTimers.add(new DailyTimerModel(1, "30 Minutes", TimeUnit.MINUTES, 30));
            dailyTimers.add(new DailyTimerModel(2, "1 Hour", TimeUnit.HOURS, 1));
            dailyTimers.add(new DailyTimerModel(3, "2 Hours", TimeUnit.HOURS, 2));
            SerializeObject.WriteSettings(this, SerializeObject.objectToString(dailyTimers), "dailyTimer.dat");
        }
    }

    public static synchronized CustomDashboardApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * The hardware serial where the app may read it, else the ANDROID_ID. A device with neither
     * gets a generated one, saved as Consts.generated_serial_no, which the callers then prefer.
     */
    public String getSerialNumber() {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            serial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(serial)) {
            serial = getString(this, Consts.generated_serial_no);
            if (serial.equals("")) {
                serial = UUID.randomUUID().toString();
                setString(this, Consts.generated_serial_no, serial);
            }
        }
        return serial;
    }

    // ---- Preferences: one store; getters never return null ----

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** 1 (volume keys allowed) until the profile or settings store another value. */
    public static int getVolume(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setVolume(Context context, String key, int value) {
        setInt(context, key, value);
    }

    /** 0 shows the battery level, the default. */
    public static int getBatteryStatus(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** 1 shows the clock widget, the default. */
    public static int getClockEnabled(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    /** 0 none, 1 time, 2 date, 3 both (the default). */
    public static int getClockSetting(Context context, String key) {
        return prefs(context).getInt(key, 3);
    }

    /** 1 keeps the bottom settings bar shown, the default. */
    public static int getShortCut(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    /** 1 shows the help line, the default. */
    public static int getHelpEnabled(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    /** False unless something stored true under the key; nothing does by default. */
    public static boolean getIgnoreLicense(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setTodayLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setYesterdayLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setLastWeekLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // ---- Files in getFilesDir(), through SerializeObject ----

    /** Deletes a saved file; every caller passes mode 1, the app's files directory. */
    public static void deleteFiles(Context context, String name, int mode) {
        context.deleteFile(name);
    }

    /** The apps saved in history.dat; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public static ArrayList<AppModel> getAppHistory(Context context) {
        String data = SerializeObject.ReadSettings(context, "history.dat");
        if (!TextUtils.isEmpty(data)) {
            Object object = SerializeObject.stringToObject(data);
            if (object instanceof ArrayList) {
                return (ArrayList<AppModel>) object;
            }
        }
        return new ArrayList<>();
    }

    public static void writeAppHistory(Context context, ArrayList<AppModel> apps) {
        writeList(context, apps, "history.dat");
    }

    /** Saves the web shortcuts among the given apps to savedWebShortcut.dat. */
    public static void writeSavedWebShortcuts(Context context, ArrayList<AppModel> apps) {
        ArrayList<AppModel> shortcuts = new ArrayList<>();
        for (AppModel app : apps) {
            if (app.isWebShortCut()) {
                shortcuts.add(app);
            }
        }
        writeList(context, shortcuts, "savedWebShortcut.dat");
    }

    /** Drops the web shortcuts from the apps, saves the rest as the app history and returns it. */
    public static ArrayList<AppModel> removeWebShortCuts(Context context, ArrayList<AppModel> apps) {
        ArrayList<AppModel> rest = new ArrayList<>();
        for (AppModel app : apps) {
            if (!app.isWebShortCut()) {
                rest.add(app);
            }
        }
        writeAppHistory(context, rest);
        return rest;
    }

    private static void writeList(Context context, ArrayList<AppModel> list, String file) {
        String data = SerializeObject.objectToString(list);
        SerializeObject.WriteSettings(context, data == null ? "" : data, file);
    }

    // ---- Time ----

    /** Whole minutes from start to end, both "hh:mm:ss aa"; an end before the start is next day. */
    public static String calculateMinutes(String startTime, String endTime) {
        return String.valueOf(span(startTime, endTime, "hh:mm:ss aa") / 60000);
    }

    private static long span(String startTime, String endTime, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            return diff < 0 ? diff + DAY_MILLIS : diff;
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // ---- Device ----

    /** The versionName of the package; "" when it is not installed. */
    public static String getAppVersion(Context context, String packageName) {
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isDeviceSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when none of the app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** True when Play services can be used; a user-resolvable problem shows Google's dialog. */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(result)) {
                availability.getErrorDialog(activity, result, 9000).show();
            }
            return false;
        }
        return true;
    }

    public static void enableSamsungKiosk(Context context) {
        try {
            SuperLockState.getInstance(context).enableKioskMode(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitSamsungKiosk(Context context) {
        try {
            SuperLockState.getInstance(context).disableKioskMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a mail to support carrying the device's serial number. */
    public static void contactSupport(Context context) {
        String serial = getString(context, Consts.generated_serial_no);
        if (serial.equals("")) {
            serial = getInstance().getSerialNumber();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@dashboard-vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support request - device " + serial);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app to contact support", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * "Forgot PIN": a logged-in device gets its PIN from the dashboard, so the user is told to
     * reset it there; otherwise the user is offered the login.
     */
    public static void showLoggedInDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Forgot PIN");
        if (getInt(context, Consts.is_logged_in) == 1) {
            builder.setMessage("This device is managed from your dashboard account. Reset the PIN in the dashboard; the new PIN reaches this device with the next profile update.");
            builder.setPositiveButton("OK", null);
        } else {
            builder.setMessage("Log in with your dashboard account to manage the PIN of this device.");
            builder.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }
}
