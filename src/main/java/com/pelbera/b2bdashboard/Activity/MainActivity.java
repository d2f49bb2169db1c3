/*
 * Runs a locked-down home screen that shows a grid of allowed apps and web shortcuts and puts
 * settings, timer changes and exit behind a numeric PIN. On every resume, manageRestrictionData
 * reads the app list and settings from managed app restrictions, or from a JSON file on external
 * storage when no list arrives that way. updateAppsAdapter then lays the result out in a
 * three-column grid whose taps reach OnSelectItem. Local broadcasts from other components drive
 * profile refreshes, time-up screens, forced exit, logout and wallpaper removal, while WorkManager
 * jobs and CountDownTimers carry the daily-limit and schedule timers. Settings live in preferences
 * behind CustomDashboardApplication and in serialized .dat lists, so onResume reads them again
 * each time the screen comes back. A touch-swallowing strip, repeated status-bar collapsing, key
 * interception and a hidden touch gesture for the PIN pad keep the user on this screen.
 */
package com.pelbera.b2bdashboard.Activity;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.FileUtils;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Extra.ShowMessage;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Fragment.AppPermissionMain;
import com.pelbera.b2bdashboard.Knox.license.LoginService;
import com.pelbera.b2bdashboard.Knox.startup.AdminReceiver;
import com.pelbera.b2bdashboard.Knox.startup.GetAdminActivity;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Besides the activity lifecycle, three sets of callbacks land here: onConnectionFailed for the
 * auto-managed sign-in client built in onCreate, OnSelectItem for tile taps that the grid adapter
 * reports, and onSuccess and onFailed for APIManager results. Of those, only a failed API call is
 * acted on, by printing its stack trace.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    public static final String ACTION_STATE_CHANGED = "com.pelbera.b2bdashboard.MainActivity.ACTION_STATE_CHANGED";
    private static final int OVERLAY_PERMISSION_REQ_CODE = 100;
    /**
     * Request code for the sign-in intent started in signIn. onActivityResult checks it before any
     * image codes and hands the result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 123;
    /**
     * Tiles of the grid, in adapter order. The list is static, so every reader shares it.
     * manageRestrictionData, setPackageDetails, importFile and updateAppsAdapter replace or refill
     * it, and OnSelectItem finds the tapped tile by adapter position. That lookup only works while
     * this list and the adapter's list hold the same entries in the same order, which
     * updateAppsAdapter sets up by copying its final list here.
     */
    public static ArrayList<AppModel> lstApps = new ArrayList<>();
    private RelativeLayout relTimeUp, relMain;
    public TextView txInfo, txBatteryPercent;
    public ImageView ivBattery, ivBg;
    /**
     * Shared image loader and display options, set up in onCreate. They are used wherever an http
     * or https wallpaper is drawn into ivBg: the profile receiver, manageRestrictionData and
     * onResume.
     */
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    private LinearLayout llSplash, llPwd, llLockedScreen, llPermission, llBottomSettings, llDefaultLauncher, llLogo, llBlockedApp;
    public Button btnStart;
    private ImageView ivBtnOne, ivBtnTwo, ivBtnThree, ivBtnFour, ivBtnFive, ivBtnSix,
            ivBtnSeven, ivBtnEight, ivBtnNine, ivBtnZero, ivBtnBack, ivBtnOk, ivSettings, ivExit, ivLogo, ivClose;
    private TextView txTermsService, txPrivacyPolicy, txActivateWithoutAdmin, txDate, txLoginStatus, txRemainTimer, txHelp, txLoginNote, txSerialNumber;
    public TextView txSamsungAlert;
    private TextClock txTime;
    private AppCompatDialog alertDialogPwd;
    private AppCompatDialog alertDialogExtendPwd;
    private AppCompatDialog alertDialogSettings;
    private AppCompatDialog alertDialogLauncher;
    private AppCompatDialog alertDialogRateApp;
    private AppCompatDialog alertDialogSetTimer;
    private AppCompatDialog alertDialogOverLaySetTimer;
    private AppCompatDialog alertDialogNote;
    /**
     * 1 while the in-activity PIN pad llPwd is on screen. It goes back to 0 when the pad is closed
     * or when any non-empty PIN is submitted. OnSelectItem launches nothing while it is 1, so a
     * tap that lands on the grid while the pad is showing cannot also start an app.
     */
    public int isllPassword;
    private LinearLayout llExit, llExtendTimer, llTimesUp;
    private Button btnActivateAdmin, btnSetWallpaper, btnDefaultOk, btnAskOk,btnOk;
    private ImageView ivContactUs;
    private RelativeLayout relAskPermission;
    /**
     * Permissions passed to ActivityCompat.requestPermissions by requestpermission.
     * onRequestPermissionsResult then checks only external storage read, external storage write
     * and camera before it goes on.
     */
    private String[] permit = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Manifest.permission.EXPAND_STATUS_BAR, Manifest.permission.WRITE_SETTINGS};
    /**
     * Request code used by requestpermission and matched in onRequestPermissionsResult.
     */
    Integer request = 0;
    /**
     * isBackGround is 1 from onPause until the next onResume. When the time runs out, it decides
     * between a system overlay window and the in-activity time-up panel. pointerCount sums touch
     * pointers for the hidden gesture that opens the PIN pad. The gesture itself, any non-empty
     * PIN submit and the finish of a 15-second timer from initCountDownTimer reset it to 0.
     */
    private int isVerify = 0, isBackGround, isPermit, currentScreen, pwdCount, isHomeBtnClicked = 0, launcherCount, noteCount, googleCount, isClick, pointerCount;
    /**
     * REQUEST_CAMERA (0) and SELECT_FILE (1) are the request codes for the camera and gallery
     * intents. pinAction tells buildString what a correct PIN unlocks: 0 opens settings, or only
     * clears the time-up panel while is_locked is 1; 1 is the PIN asked at launch; 2 exits; 3
     * opens the timer dialog.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, btnClickCount, pinAction, isSplash;
    /**
     * incorrectPinTapCount counts wrong or empty PIN submits; buildString shows the contact icon
     * when it reaches 4 and starts again from 0. isItemClick becomes 1 when an app is started from
     * the grid, so that the next onResume closes that app's usage record and clears the flag.
     */
    private int incorrectPinTapCount = 0, isDefaultApp, isItemClick, isGooglePlay = 0;
    /**
     * Battery charge in percent, worked out by batteryReceiver from the broadcast's level and
     * scale.
     */
    private int mProgressStatus = 0;
    /**
     * batteryLevel keeps the last value passed to setBatteryIndicator, including the charging
     * value 101. isVolumeEnabled mirrors the allow_volume setting; onKeyDown swallows both volume
     * keys while it is 0.
     */
    private int batteryLevel, isVolumeEnabled;
    /**
     * Set to 2 when the exit button of the time-up overlay is pressed and to 3 for its extend
     * button. buildStringOverLay reads it on submit to choose between exitApp and the overlay's
     * timer popup.
     */
    private int overLayType;
    private static final int PICKFILE_REQUEST_CODE = 100;
    /**
     * Grid indexes, held as strings, that are claimed by apps read from restrictions or from the
     * JSON file. updateAppsAdapter sizes the grid from the largest entry, so an app at index 8
     * yields at least nine slots.
     */
    ArrayList<String> posList = new ArrayList<>();
    /**
     * Records of apps launched from the grid. OnSelectItem appends one with a start time, and
     * onResume puts an end time on the last record and saves it to appanalytics.dat. The field is
     * static, but each onCreate replaces it with an empty list.
     */
    public static ArrayList<ApplicationTimerModel> currentApplicationModels;
    /**
     * Records already saved in appanalytics.dat. onResume reloads them before it appends the
     * newest record and writes the whole list back.
     */
    private ArrayList<ApplicationTimerModel> lastSavedApp = new ArrayList<>();
    private EditText edPassword, edPasswordOverlay;
    private DevicePolicyManager mDevicePolicyManager;
    private View overLayView;
    /**
     * Touch-swallowing strip across the top of the screen. disablePullNotificationTouch adds it
     * below API 23, and onDestroy and exitApp remove it.
     */
    private customViewGroup view;
    /**
     * manager holds the window of the top strip, and overlayManager holds the window of the
     * full-screen time-up overlay from showOverLayView. Both are fetched from the window service
     * at the moment their window is added.
     */
    private WindowManager manager, overlayManager, overlayTimerManager;
    private FrameLayout appPermissionFragment;

    private WorkManager workManager;
    /**
     * Last daily-limit request built in the profile receiver, the timer dialog or onResume. The
     * unique work name is CountdownTimer's class name, so at most one such countdown is queued at
     * a time.
     */
    private OneTimeWorkRequest workRequest;
    private RecyclerView rvApps;
    private RecyclerViewAdapter myAdapter;
    private boolean isPredefineApps = false;
    private int minNumLength = 4;
    private String selectedPath;
    long startAppTime;
    private AlertDialog d;
    private String userChoosenTask;
    private Calendar calendar;
    private Context context;
    /**
     * Timer started by initCountDownTimer on every counted touch. The field holds only the newest
     * one, which is the one the gesture code and the schedule code cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown to the next schedule change. setScheduleTime owns it and cancels the old one
     * before it stores a new one.
     */
    private CountDownTimer scheduleCountDownTimer;
    private String date;
    /**
     * Daily-limit choices read from dailyTimer.dat in onCreate. The stored selected_timer is an
     * index into this list, and 0 is taken as no choice.
     */
    private ArrayList<DailyTimerModel> dailyTimerModels = new ArrayList<>();
    /**
     * Schedule events read from schedule.dat in onResume. Each event has a comma-separated list of
     * day numbers and "HH:mm" start and end times.
     */
    private ArrayList<ScheduleEventModel> scheduleEventModels = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    private BufferedReader br;
    /**
     * Web shortcuts reloaded from savedWebShortcut.dat on every onResume.
     */
    private ArrayList<AppModel> addedWebShortcutsModels = new ArrayList<>();
    private Uri profileImageURI = null;
    /**
     * Digits typed on the in-activity PIN pad. buildString appends, deletes and submits them, and
     * copies them into edPassword after each key.
     */
    StringBuilder pinDigits = new StringBuilder();
    /**
     * Same role for the keypad of the time-up overlay window: buildStringOverLay drives it and
     * shows a copy in edPasswordOverlay.
     */
    StringBuilder pinDigitsOverlay = new StringBuilder();
    /**
     * Set to 1 once the permission flow reports that it is done.
     */
    private int permissionGiven = 0;
    /**
     * Registered in onCreate for Consts.app_permission_done and removed in onDestroy. It hides the
     * container of the permission fragment once that flow finishes.
     */
    BroadcastReceiver appPermissionGiven = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            permissionGiven = 1;
            appPermissionFragment.setVisibility(View.GONE);
        }
    };
    /**
     * Makes the server calls for the profile counter and web history. It is created in onCreate
     * with this activity as its OnResponseListener.
     */
    APIManager apiManager;
    /**
     * Registered in onCreate for Consts.first_time and removed in onDestroy. With first_update 1
     * it reads the stored app history and passes it through removeWebShortCuts.
     */
    BroadcastReceiver firstTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int first_update = intent.getIntExtra(Consts.first_update, 0);
                if (first_update == 1) {
                    new ArrayList<AppModel>().addAll(CustomDashboardApplication.removeWebShortCuts(context, CustomDashboardApplication.getAppHistory(context)));
                }
            }
        }
    };
    BroadcastReceiver listUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int listUpdateCount = intent.getIntExtra(Consts.listUpdateCount, 0);
            }
        }
    };
    BroadcastReceiver serverUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0 and is ignored, the same as any value other than 1.
                int serverUpdate = intent.getIntExtra(Consts.serverUpdate, 0);

                if (serverUpdate == 1) {
                    // Fetches the profile counter using the stored token. The reply goes to
                    // APIManager, not back to this receiver.
                    apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));

                }
            }
        }
    };

    /**
     * Reapplies the stored profile when another component sends "profile_update" with
     * profile_updated 1. It covers the battery indicator, status text, wallpaper, clock, shortcut
     * bar, volume and the timer. The receiver is registered in onCreate, so it also runs while
     * this activity is paused.
     */
    BroadcastReceiver profileUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int isProfileUpdate = intent.getIntExtra(Consts.profile_updated, 0);
                if (isProfileUpdate == 1) {
                    // battery_status 0 shows the battery icon and percentage; any other value
                    // hides both.
                    if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
                        ivBattery.setVisibility(View.VISIBLE);
                        txBatteryPercent.setVisibility(View.VISIBLE);
                    } else {
                        ivBattery.setVisibility(View.GONE);
                        txBatteryPercent.setVisibility(View.GONE);
                    }
                    // app_info 0 hides the status text with INVISIBLE, which keeps its space in
                    // the layout. Any other value shows the stored app_info_str.
                    if (CustomDashboardApplication.getInt(context, "app_info") == 0) {
                        txInfo.setVisibility(View.INVISIBLE);
                    } else {
                        txInfo.setText(CustomDashboardApplication.getString(context, "app_info_str"));
                        txInfo.setVisibility(View.VISIBLE);
                    }

                    // Only remote wallpapers are reloaded here; a local image path is drawn by
                    // onResume.
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String strImageUrl = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(strImageUrl, ivBg, options);
                    }

                    if (CustomDashboardApplication.getClockEnabled(context, "clock_widget") == 0) {
                        txTime.setVisibility(View.GONE);
                        txDate.setVisibility(View.GONE);
                    } else {
                        // selected_time_setting 0 hides both views, 1 shows the time only, 2 the
                        // date only and 3 both. Any other value leaves the views as they were.
                        int isVisibleFlag = CustomDashboardApplication.getClockSetting(context, "selected_time_setting");
                        if (isVisibleFlag == 0) {
                            txTime.setVisibility(View.GONE);
                            txDate.setVisibility(View.GONE);
                        } else if (isVisibleFlag == 1) {
                            txTime.setVisibility(View.VISIBLE);
                            txDate.setVisibility(View.GONE);
                        } else if (isVisibleFlag == 2) {
                            txTime.setVisibility(View.GONE);
                            txDate.setVisibility(View.VISIBLE);
                        } else if (isVisibleFlag == 3) {
                            txTime.setVisibility(View.VISIBLE);
                            txDate.setVisibility(View.VISIBLE);
                        }
                    }

                    if (CustomDashboardApplication.getShortCut(context, "show_shortcuts") == 0) {
                        llBottomSettings.setVisibility(View.GONE);
                    } else {
                        llBottomSettings.setVisibility(View.VISIBLE);
                    }

                    // Writes allow_volume back as 0 or 1 and copies it into isVolumeEnabled for
                    // onKeyDown. A stored 5, for example, is rewritten as 1.
                    int isAudio = CustomDashboardApplication.getVolume(context, "allow_volume");
                    if (isAudio == 0) {
                        CustomDashboardApplication.setVolume(context, "allow_volume", 0);
                        isVolumeEnabled = 0;
                    } else {
                        CustomDashboardApplication.setVolume(context, "allow_volume", 1);
                        isVolumeEnabled = 1;
                    }

                    // set_timer 0 turns the timer off. cancelAllWork removes every WorkManager job
                    // of the app, not only the countdown.
                    if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                        WorkManager.getInstance().cancelAllWork();

                    } else {
                        if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                            if (dailyTimerModels.size() > 0) {
                                // Index of the chosen daily limit. 0 counts as no limit, so the
                                // first list entry is not scheduled from here, and the else branch
                                // cancels all work instead.
                                int position = CustomDashboardApplication.getInt(context, "selected_timer");
                                if (position != 0) {
                                    // Example: if entry 2 holds 30 with TimeUnit.MINUTES, the
                                    // request built below starts CountdownTimer 30 minutes after
                                    // it is enqueued and passes it 30 as countdown_time.
                                    long dailyTime = dailyTimerModels.get(position).getDailyTime();
                                    TimeUnit timeUnit = dailyTimerModels.get(position).getDailyTimeUnit();


                                    Data input = new Data.Builder()
                                            .putLong("countdown_time", dailyTime)
                                            .build();
                                    workRequest =
                                            new OneTimeWorkRequest.Builder(CountdownTimer.class).setInputData(input)
                                                    .setInitialDelay(dailyTime, timeUnit)
                                                    .build();
                                    // KEEP leaves an already queued countdown of the same name in
                                    // place and drops this request. A profile refresh therefore
                                    // does not restart a limit that is already running.
                                    WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.KEEP, workRequest);
                                } else {
                                    WorkManager.getInstance().cancelAllWork();
                                }
                            }
                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                            // Each of today's events opens TimeOutScreen when the time is outside
                            // its window, then starts a countdown through setScheduleTime. When
                            // several events match, each call replaces the previous countdown, so
                            // the last matching event's countdown is the one left running.
                            if (scheduleEventModels.size() > 0) {
                                for (int i = 0; i < scheduleEventModels.size(); i++) {

                                    // The day field is a comma-separated list of numbers compared
                                    // with Calendar.DAY_OF_WEEK, where Sunday is 1. Every listed
                                    // day is checked, so "2,4" matches on Monday and Wednesday. A
                                    // part that is not a number throws NumberFormatException.
                                    ArrayList<String> lstDay = new ArrayList<String>(Arrays.asList(scheduleEventModels.get(i).getDay().split(",")));
                                    ArrayList<Integer> lstDayFinal = new ArrayList<>();
                                    for (int j = 0; j < lstDay.size(); j++) {
                                        lstDayFinal.add(Integer.parseInt(lstDay.get(j)));
                                    }
                                    /*Generate calender current day*/
                                    Calendar c = Calendar.getInstance();
                                    // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
                                    int day = c.get(Calendar.DAY_OF_WEEK);
                                    // Events that do not list today are skipped.
                                    if (lstDayFinal.contains(day)) {
                                        // Start and end times are "HH:mm" on a 24-hour clock,
                                        // today. For example, "16:30" is 4:30 pm.
                                        Calendar calendaronStartDate = todayAt(scheduleEventModels.get(i).getStartTime());

                                        Calendar calendaronEndDate = todayAt(scheduleEventModels.get(i).getEndTime());


                                        // Before the start time, the user is sent to TimeOutScreen
                                        // and setScheduleTime counts down to the start.
                                        if (c.before(calendaronStartDate)) {
                                            Intent startWorkActivity = new Intent(context, TimeOutScreen.class);
                                            startActivity(startWorkActivity);

                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        } else if (c.after(calendaronEndDate)) {
                                            Intent startWorkActivity = new Intent(context, TimeOutScreen.class);
                                            startActivity(startWorkActivity);
                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        } else {
                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any timer type other than 1 or 2 cancels all work.
                            WorkManager.getInstance().cancelAllWork();
                        }
                    }
                }
            }
        }
    };
    /**
     * Registered in onCreate for ACTION_APPLICATION_RESTRICTIONS_CHANGED. A new managed
     * configuration therefore rebuilds the settings and the grid at once, without waiting for the
     * next resume.
     */
    BroadcastReceiver restrictionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageRestrictionData();
        }
    };
    /**
     * Registered in onResume only while battery_status is 0, and removed in onPause.
     * ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registering,
     * without waiting for a change.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // Float division keeps the fraction before scaling: level 45 of scale 100 gives
                // 45, and level 150 of scale 200 gives 75.
                mProgressStatus = (int) (((float) level / (float) scale) * 100);

                txBatteryPercent.setText(mProgressStatus + "%");
                // Saves the shown text, such as "45%", under battery_level.
                CustomDashboardApplication.setString(context, "battery_level", txBatteryPercent.getText().toString().trim());
                // While plugged in, the value 101 selects the charging icon in
                // setBatteryIndicator; otherwise the raw level drives the battery image.
                if (isConnected(context)) {
                    setBatteryIndicator(101);
                } else {
                    setBatteryIndicator(level);
                }
            }
        }
    };

    /**
     * Registered in onResume for "IS_FORCE_EXIT" and kept while paused. With force_exit 1 it
     * records the exit and sends the user to a home chooser or a settings screen. It also leaves
     * the vendor kiosk mode when the kiosk flag is 0, then ends the process.
     */
    BroadcastReceiver forceExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int exit = intent.getIntExtra(Consts.force_exit, 0);
                if (exit == 1) {
                    // is_exit 1 records that leaving this screen was intended.
                    CustomDashboardApplication.setInt(context, "is_exit", 1);
                    PackageManager p = context.getPackageManager();
                    // FakeActivity's component is enabled only around the home launch below and
                    // set back to its default state right after it.
                    ComponentName componentName = new ComponentName(context, FakeActivity.class);
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    // Two vendor launchers, matched by a substring of the current home package,
                    // get a settings screen instead of the home intent. Every other launcher gets
                    // a plain home intent in a new task.
                    if (getDefaultLauncherPackage().contains("oppo.launcher")) {
                        Intent selector = new Intent();
                        selector.setAction(Settings.ACTION_HOME_SETTINGS);
                        startActivity(selector);
                    } else if (getDefaultLauncherPackage().contains("huawei.android.launcher")) {
                        /*Huawei*/
                        Intent preferredSettings = new Intent("com.android.settings.PREFERRED_SETTINGS");
                        startActivity(preferredSettings);
                    } else {
                        Intent selector = new Intent(Intent.ACTION_MAIN);
                        selector.addCategory(Intent.CATEGORY_HOME);
                        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(selector);
                    }
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    // When the kiosk-support flag is 0, as set when admin activation began without
                    // an active ESDK license, the vendor kiosk mode is left before exiting.
                    if (CustomDashboardApplication.getInt(context, "is_knox_support") == 0) {
                        CustomDashboardApplication.exitSamsungKiosk(context);
                    }
                    // finish() is followed by System.exit(0), which ends the whole process at
                    // once.
                    finish();
                    System.exit(0);
                }
            }
        }
    };

    /**
     * Registered in onResume for "IS_DELETE" and removed in onPause, so it only acts while this
     * screen is in front. delete_child 1 logs the user out on the server.
     */
    BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0 and does nothing.
                int deleteChild = intent.getIntExtra(Consts.delete_child, 0);

                if (deleteChild == 1) {
                    logoutUser();
                }
            }
        }
    };

    /**
     * Registered in onResume for "IS_WALLPAPER_DELETE". Any broadcast on that action restores the
     * bundled portrait background and clears image_file, so the next onResume also shows the
     * default for its orientation.
     */
    BroadcastReceiver wallpaperDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ivBg.setImageResource(R.drawable.portrait_bg);
                CustomDashboardApplication.setString(context, "image_file", "");
            }
        }
    };

    /**
     * Registered in onCreate for Consts.TimeUpdate. TimeStop 1 means the time is up. If this
     * screen is in the background, a system overlay is drawn over whatever app is open; if it is
     * in front, the time-up panel of this layout is shown.
     */
    BroadcastReceiver timeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int timeStop = intent.getIntExtra(Consts.TimeStop, 0);
                if (timeStop == 1) {
                    if (isBackGround == 1) {
                        // From API 23, adding the overlay needs the draw-over-apps permission, so
                        // a failure there is caught and logged and does not end the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                showOverLayView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOverLayView();
                        }
                    } else {
                        // In front, the time-up panel of this layout is shown over the grid.
                        relTimeUp.setVisibility(View.VISIBLE);
                        // Both listeners are set again on every time-stop broadcast. Extend opens
                        // password mode 3 and also sets pinAction to 3. Exit sets pinAction to 2, the exit PIN.
                        llExtendTimer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pinAction = 3;
                                showPasswordDialog(3);

                            }
                        });

                        llExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pinAction = 2;
                                showPasswordDialog(4);
                            }
                        });
                    }
                }
            }
        }
    };


    /**
     * Empty view group used as the top strip. It has no children, so onLayout has nothing to
     * place, and onInterceptTouchEvent returns true so every touch on the strip stops here.
     */
    public static class customViewGroup extends ViewGroup {

        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.v("customViewGroup", "**********Intercepted");
            return true;
        }

    }

    /**
     * Builds the screen once per instance: view lookups, first-run setup or the default-launcher
     * check, the stored lists, the hidden gesture and the receivers. Settings and the grid
     * themselves are applied afterwards, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because calling it after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_kiosk);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and off non-secure
        // displays.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        context = this;
        // exit_app true in the launch extras goes straight to exitApp, which ends the process
        // before the rest of onCreate runs.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean(Consts.exit_app)) {
                    exitApp();
                }
            }
        }
        // Without dashboard.txt, the cached history and web shortcut lists are deleted, so lists
        // built from an older file are not shown again.
        File dashboardSettings = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "dashboard.txt");
        if (!dashboardSettings.exists()) {
            CustomDashboardApplication.deleteFiles(context, "history.dat", 1);
            CustomDashboardApplication.deleteFiles(context, "savedWebShortcut.dat", 1);
        }
        // Clears the exit_app preference on every creation.
        CustomDashboardApplication.setInt(context, Consts.exit_app, 0);
        // Start of this session; exitApp queries usage stats from this moment on.
        startAppTime = System.currentTimeMillis();
        // Stores the start-of-period times used elsewhere; see setWipeDateDetails.
        setWipeDateDetails();
        // Stores the installed version name under APP_VERSION when it differs from the saved one.
        // Apart from that write, the comparison only affects the log message.
        if (CustomDashboardApplication.getAppVersion(context, getPackageName()).equalsIgnoreCase(CustomDashboardApplication.getString(context, "APP_VERSION"))) {
            Log.e("AppVersion", "APP VERSION MATCHED " + CustomDashboardApplication.getAppVersion(context, getPackageName()));
        } else {
            Log.e("AppVersion", "APP VERSION NOT MATCHED " + CustomDashboardApplication.getAppVersion(context, getPackageName()));
            CustomDashboardApplication.setString(context, "APP_VERSION", CustomDashboardApplication.getAppVersion(context, getPackageName()));
        }

        txSerialNumber = findViewById(R.id.tx_serial_number);
        // A stored IMEI number is shown when one exists; otherwise the serial number comes from
        // the application class.
        if (!CustomDashboardApplication.getString(context, Consts.imeinum).equalsIgnoreCase("")) {
            txSerialNumber.setText(CustomDashboardApplication.getString(context, Consts.imeinum));

        } else {
            txSerialNumber.setText(CustomDashboardApplication.getInstance().getSerialNumber());

        }
        appPermissionFragment = findViewById(R.id.main_fragment);
        alertDialogLauncher = new AppCompatDialog(context);
        txSamsungAlert = findViewById(R.id.tx_samsung_alert);
        // apiManager is created here and again, with the same arguments, in the returning-install
        // branch below.
        apiManager = new APIManager(context, this);
        Log.e("manufecture", Build.MANUFACTURER);
        // Device policy manager kept for the admin checks.
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

        imageLoader = ImageLoader.getInstance();
        // Wallpapers are cached in memory and on disk, scaled exactly to the view and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        rvApps = findViewById(R.id.recyclerview_id);
        ivBg = findViewById(R.id.iv_bg);
        ivLogo = findViewById(R.id.iv_logo);
        llLogo = findViewById(R.id.ll_logo);
        txHelp = findViewById(R.id.tx_help);
        txTime = findViewById(R.id.tx_time);
        txDate = findViewById(R.id.tx_date);
        txInfo = findViewById(R.id.tx_info);
        relMain = findViewById(R.id.rel_main);
        btnSetWallpaper = findViewById(R.id.btn_set_wallpaper);
        ivSettings = findViewById(R.id.iv_settings);
        ivExit = findViewById(R.id.iv_exit);
        llBottomSettings = findViewById(R.id.ll_settings);
        txRemainTimer = findViewById(R.id.tx_remain_timer);
        relTimeUp = findViewById(R.id.rel_times_up);
        llExtendTimer = findViewById(R.id.ll_select_timer);
        llExit = findViewById(R.id.ll_exit);
        llPwd = findViewById(R.id.ll_show_pwd);
        edPassword = findViewById(R.id.ed_pwd);
        llPermission = findViewById(R.id.ll_permission);
        btnOk = findViewById(R.id.btn_ok_permission);
        btnDefaultOk = findViewById(R.id.btn_ok_default);
        llDefaultLauncher = findViewById(R.id.ll_default_home);
        txPrivacyPolicy = findViewById(R.id.tx_privacy_policy);
        txTermsService = findViewById(R.id.tx_terms_service);
        llSplash = findViewById(R.id.ll_splash);
        btnStart = findViewById(R.id.btn_start);
        btnActivateAdmin = findViewById(R.id.btn_activate_admin);
        txActivateWithoutAdmin = findViewById(R.id.tx_without_admin);
        ivBattery = findViewById(R.id.iv_battery);
        txBatteryPercent = findViewById(R.id.tx_battery_percent);
        ivBattery.setImageResource(R.drawable.battery);
        btnAskOk  = findViewById(R.id.btn_ok_new);
        ivContactUs = findViewById(R.id.btn_contact_us);
        txLoginStatus = findViewById(R.id.tx_login_status);
        txLoginNote = findViewById(R.id.tx_login);
        llTimesUp = findViewById(R.id.ll_times_up);
        llLockedScreen = findViewById(R.id.ll_lock_screen);
        llBlockedApp = findViewById(R.id.ll_app_blocked);
        txForgotPin = findViewById(R.id.tx_forgot_pin);
        ivBtnOne = findViewById(R.id.btn1);
        ivBtnTwo = findViewById(R.id.btn2);
        ivBtnThree = findViewById(R.id.btn3);
        ivBtnFour = findViewById(R.id.btn4);
        ivBtnFive = findViewById(R.id.btn5);
        ivBtnSix = findViewById(R.id.btn6);
        ivBtnSeven = findViewById(R.id.btn7);
        ivBtnEight = findViewById(R.id.btn8);
        ivBtnNine = findViewById(R.id.btn9);
        ivBtnBack = findViewById(R.id.btn_clear);
        ivBtnZero = findViewById(R.id.btn0);
        ivBtnOk = findViewById(R.id.btn_ok);
        ivClose = findViewById(R.id.btn_close);
        // Close hides the PIN pad and clears isllPassword so that grid taps work again. Digits
        // already typed stay in pinDigits.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPwd.setVisibility(View.GONE);
                isllPassword = 0;
            }
        });

        // Opening support also resets the wrong-PIN count, so the contact icon is hidden again on
        // the next key press.
        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incorrectPinTapCount = 0;
                CustomDashboardApplication.contactSupport(context);
            }
        });
        txForgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDashboardApplication.showLoggedInDialog(context);
            }
        });
        txPrivacyPolicy.setPaintFlags(txPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txTermsService.setPaintFlags(txTermsService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Both text links open the same web page in a browser.
        txPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dashboard-vendor.example/index.php/privacy"));
                startActivity(intent);
            }
        });
        txTermsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dashboard-vendor.example/index.php/privacy"));
                startActivity(intent);
            }
        });
        // Starts from an empty grid list; onResume fills it.
        lstApps = new ArrayList<>();
        // is_first_install 0 means setup has not been finished. Any other value takes the
        // returning-install branch at the end of this if.
        if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
            // When app_permission_status is 1, the permission fragment opens at once. Otherwise
            // the splash with its start button is shown first.
            if (CustomDashboardApplication.getInt(context, Consts.app_permission_status) == 1) {
                appPermissionFragment.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                // is_launcher 1 goes into the fragment's arguments while set_as_home_app_status is
                // 0, that is, while this app has not yet been set as the home app.
                if (CustomDashboardApplication.getInt(context, Consts.set_as_home_app_status) == 0) {
                    bundle.putInt(Consts.is_launcher, 1);//1->means true
                }
                Fragment appPermissionMain = new AppPermissionMain();
                appPermissionMain.setArguments(bundle);
                // Begin the transaction
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                ft.replace(R.id.main_fragment, appPermissionMain).addToBackStack(null);
                ft.commit();
            } else {
                llSplash.setVisibility(View.VISIBLE);
            }

            // On devices that the device-maker check accepts and that support license activation,
            // the splash offers admin activation, plus an option to go on without it, and hides
            // the plain start button.
            if (CustomDashboardApplication.isDeviceSamsung()) {
                try {
                    // Errors from the license helper are logged and leave the splash buttons as
                    // the layout has them.
                    SuperLockState superLockState = new SuperLockState(context);
                    if (superLockState.supportedActivation()) {
                        txSamsungAlert.setVisibility(View.VISIBLE);
                        btnStart.setVisibility(View.GONE);
                        btnActivateAdmin.setVisibility(View.VISIBLE);
                        txActivateWithoutAdmin.setVisibility(View.VISIBLE);
                    } else {
                        btnStart.setVisibility(View.VISIBLE);
                        btnActivateAdmin.setVisibility(View.GONE);
                        txActivateWithoutAdmin.setVisibility(View.GONE);
                        txSamsungAlert.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                btnStart.setVisibility(View.VISIBLE);
                btnActivateAdmin.setVisibility(View.GONE);
                txActivateWithoutAdmin.setVisibility(View.GONE);
                txSamsungAlert.setVisibility(View.GONE);
            }
            // Activation flow. Without an active ESDK license, the kiosk flag is set to 0 and a
            // device admin is requested through GetAdminActivity; if the admin is already active,
            // LoginService is started to activate the license. With an active license, the button
            // acts like Start and sets the kiosk flag to 1.
            btnActivateAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState superLockState = new SuperLockState(context);
                        if (superLockState.supportedActivation()) {
                            if (!superLockState.isESDKLicenseActivated()) {
                                CustomDashboardApplication.setInt(context, "is_knox_support", 0);
                                Log.d(TAG, "Getting admin permissions");
                                DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(
                                        Context.DEVICE_POLICY_SERVICE);
                                boolean isAdmin = dpm.isAdminActive(
                                        new ComponentName(MainActivity.this, AdminReceiver.class));

                                if (isAdmin) {
                                    Log.d(TAG, "We have admin");
                                    boolean IsESDKLicenseActivated =
                                            SuperLockState.getInstance(
                                                    MainActivity.this).isESDKLicenseActivated();
                                    // LoginService starts only while the license is still
                                    // inactive; the screen does not wait for it to finish.
                                    if (IsESDKLicenseActivated != true) {
                                        Intent loginIntent = new Intent(MainActivity.this, LoginService.class);
                                        startService(loginIntent);
                                    }
                                } else {
                                    Log.d(TAG, "We need admin");
                                    Intent getAdminActivity = new Intent(getApplicationContext(), GetAdminActivity.class);
                                    startActivity(getAdminActivity);
                                }
                            } else {
                                // The Start click runs first, then the kiosk flag is written.
                                btnStart.performClick();
                                CustomDashboardApplication.setInt(context, "is_knox_support", 1);
                            }
                        }
                    }
                }
            });
            // Skips activation and continues as if Start had been pressed.
            txActivateWithoutAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnStart.performClick();
                }
            });
            // currentScreen is 1 during setup and 0 for a returning install.
            currentScreen = 1;
            // Start hides the splash and, while setup is still unfinished, replaces the
            // container's content with the permission fragment, which is also added to the back
            // stack.
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llSplash.setVisibility(View.GONE);
                    if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
                        appPermissionFragment.setVisibility(View.VISIBLE);
                        Bundle bundle = new Bundle();
                        if (CustomDashboardApplication.getInt(context, Consts.set_as_home_app_status) == 0) {
                            bundle.putInt(Consts.is_launcher, 1);//1->means true
                        }
                        Fragment appPermissionMain = new AppPermissionMain();
                        appPermissionMain.setArguments(bundle);
                        // Begin the transaction
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Replace the contents of the container with the new fragment
                        ft.replace(R.id.main_fragment, appPermissionMain).addToBackStack(null);
                        ft.commit();
                    }
                }
            });


        } else {
            currentScreen = 0;
            apiManager = new APIManager(context, this);
            // The user is asked to choose this app when it is not the preferred home app and the
            // current default's package contains "android" or one of two vendor launcher
            // substrings. On devices with an active ESDK license, the vendor kiosk mode is turned
            // on instead.
            if (!isMyLauncherDefault()) {
                if (getDefaultLauncherPackage().contains("android") || getDefaultLauncherPackage().contains("oppo") || getDefaultLauncherPackage().contains("huawei")) {
                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState superLockState = new SuperLockState(context);
                        if (!superLockState.isESDKLicenseActivated()) {
                            showOpenLauncherDialog();
                        } else {
                            CustomDashboardApplication.enableSamsungKiosk(MainActivity.this);
                        }
                    } else {
                        showOpenLauncherDialog();
                    }
                }
            }
        }
        // txDate is set only here, as a two-digit day, the full English month name and a
        // four-digit year joined by hyphens. The TextClock keeps the time current by itself.
        calendar = Calendar.getInstance();
        Date date = new Date();
        SimpleDateFormat dateForm = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
        String currentdate = dateForm.format(date);
        txDate.setText(currentdate);
        // Launch records start empty for each activity instance.
        currentApplicationModels = new ArrayList<>();
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        // Sign-in asks for the e-mail address. enableAutoManage ties the client's connection to
        // this activity's lifecycle and reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The saved web shortcut list goes into lstApps only when the stored text deserializes
        // into an ArrayList. The first onResume replaces it, through either the restrictions path
        // or importFile.
        String objectArrayListStrWebLink = SerializeObject.ReadSettings(context, "savedWebShortcut.dat");
        if (objectArrayListStrWebLink != null && !objectArrayListStrWebLink.equalsIgnoreCase("")) {
            Object object = SerializeObject.stringToObject(objectArrayListStrWebLink);
            // Anything other than an ArrayList is ignored, leaving lstApps as the empty list
            // created above.
            if (object instanceof ArrayList<?>) {
                lstApps = (ArrayList<AppModel>) object;
            }
        }
        // Daily-limit list used by the profile receiver, the timer dialog's Done button and
        // onResume.
        String objectArrayListStrDailyTimer = SerializeObject.ReadSettings(context, "dailyTimer.dat");
        if (objectArrayListStrDailyTimer != null && !objectArrayListStrDailyTimer.equalsIgnoreCase("")) {
            Object object = SerializeObject.stringToObject(objectArrayListStrDailyTimer);
            if (object instanceof ArrayList<?>) {
                dailyTimerModels = (ArrayList<DailyTimerModel>) object;
            }
        }

        // googleCount is 4 when shortcuts were loaded and 3 otherwise.
        if (lstApps.size() > 0) {
            googleCount = 4;
        } else {
            googleCount = 3;
        }

        // The settings key opens the PIN pad in settings mode.
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pinAction 0 opens the PIN dialog for settings; pinAction 2 opens it for exit.
                pinAction = 0;
                showPasswordDialog(pinAction);
            }
        });
        // The exit key opens the PIN pad in exit mode.
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinAction = 2;
                showPasswordDialog(pinAction);
            }
        });
        // Hidden gesture: accumulated touches on the background open the PIN dialog
        relMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event on the background adds its pointer count while
                // initCountDownTimer reports 0. The pad opens only when the sum is exactly 10. A
                // two-finger event that takes it from 9 to 11 skips past 10, and the sum then
                // keeps growing until a timer finishes and resets it.
                if (initCountDownTimer() == 0) {
                    pointerCount += event.getPointerCount();
                    if (pointerCount == 10) {
                        pinAction = 0;
                        showPasswordDialog(pinAction);
                        pointerCount = 0;
                        countDownTimer.cancel();
                        Log.e("Touch10Count", String.valueOf(pointerCount));
                    }
                    Log.e("TouchCount", String.valueOf(pointerCount));
                }
                return false;
            }
        });
        // Taps on empty space in the list count towards the same hidden gesture
        rvApps.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Catches finger lifts on the grid. Over a tile, the lift only sets isClick and is
            // left for the tile to handle. Over empty space, it counts toward the same gesture,
            // which opens the pad when the sum is exactly 5, and the event is consumed.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        isClick = 1;
                    } else {
                        if (initCountDownTimer() == 0) {
                            pointerCount += e.getPointerCount();
                            if (pointerCount == 5) {
                                pinAction = 0;
                                showPasswordDialog(pinAction);
                                pointerCount = 0;
                                countDownTimer.cancel();
                                Log.e("Touch10Count", String.valueOf(pointerCount));
                            }
                            Log.e("TouchCount", String.valueOf(pointerCount));
                        }
                        return true;
                    }
                }

                // Events other than a lift over empty space are not intercepted, so scrolling and
                // tile presses work as usual.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });



        // installed_app counts activity creations. handleSignInResult adds one more on a
        // successful sign-in and resets it to 0 when sign-in fails.
        int appCount = CustomDashboardApplication.getInt(context, "installed_app");
        CustomDashboardApplication.setInt(context, "installed_app", appCount + 1);
        // These six local receivers stay registered from here until onDestroy, so they also fire
        // while the activity is paused.
        LocalBroadcastManager.getInstance(context).registerReceiver(timeUpdateReceiver,
                new IntentFilter(Consts.TimeUpdate)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(listUpdateReceiver,
                new IntentFilter(Consts.listUpdate)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(serverUpdateReceiver,
                new IntentFilter(Consts.isServerUpdated)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(profileUpdateReceiver,
                new IntentFilter("profile_update")
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(firstTimeReceiver,
                new IntentFilter(Consts.first_time)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(appPermissionGiven,
                new IntentFilter(Consts.app_permission_done)
        );
        CustomDashboardApplication.getInt(context, "installed_app");
        try {
            // Restriction changes arrive as a system broadcast, so this receiver is registered on
            // the activity rather than with the local manager; onDestroy removes it.
            IntentFilter restrictionsFilter =
                    new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            registerReceiver(restrictionsReceiver, restrictionsFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView txForgotPin;

    /**
     * Shows the charging icon for the value 101. Any other value selects that level of the battery
     * drawable and is also stored as the view's tag, so 45 draws the battery image at level 45.
     */
    public void setBatteryIndicator(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        if (batteryLevel == 101) {
            ivBattery.setImageResource(R.drawable.ic_charging);
        } else {
            ivBattery.setImageResource(R.drawable.battery);
            ivBattery.setImageLevel(this.batteryLevel);
            ivBattery.setTag(this.batteryLevel);
        }
    }

    public boolean isConnected(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is -1 when missing and 0 when running on battery, and both give false.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Below API 23, the touch strip covers the status bar; on newer versions, onWindowFocusChanged
     * collapses the panel instead.
     */
    public void preventStatusBarExpansion() {
        manager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));

        if (Build.VERSION.SDK_INT < 23) {

            disablePullNotificationTouch();

        }
    }

    /**
     * Tears down what onCreate and onResume set up. Unregistering a receiver that
     * LocalBroadcastManager no longer holds, such as deleteReceiver after onPause, does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(timeUpdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listUpdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(serverUpdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(profileUpdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(firstTimeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(appPermissionGiven);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(forceExitReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wallpaperDeleteReceiver);

        try {
            // Both branches post the same ongoing notification, which a tap does not dismiss,
            // under id 1, so a later post replaces it instead of adding a second.
            if (CustomDashboardApplication.isAppIsInBackground(context)) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_bg_msg));

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(1, mBuilder.build());
            } else {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_bg_msg));

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(1, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // unregisterReceiver throws when the receiver is not registered, for example when
            // registering it in onCreate failed. The catch lets onDestroy go on.
            unregisterReceiver(restrictionsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status bar strip (added below API 23) goes with this activity; onResume adds it again.
        if (view != null && view.getParent() != null)
            manager.removeView(view);
    }



    /**
     * Applies the managed configuration: each string in the restrictions bundle becomes a stored
     * setting, and app_list, when present, becomes the grid list. Without a restrictions service,
     * a bundle or an app list, importFile reads the JSON file instead. The grid is rebuilt at the
     * end only when at least one app was found.
     */
    private void manageRestrictionData() {
        RestrictionsManager restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        // Each value starts empty and is replaced by the bundle's entry, which is null when the
        // key is missing.
        String appList = "";
        String wallpaper = "";
        String allowVolume = "";
        String pin = "";
        String secureBrowser = "";
        String showShortcuts = "";
        String showStatusBarInfo = "";
        String appInfo = "";
        String subscriptionCode = "";
        if (restrictionsManager != null) {
            // The bundle holds the values that the device or profile owner set for this app.
            Bundle restrictions = restrictionsManager.getApplicationRestrictions();
            if (restrictions != null) {
                appList = restrictions.getString("app_list");
                wallpaper = restrictions.getString("wallpaper");
                allowVolume = restrictions.getString("allow_volume");
                pin = restrictions.getString("pin");
                secureBrowser = restrictions.getString("secure_browser");
                showShortcuts = restrictions.getString("show_shortcuts");
                showStatusBarInfo = restrictions.getString("show_status_bar_info");
                appInfo = restrictions.getString("app_info");
                // The subscription code is stored only when it is non-empty; a missing code leaves
                // any stored one in place.
                subscriptionCode = restrictions.getString("subscription_code");
                //Setting Subscription Code
                if (!(subscriptionCode == null || TextUtils.isEmpty(subscriptionCode)))
                    CustomDashboardApplication.setString(context, "subscription_code", subscriptionCode);
                //Setting App Info
                if (!TextUtils.isEmpty(showStatusBarInfo) && showStatusBarInfo.equalsIgnoreCase("yes")) {
                    // show_status_bar_info "yes", in any letter case, turns the status text on.
                    // Any other value, including a missing one, turns it off.
                    CustomDashboardApplication.setInt(context, "app_info", 1);
                } else
                    CustomDashboardApplication.setInt(context, "app_info", 0);

                // app_info holds the status text itself, stored as empty when missing.
                if (!TextUtils.isEmpty(appInfo)) {
                    CustomDashboardApplication.setString(context, "app_info_str", appInfo);
                } else
                    CustomDashboardApplication.setString(context, "app_info_str", "");

                //Setting PIN
                if (!TextUtils.isEmpty(pin)) {
                    // A missing or empty pin stores the built-in default PIN. is_pwd is set to 1
                    // either way, so the pad checks against the stored PIN.
                    CustomDashboardApplication.setString(context, "encrypted_pwd", pin);
                } else
                    CustomDashboardApplication.setString(context, "encrypted_pwd", "0000");

                CustomDashboardApplication.setInt(context, "is_pwd", 1);

                //Setting Secure Browser
                if (!TextUtils.isEmpty(secureBrowser) && secureBrowser.equalsIgnoreCase("yes")) {
                    // secure_browser "yes" makes updateAppsAdapter append the browser tile at the
                    // end of the grid.
                    CustomDashboardApplication.setInt(context, "secure_browser", 1);
                } else
                    CustomDashboardApplication.setInt(context, "secure_browser", 0);

                //Show Shortcuts
                if (showShortcuts == null)
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
                else if (!TextUtils.isEmpty(showShortcuts) && showShortcuts.equalsIgnoreCase("yes")) {
                    // A missing show_shortcuts keeps the bar, and "yes" keeps it. Any other value,
                    // including an empty string or "no", hides it.
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
                } else
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 0);

                //Setting Allow Volume
                if (!TextUtils.isEmpty(allowVolume) && allowVolume.equalsIgnoreCase("yes")) {
                    // allow_volume "yes" lets the volume keys through; onResume copies this
                    // setting into isVolumeEnabled.
                    CustomDashboardApplication.setVolume(context, "allow_volume", 1);
                } else
                    CustomDashboardApplication.setVolume(context, "allow_volume", 0);

                //Setting BG
                if (!(wallpaper == null || TextUtils.isEmpty(wallpaper))) {
                    // A URL is loaded through the image loader and stored as given, so onResume
                    // reloads it from the same string.
                    if (wallpaper.startsWith("http://") || wallpaper.startsWith("https://")) {
                        imageLoader.displayImage(wallpaper, ivBg, options);
                        CustomDashboardApplication.setString(context, "image_file", wallpaper);
                    } else {
                        // A local path is used when the file exists. Otherwise screen1.png in the
                        // app's storage folder is used if it exists, and failing both the
                        // wallpaper is left unchanged.
                        File fileLocalFile = new File(wallpaper);
                        if (fileLocalFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(fileLocalFile.getAbsolutePath());
                            ivBg.setImageBitmap(bitmap);
                            CustomDashboardApplication.setString(context, "image_file", fileLocalFile.getAbsolutePath());
                        } else {
                            fileLocalFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");
                            if (fileLocalFile.exists()) {
                                Uri imageUriLocalFile = Uri.parse(fileLocalFile.toString());
                                ivBg.setImageURI(imageUriLocalFile);
                                CustomDashboardApplication.setString(context, "image_file", imageUriLocalFile.toString());
                            }
                        }

                    }
                } else {
                    // With no wallpaper setting, screen1.png from the app's folder is used when
                    // present; otherwise nothing changes.
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");
                    if (file.exists()) {
                        Uri imageUri = Uri.parse(file.toString());
                        ivBg.setImageURI(imageUri);
                        CustomDashboardApplication.setString(context, "image_file", imageUri.toString());
                    }
                }
                //Setting App List
                if (!(appList == null || TextUtils.isEmpty(appList))) {
                    // The static lstApps and posList are replaced, not appended to, so each
                    // restrictions update rebuilds the whole app list.
                    lstApps = new ArrayList<>();
                    posList = new ArrayList<String>();
                    Log.e(TAG, "manageRestrictionData: ");
                    // Entries are separated by commas, so "com.a[1:1],com.b[1:2]" gives two
                    // entries. A value without a comma is handled as one entry.
                    if (appList.contains(",")) {
                        String[] strArr = appList.split(",");
                        if (strArr != null && strArr.length > 0) {
                            for (int i = 0; i < strArr.length; i++) {
                                setPackageDetails(strArr[i]);
                            }
                        }
                    } else {
                        setPackageDetails(appList);
                    }
                } else {
                    // An empty or missing app_list falls back to the file. Settings already
                    // written from the bundle stay, except where the file's own settings overwrite
                    // the same keys.
                    importFile();

                }

            } else {
                // Without a bundle, only the file is used.
                importFile();
            }
        } else {
            importFile();
        }
        // When no app was found, the grid keeps showing its previous adapter.
        if (lstApps != null && lstApps.size() > 0) {
            updateAppsAdapter(lstApps);
        }

    }

    /**
     * Parses one app_list entry of the form name[row:column]. If it is usable, it appends an
     * AppModel to lstApps and the grid index to posList. The name may be a package, an http or
     * https URL, or empty for a blank tile.
     */
    private void setPackageDetails(String packageDetails) {
        boolean isAdded = false;
        // Entries that do not end with "]", lack "[", or have no ":" between the brackets are
        // skipped without any message.
        if (packageDetails.trim().endsWith("]")) {
            if (packageDetails.trim().contains("[")) {
                // Takes the text after the first "[" and removes "]", so "com.app[2:3]" gives
                // "2:3".
                String location = packageDetails.trim().split("\\[")[1].replace("]", "");
                int position = 0;
                if (location.contains(":")) {
                    // Row and column must be integers. An entry with a missing or non-numeric
                    // row or column is skipped like the other malformed entries.
                    int row, column;
                    try {
                        row = Integer.parseInt(location.split(":")[0]);
                        column = Integer.parseInt(location.split(":")[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Rows and columns count from 1 and the grid has three columns. Row 2, column
                    // 3 gives (2-1)*3 + 3 - 1 = 5, and row 1, column 2 gives 1. A column above 3
                    // is cut to 3, and a row or column of 0 or less leaves position 0.
                    if (row > 0 && column > 0) {
                        if (column > 3)
                            column = 3;
                        if (row > 1) {
                            position = ((row - 1) * 3) + column - 1;
                        } else {
                            position = column - 1;
                        }
                    }
                    // Everything before the first "[" is the name, for example "com.app".
                    String pkgName = packageDetails.trim().split("\\[")[0];
                    AppModel model = new AppModel();
                    // The location keeps the parsed row and the capped column, joined by a comma.
                    model.setLocation(row + "," + column);
                    model.setPosition(position);
                    model.setPackageDetails(pkgName);
                    if (!TextUtils.isEmpty(pkgName)) {
                        // URLs become web shortcuts, which OnSelectItem opens in SecureWebView.
                        if (pkgName.startsWith("http://") || pkgName.startsWith("https://")) {
                            model.setAppInfo(pkgName);
                            model.setAppCategory("Web Shortcut");
                            model.setWebShortCut(true);
                            model.setSystemApp(false);
                            isAdded = true;
                        } else {
                            model.setWebShortCut(false);
                            try {
                                // A package that is not installed throws NameNotFoundException.
                                // Its model gets the package name as info but is not added to the
                                // grid.
                                ApplicationInfo info = getPackageManager().getApplicationInfo(pkgName, 0);
                                model.setAppInfo(info.name);
                                model.setTargetSdk(info.targetSdkVersion + "");
                                // FLAG_SYSTEM marks apps that are part of the system image.
                                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    model.setSystemApp(true);
                                } else {
                                    model.setSystemApp(false);
                                }
                                isAdded = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                model.setAppInfo(pkgName);
                                isAdded = false;
                            }
                        }
                    } else {
                        // An empty name, as in "[2:2]", still adds a tile that reserves the cell.
                        model.setWebShortCut(false);
                        model.setSystemApp(false);
                        isAdded = true;
                    }

                    // The dialer pseudo-package and web shortcuts get the fixed version "1.0"; for
                    // real packages the installed version is looked up.
                    if (pkgName.equalsIgnoreCase("com.dialer")) {
                        model.setAppVersion("1.0");
                    } else if (model.isWebShortCut()) {
                        model.setAppVersion("1.0");
                    } else {
                        model.setAppVersion(CustomDashboardApplication.getAppVersion(context, pkgName));
                    }
                    // Every tile that comes from the configuration is marked selected.
                    model.setSelected(true);
                    // posList keeps each position once, but lstApps takes every added entry. Two
                    // entries for the same cell both land in lstApps.
                    if (isAdded) {
                        // Only entries that passed the checks above claim a grid index.
                        if (!posList.contains(String.valueOf(position))) {
                            posList.add(String.valueOf(position));
                        }
                        lstApps.add(model);
                    }
                }

            }
        }
    }

    /**
     * Adds a transparent window 25 scaled pixels high across the top of the screen. Its view
     * swallows every touch, so touches in that area end in customViewGroup. An earlier strip is
     * removed first, so repeated calls from onResume leave just one.
     */
    private void disablePullNotificationTouch() {
        manager = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        // Below API 26 the system-error window type is used. API 26 introduced
        // TYPE_APPLICATION_OVERLAY for windows that apps draw over other apps and restricts the
        // older types.
        if (Build.VERSION.SDK_INT < 26) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        localLayoutParams.gravity = Gravity.TOP;
        // Not focusable, so keys still go to the activity; not touch-modal, so touches outside the
        // strip reach the windows below; laid out in screen coordinates, so the strip can sit over
        // the status bar area.
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // -1 is MATCH_PARENT, the full screen width.
        localLayoutParams.width = -1;
        // 25 scaled pixels, for example 75 px at a scaled density of 3.
        localLayoutParams.height = (int) (25 * getResources().getDisplayMetrics().scaledDensity);
        localLayoutParams.format = PixelFormat.TRANSPARENT;

        if (view != null && view.getParent() != null) // the strip from an earlier call
            manager.removeView(view);
        view = new customViewGroup(this);
        // The strip stays until onDestroy or exitApp removes it, or the next call replaces it.
        manager.addView(view, localLayoutParams);
    }


    /**
     * Draws the time-up screen as a full-screen system window over any app. It has its own PIN
     * keypad, an exit button and an extend button, all of which feed buildStringOverLay. A
     * previous overlay is removed first, so repeated time-up broadcasts leave just one.
     */
    public void showOverLayView() {
        overlayManager = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT < 26) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        localLayoutParams.width = -1;
        // -1 for both sizes makes the overlay cover the whole screen.
        localLayoutParams.height = -1;
        localLayoutParams.format = PixelFormat.TRANSPARENT;
        if (overLayView != null && overLayView.getParent() != null) // the overlay from an earlier call
            overlayManager.removeView(overLayView);
        // No parent view exists yet, so the layout is inflated without a root and sized by
        // localLayoutParams when it is added.
        overLayView = LayoutInflater.from(this).inflate(R.layout.time_up_overlay, null);

        // These ids are looked up inside the overlay view, so they are separate from the
        // activity's own views with the same ids.
        LinearLayout llSelectTimer = overLayView.findViewById(R.id.ll_select_timer);
        LinearLayout llExit = overLayView.findViewById(R.id.ll_exit);
        LinearLayout llPwdOverLay = overLayView.findViewById(R.id.ll_pwd);
        edPasswordOverlay = overLayView.findViewById(R.id.ed_pwd);

        // The timer popup inside the overlay, which buildStringOverLay shows after the right PIN
        // is entered in extend mode.
        LinearLayout llTimerPopup = overLayView.findViewById(R.id.ll_timer_popup);


        // The keypad codes match buildString: 0 to 9 are digits, 10 deletes and 11 submits.
        ImageView btn1 = overLayView.findViewById(R.id.btn1);
        ImageView btn2 = overLayView.findViewById(R.id.btn2);
        ImageView btn3 = overLayView.findViewById(R.id.btn3);
        ImageView btn4 = overLayView.findViewById(R.id.btn4);
        ImageView btn5 = overLayView.findViewById(R.id.btn5);
        ImageView btn6 = overLayView.findViewById(R.id.btn6);
        ImageView btn7 = overLayView.findViewById(R.id.btn7);
        ImageView btn8 = overLayView.findViewById(R.id.btn8);
        ImageView btn9 = overLayView.findViewById(R.id.btn9);
        ImageView btnClear = overLayView.findViewById(R.id.btn_clear);
        ImageView btn0 = overLayView.findViewById(R.id.btn0);
        ImageView btnOk = overLayView.findViewById(R.id.btn_ok);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(1, llPwdOverLay, llTimerPopup, overLayView);

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(2, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(3, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(4, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(5, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(6, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(7, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(8, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(9, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(10, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(0, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(11, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        // Exit shows the overlay's PIN field and sets overLayType to 2, so a correct PIN then
        // calls exitApp.
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overLayType = 2;
                llPwdOverLay.setVisibility(View.VISIBLE);
            }
        });
        // Extend sets overLayType to 3, so a correct PIN then opens the timer popup.
        llSelectTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overLayType = 3;
                llPwdOverLay.setVisibility(View.VISIBLE);
            }
        });
        // The overlay stays until a Done button in its popup or exitApp removes it.
        overlayManager.addView(overLayView, localLayoutParams);
    }

    /**
     * From API 23, losing focus, as happens when the notification panel is pulled down, closes
     * system dialogs and starts collapsing the status bar again and again through BlockStatusBar.
     * Below 23, the touch strip does this job.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasFocus) {
                // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to close the notification shade and
                // the recent-apps dialog.
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
                // Both calls pass isPaused false, so the collapse loop runs either way;
                // ENABLE_STATUS_BAR only changes the stored isStopped value. The constructor
                // already schedules one collapse run, and collapseNow() adds a second.
                if (CustomDashboardApplication.getInt(context, "ENABLE_STATUS_BAR") == 1) {
                    new BlockStatusBar(this, false, true).collapseNow();
                } else {
                    new BlockStatusBar(this, false, false).collapseNow();
                }
            }
        }
    }

    /**
     * APIManager failures are only logged.
     */
    @Override
    public void onFailed(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Timer settings dialog, opened after a correct PIN in timer mode. The radio buttons write
     * selected_timer_type and set_timer as soon as they change, and the spinner writes
     * selected_timer. Done then cancels or schedules the CountdownTimer work from those stored
     * values.
     */
    void showSetTimerDialog() {
        try {
            alertDialogSetTimer = new AppCompatDialog(context);
            alertDialogSetTimer.setContentView(R.layout.timer_pop_up);
            final RadioButton rbNoTimer = alertDialogSetTimer.findViewById(R.id.rb_no_timer);
            final RadioButton rbDailyLimit = alertDialogSetTimer.findViewById(R.id.rb_daily_limits);
            final RadioButton rbSchedule = alertDialogSetTimer.findViewById(R.id.rb_schedule);
            final Spinner spinnerTimer = alertDialogSetTimer.findViewById(R.id.spinner_timer);
            final Spinner spinnerSchedule = alertDialogSetTimer.findViewById(R.id.spinner_schedule);
            final CardView cvTimer = alertDialogSetTimer.findViewById(R.id.cv_timer);
            final CardView cvSchedule = alertDialogSetTimer.findViewById(R.id.cv_schedule);

            // The daily-limit list is read again from dailyTimer.dat for display, and the adapter
            // shows each entry through its toString.
            ArrayList timerList = new ArrayList<>();
            final String data = SerializeObject.ReadSettings(context, "dailyTimer.dat");
            if (data != null && !data.equalsIgnoreCase("")) {
                Object obj = SerializeObject.stringToObject(data);
                if (obj instanceof ArrayList<?>)
                    timerList = (ArrayList) obj;
            }

            // The schedule spinner has one fixed "Add Event" entry.
            final ArrayList<String> scheduleList = new ArrayList<>();
            scheduleList.add("Add Event");
            ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, timerList);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerTimer.setAdapter(spinnerAdapter);

            spinnerAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, scheduleList);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerSchedule.setAdapter(spinnerAdapter);
            final Button btnDoneTimer = alertDialogSetTimer.findViewById(R.id.done_btn);

            // The dialog opens on the stored timer type and rewrites set_timer to match it: 0 for
            // no timer, 1 for a daily limit or a schedule.
            if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 0) {
                rbNoTimer.setChecked(true);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                CustomDashboardApplication.setInt(context, "set_timer", 0);
            } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(true);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerTimer.setEnabled(true);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                CustomDashboardApplication.setInt(context, "set_timer", 1);
                // Shows the stored daily-limit index in the spinner.
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
            } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(true);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerSchedule.setEnabled(true);
                CustomDashboardApplication.setInt(context, "set_timer", 1);
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
            }

            // Each listener clears the other two buttons and saves the new type at once, so the
            // choice is kept even if the dialog is closed without Done.
            rbNoTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(true);
                        rbDailyLimit.setChecked(false);
                        rbSchedule.setChecked(false);
                        CustomDashboardApplication.setInt(context, "selected_timer_type", 0);
                        CustomDashboardApplication.setInt(context, "set_timer", 0);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerTimer.setEnabled(false);
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerSchedule.setEnabled(false);
                    }
                }
            });
            rbDailyLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(false);
                        rbSchedule.setChecked(false);
                        spinnerTimer.setEnabled(true);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerSchedule.setEnabled(false);
                        CustomDashboardApplication.setInt(context, "selected_timer_type", 1);
                        CustomDashboardApplication.setInt(context, "set_timer", 1);
                    }
                }
            });
            rbSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(false);
                        rbDailyLimit.setChecked(false);
                        spinnerTimer.setEnabled(false);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                        spinnerSchedule.setEnabled(true);

                        CustomDashboardApplication.setInt(context, "selected_timer_type", 2);
                        CustomDashboardApplication.setInt(context, "set_timer", 1);
                    }
                }
            });
            spinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is not saved, so picking the first entry keeps the earlier
                    // selection; 0 elsewhere means no limit.
                    if (position > 0)
                        CustomDashboardApplication.setInt(context, "selected_timer", position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            btnDoneTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set_timer 0 hides the remaining-time text and cancels all work.
                    if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                        txRemainTimer.setVisibility(View.GONE);
                        WorkManager.getInstance().cancelAllWork();
                    } else {
                        if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 0) {
                            CustomDashboardApplication.setInt(context, "set_timer", 0);
                            WorkManager.getInstance().cancelAllWork();
                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                            CustomDashboardApplication.setInt(context, "set_timer", 1);
                            // REPLACE cancels a queued countdown with the same name and enqueues
                            // this one, so Done restarts the limit from its full length. onResume
                            // uses KEEP instead, so a resume does not restart it.
                            if (CustomDashboardApplication.getInt(context, "selected_timer") != 0 && dailyTimerModels.size() > 0) {
                                int position = CustomDashboardApplication.getInt(context, "selected_timer");
                                if (position != 0) {
                                    long ti = dailyTimerModels.get(position).getDailyTime();
                                    TimeUnit timeUnit = dailyTimerModels.get(position).getDailyTimeUnit();
                                    Data inputData = new Data.Builder()
                                            .putLong("countdown_time", ti).build();

                                    workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                            .setInputData(inputData).setInitialDelay(ti, timeUnit)
                                            .build();
                                    WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, workRequest);
                                } else {
                                    WorkManager.getInstance().cancelAllWork();
                                }
                            }

                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                            CustomDashboardApplication.setInt(context, "set_timer", 1);
                        }
                    }
                    // Done hides the time-up panel and closes the dialog, whatever was chosen.
                    relTimeUp.setVisibility(View.GONE);
                    alertDialogSetTimer.dismiss();
                }
            });

            // A transparent window background lets the layout's own shape show. The dialog spans
            // the screen width and is centred.
            alertDialogSetTimer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogSetTimer.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialogSetTimer.getWindow().setGravity(Gravity.CENTER);
            alertDialogSetTimer.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home, Menu, Back and all other keys return true here. Only the volume keys can pass through,
     * and only while volume is allowed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Home is swallowed. When this app is the preferred home and isHomeBtnClicked is 0, the
        // preferred launcher is reset and this task is moved back to the front.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (isMyLauncherDefault()) {
                if (isHomeBtnClicked == 0) {
                    resetPreferredLauncherAndOpenChooser(context);
                    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (isVolumeEnabled == 0) {
                // Consuming the key and writing back the current level keeps the music volume
                // unchanged while volume is not allowed. Otherwise the key passes through to the
                // system.
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                return true;
            }
            return false;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // Volume down is handled the same way as volume up.
            if (isVolumeEnabled == 0) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu resets the preferred launcher when this app is the default. It then stops the
            // background processes of every installed non-system app other than this one, and the
            // key is consumed.
            if (isMyLauncherDefault()) {
                resetPreferredLauncherAndOpenChooser(context);
            }
            final PackageManager pm = getPackageManager();
            final List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM has the bit value 1, so comparing the masked flags with 1 tests that
                // bit.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {//allow by pass system app
                    continue;
                }
                if (packageInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and
                // leaves foreground processes running.
                am.killBackgroundProcesses(packageInfo.packageName);

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity only during setup, while is_first_install is 0; after
            // setup it is swallowed.
            if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
                finish();
                return true;

            }
            return true;

        } else {
            return true;
        }
    }

    /**
     * Opens a way for the user to pick a home app. It sets is_exit to 1 first. Two vendor
     * launchers get a settings screen and all others a plain home intent, with FakeActivity
     * enabled only around that launch. Errors are logged and ignored.
     */
    public void resetPreferredLauncherAndOpenChooser(Context context) {
        try {
            CustomDashboardApplication.setInt(context, "is_exit", 1);
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, FakeActivity.class);
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            if (getDefaultLauncherPackage().contains("oppo.launcher")) {
                Intent selector = new Intent();
                selector.setAction(Settings.ACTION_HOME_SETTINGS);
                startActivity(selector);
            } else if (getDefaultLauncherPackage().contains("huawei.android.launcher")) {
                Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                startActivity(intent);
            } else {
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                startActivity(selector);
            }
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package of the activity that would answer a home intent. When no home app has
     * been made the default, this resolves to the system chooser in the "android" package, which
     * the contains("android") test in onCreate picks up. The result is also logged.
     */
    String getDefaultLauncherPackage() {
        final PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        Log.e("Package Name:", currentHomePackage);
        return currentHomePackage;

    }

    /**
     * Note dialog whose Done button starts Google Sign-In and hides the logo views;
     * handleSignInResult dismisses the dialog later.
     */
    void showNoteFolderDialog() {
        alertDialogNote = new AppCompatDialog(context);
        alertDialogNote.setContentView(R.layout.note_pop_up);
        final Button btnDoneLauncher = alertDialogNote.findViewById(R.id.done_btn);
        btnDoneLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogNote.dismiss();
                signIn();
                ivLogo.setVisibility(View.GONE);
                llLogo.setVisibility(View.GONE);
            }
        });
        alertDialogNote.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogNote.show();

    }

    /**
     * onStart and onStop both pin the requested orientation to the one currently shown, so turning
     * the device does not rotate this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int orientation = getResources().getConfiguration().orientation;
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lock the orientation to current orientation
        int orientation = getResources().getConfiguration().orientation;
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Uses the dialog created in onCreate. It cannot be dismissed by Back or by taps outside it,
     * only by Done, which opens the home chooser unless this app is already the default.
     */
    void showOpenLauncherDialog() {
        alertDialogLauncher.setContentView(R.layout.launcher_pop_up);
        alertDialogLauncher.setCancelable(false);
        final Button btnDoneLauncher = alertDialogLauncher.findViewById(R.id.done_btn);
        btnDoneLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMyLauncherDefault()) {
                    resetPreferredLauncherAndOpenChooser(context);
                }
                alertDialogLauncher.dismiss();
            }
        });
        alertDialogLauncher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogLauncher.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialogLauncher.getWindow().setGravity(Gravity.CENTER);
        alertDialogLauncher.show();
    }


    /**
     * Offers camera, gallery or cancel for the wallpaper. userChoosenTask is set before the
     * permission check, so onRequestPermissionsResult can carry out the same choice once the
     * picture permission is granted.
     */
    private void selectImage() {
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_library),
                getString(R.string.cancel)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.title_add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utils.checkPermission(context);
                if (items[item].equals(getString(R.string.take_photo))) {
                    userChoosenTask = getString(R.string.take_photo);
                    if (result) {
                        // Up to API 24 the plain capture intent is used. Newer versions go through
                        // Utils.openCameraIntent, and onActivityResult then reads the captured
                        // file from Utils.imageFilePath.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                            cameraIntent();

                        } else {
                            Utils.openCameraIntent(context, MainActivity.this);
                        }
                    }
                } else if (items[item].equals(getString(R.string.choose_from_library))) {
                    userChoosenTask = getString(R.string.choose_from_library);
                    if (result) {
                        galleryIntent();

                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // Without an output URI, the camera app returns only a thumbnail in the "data" extra,
        // which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks an image from external media; the result returns as a content URI under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Saves the camera thumbnail as a JPEG at quality 90 in the root of external storage, named by
     * the current time in milliseconds. It then adds a copy to the media store and stores that URI
     * as image_file for onResume to draw.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;
            try {
                // A failed write to the file is only logged; the media store copy below is still
                // made.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            profileImageURI = getImageUri(context, thumbnail);
            CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
            Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads settings and the app list from dashboard.txt in the app's external folder. The file is
     * a JSON object with an app_data object that holds app_settings and a data array. Selected
     * entries become lstApps and their grid indexes go into posList, while every entry is written
     * to the history and web shortcut files. Any parse error stops the import at that point, and
     * settings stored before it remain.
     */
    public void importFile() {
        try {
            // Clearing first also empties the list for any holder of the old static reference; a
            // new list is then assigned.
            lstApps.clear();
            lstApps = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            try {

                String fileString=getExternalFilesDir(null)+ "";
                Log.e("fileString",fileString);
                String[] set=fileString.split("Android");
                String loc = set[0]+"Download";

                File dir = new File(loc);

               // screen1.png in the same folder becomes the wallpaper when it exists.
               File filepng=new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");

                if(filepng.exists()){
                    Uri imagePath = Uri.parse(filepng.toString());
                    BitmapFactory.decodeFile(filepng.getAbsolutePath());
                    ivBg.setImageURI(imagePath);
                    CustomDashboardApplication.setString(context,"image_file",imagePath.toString());
                }

                File dashboardFile=new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "dashboard.txt");

                // The whole file is read into text line by line, with a newline after each line.
                if(dashboardFile.exists()) {
                    br = new BufferedReader(new FileReader(dashboardFile));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        Log.i("Test", "text : " + text + " : end");
                        text.append('\n');
                    }
                    // Marks that a predefined app list was found.
                    isPredefineApps = true;
                    CustomDashboardApplication.setInt(context,Consts.isPreInstall, 1);
                }else{
                    // Without the file, the cached lists are deleted and the folder is created, so
                    // a file can be placed there later.
                    CustomDashboardApplication.deleteFiles(context,"history.dat",1);
                    CustomDashboardApplication.deleteFiles(context,"savedWebShortcut.dat",1);
                    dashboardFile.getParentFile().mkdirs();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null)
                    br.close();
            }

            // Empty text, as when the file is missing, makes this throw JSONException. The catch
            // at the end of the method takes it, so lstApps stays empty.
            JSONObject fileData = new JSONObject(text.toString());
            Log.e("fileData", fileData.toString());
            ArrayList<AppModel> selectedAppsList = new ArrayList<>();
            ArrayList<AppModel> appHistoryList = new ArrayList<>();
            // app_data and app_settings are required; if either is missing the import throws in
            // the same way.
            JSONObject appData = fileData.getJSONObject(Consts.app_data);
            JSONObject appSettings = appData.getJSONObject(Consts.app_settings);
            // Each setting is applied only when its key is present, except shortcuts_status, which
            // defaults to 1.
            if(Utils.contains(appSettings, Consts.volume_key_status)){
                CustomDashboardApplication.setVolume(context, "allow_volume", appSettings.getInt(Consts.volume_key_status));
            }
            if(Utils.contains(appSettings, Consts.status_bar_status)){
                CustomDashboardApplication.setInt(context,"app_info",  appSettings.getInt(Consts.status_bar_status));
            }
            if(Utils.contains(appSettings, Consts.status_bar_text)){
                CustomDashboardApplication.setString(context,"app_info_str",  appSettings.getString(Consts.status_bar_text));
            }
            // A pin of "null" or an empty pin stores the built-in default PIN; either way is_pwd
            // becomes 1.
            if(Utils.contains(appSettings, Consts.pin)){
                if(appSettings.getString(Consts.pin).equalsIgnoreCase("null") || appSettings.getString(Consts.pin).equalsIgnoreCase("")){
                    CustomDashboardApplication.setString(context,"encrypted_pwd", "0000");
                    CustomDashboardApplication.setInt(context,"is_pwd", 1);
                }else {
                    CustomDashboardApplication.setString(context, "encrypted_pwd", appSettings.getString(Consts.pin));
                    CustomDashboardApplication.setInt(context, "is_pwd", 1);
                }
            }

            if(Utils.contains(appSettings, Consts.shortcuts_status)){
                CustomDashboardApplication.setInt(context, "show_shortcuts", appSettings.getInt(Consts.shortcuts_status));
            }else{
                CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
            }
            if(Utils.contains(appSettings, Consts.secure_web_browser)) {
                CustomDashboardApplication.setInt(context, "secure_browser", appSettings.getInt(Consts.secure_web_browser));
            }
            // schedule_type 0 turns the timer off, and any other value turns it on. The type
            // itself is stored as selected_timer_type, where this class reads 1 as daily limit and
            // 2 as schedule.
            if(Utils.contains(appSettings, Consts.schedule_type)) {
                if(appSettings.getInt(Consts.schedule_type) == 0)
                    CustomDashboardApplication.setInt(context, "set_timer", 0);
                else
                    CustomDashboardApplication.setInt(context, "set_timer", 1);
                CustomDashboardApplication.setInt(context, "selected_timer_type", appSettings.getInt(Consts.schedule_type));
            }
            // schedule_value is compared, ignoring case, with the text of each saved daily limit.
            // The index of the first match becomes selected_timer; with no match, the old
            // selection stays.
            if(Utils.contains(appSettings, Consts.schedule_value)) {
                ArrayList<DailyTimerModel> selectedDailyTimerList = new ArrayList<>();
                String dailyTimerSetting = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                if (dailyTimerSetting != null && !dailyTimerSetting.equalsIgnoreCase("")) {
                    Object savedObject = SerializeObject.stringToObject(dailyTimerSetting);
                    if (savedObject instanceof ArrayList) {
                        selectedDailyTimerList = (ArrayList<DailyTimerModel>) savedObject;
                    }
                }
                for (int i = 0; i <selectedDailyTimerList.size() ; i++) {
                    if(selectedDailyTimerList.get(i).getDailyTimeStr().equalsIgnoreCase(appSettings.getString(Consts.schedule_value))){
                        CustomDashboardApplication.setInt(context, "selected_timer", i);
                        break;
                    }
                }
            }
            // data is required. An empty array changes neither lstApps, posList nor the history
            // files.
            JSONArray jArray = appData.getJSONArray(Consts.data);
            if (jArray.length() > 0) {
                posList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    AppModel appModel = new AppModel();
                    // Ids follow the order of entries in the file.
                    appModel.setId(i);
                    if(Utils.contains(obj, Consts.packageDetails)) {
                        appModel.setPackageDetails(obj.getString(Consts.packageDetails));
                    }
                    // Every entry must carry isSystemApp, because getBoolean throws when it is
                    // missing, and that ends the import.
                    appModel.setSystemApp(obj.getBoolean(Consts.isSystemApp));

                    if(Utils.contains(obj, Consts.appInfo))
                        appModel.setAppInfo(obj.getString(Consts.appInfo));
                    else
                        appModel.setAppInfo("");

                    if (Utils.contains(obj, Consts.appCategory)){
                        if(obj.getString(Consts.appCategory).equalsIgnoreCase("Web Shortcut")){
                            appModel.setAppCategory("Web Shortcut");
                            appModel.setWebShortCut(true);
                            appModel.setAppVersion("1.0");
                        } else {
                            appModel.setAppCategory(obj.getString(Consts.appCategory));
                        }
                    } else if(Utils.contains(obj, Consts.appInfo)) {
                        if(obj.getString(Consts.appInfo).startsWith("https://") || obj.getString(Consts.appInfo).startsWith("http://")){
                            appModel.setAppCategory("Web Shortcut");
                            appModel.setWebShortCut(true);
                            appModel.setAppVersion("1.0");
                        } else
                            appModel.setAppCategory("");
                    } else if (Utils.contains(obj, Consts.appName)) {
                        appModel.setAppInfo(obj.getString(Consts.appName));
                    } else {
                        appModel.setAppInfo("");
                    }
                    // A missing packageDetails reads as an empty string here.
                    if(obj.optString(Consts.packageDetails).equalsIgnoreCase("com.dialer")) {
                        appModel.setAppVersion("1.0");
                    } else if(appModel.isWebShortCut()){
                        appModel.setAppVersion("1.0");
                    } else {
                        appModel.setAppVersion(CustomDashboardApplication.getAppVersion(context, obj.optString(Consts.packageDetails)));
                    }

                    // These optional keys override what was derived above; for example,
                    // isWebShortCut in the file wins over the category rule.
                    if(Utils.contains(obj, Consts.isSelected))
                        appModel.setSelected(obj.getBoolean(Consts.isSelected));
                    if(Utils.contains(obj, Consts.isWebShortCut))
                        appModel.setWebShortCut(obj.getBoolean(Consts.isWebShortCut));
                    if (Utils.contains(obj, Consts.position))
                        appModel.setPosition(obj.getInt(Consts.position));
                    if(Utils.contains(obj, Consts.location))
                    appModel.setLocation(obj.getString(Consts.location));
                    if(Utils.contains(obj, Consts.targetSdk))
                        appModel.setTargetSdk(obj.getString(Consts.targetSdk));
                    if(Utils.contains(obj, Consts.dateInstalled))
                        appModel.setDateInstalled(obj.getString(Consts.dateInstalled));

                    // Only selected entries reach the grid. The first entry at a position claims
                    // it in posList. For a later entry at the same position, its "row,column"
                    // location is turned into a grid index and that index is recorded instead,
                    // while the model keeps the position read from the file.
                    if (appModel.isSelected()) {
                        if (!posList.contains(String.valueOf(appModel.getPosition()))) {
                            posList.add(String.valueOf(appModel.getPosition()));
                        } else {
                            //If same position but difference in location
                            if (!TextUtils.isEmpty(appModel.getLocation())) {
                                if (appModel.getLocation().contains(",")) {
                                    String[] locations = appModel.getLocation().split(",");
                                    if (locations != null && locations.length == 2) {
                                        int row = 0, column = 0;
                                        try {
                                            row = Integer.parseInt(locations[0]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            column = Integer.parseInt(locations[1]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        // "row,column" location mapped to an index in a three-column grid
                                        int actualPos = 0;
                                        // Example: location "2,3" gives (2-1)*3 + (3-1) = 5, and
                                        // "1,2" gives 1. A part that does not parse stays 0, which
                                        // gives index 0.
                                        if(row > 0 && column > 0){
                                            if(row > 1)
                                                actualPos = (row-1) * 3 + (column - 1);
                                            else
                                                actualPos = column-1;
                                        }
                                        if (!posList.contains(String.valueOf(actualPos))) {
                                            posList.add(String.valueOf(actualPos));
                                        }
                                    }
                                }
                            }
                        }
                        selectedAppsList.add(appModel);
                    }
                    // Every entry, selected or not, goes into the history list.
                    appHistoryList.add(appModel);
                }
                // The web shortcut file is written from the same full list.
                CustomDashboardApplication.writeAppHistory(context, appHistoryList);
                CustomDashboardApplication.writeSavedWebShortcuts(context, appHistoryList);
                lstApps.addAll(selectedAppsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version name of a package, or null when the package is not installed.
     */
    public String getAppVersion(String nm) {
        String versname = null;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(nm, 0);
            versname = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versname;
    }

    /**
     * Used up to API 24: loads the picked image, adds a copy to the media store and stores that
     * URI as image_file.
     */
    private void onSelectFromGalleryResult(Intent data) {
        try {
            Bitmap bitmap = null;
            if (data != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            profileImageURI = getImageUri(context, bitmap);
            CustomDashboardApplication.setString(context,"image_file", String.valueOf(profileImageURI));
            Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnselectGallery->", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds the bitmap to the media store and parses the content URI string that the insert
     * returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getIImageUri->", e.getMessage());
        }
        return Uri.parse(path);
    }

    /**
     * Builds a separate launcher dialog. A view keeps only its last click listener, so Done runs
     * the listener set second, which opens the home chooser with FakeActivity enabled around the
     * launch.
     */
    void showLauncherFolderDialog() {
        alertDialogLauncher = new AppCompatDialog(context);
        alertDialogLauncher.setContentView(R.layout.launcher_pop_up);

        Button doneBtn = alertDialogLauncher.findViewById(R.id.done_btn);
        CheckBox cbAsk = alertDialogLauncher.findViewById(R.id.cb_ask);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cbAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, FakeActivity.class);
                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(selector);

                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
            }
        });
        alertDialogLauncher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogLauncher.show();
    }

    /**
     * Starts a new 15-second timer that ticks each second and keeps it in countDownTimer; when it
     * finishes, it resets pointerCount. Earlier timers are not cancelled here, so the first
     * counted touch's timer clears the count 15 seconds later.
     */
    public int initCountDownTimer() {
        // A one-element array lets the anonymous timer write a value that this method can return;
        // it is read right after start().
        final int[] isTimeFinished = new int[1];
        countDownTimer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
                isTimeFinished[0] = 0;
                Log.e("Counter", "Time Running");
            }

            public void onFinish() {
                pointerCount = 0;
                isTimeFinished[0] = 1;
                Log.e("Counter", "Time Finished");
            }
        }.start();
        return isTimeFinished[0];
    }

    /**
     * The sign-in result returns in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Shows the in-activity PIN pad and wires its twelve keys to buildString. What a correct PIN
     * does depends on pinAction, which callers set before calling. If nothing has been typed after
     * 5 seconds, the pad closes again.
     */
    void showPasswordDialog(int mode) {

        try {
            llPwd.setVisibility(View.VISIBLE);
            isllPassword = 1;

            // Listeners are set again on every call, replacing the earlier ones.
            ivBtnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(1);
                }
            });
            ivBtnTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(2);
                }
            });
            ivBtnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(3);
                }
            });
            ivBtnFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(4);
                }
            });
            ivBtnFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(5);
                }
            });
            ivBtnSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(6);
                }
            });
            ivBtnSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(7);
                }
            });
            ivBtnEight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(8);
                }
            });
            ivBtnNine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(9);
                }
            });
            ivBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(10);
                }
            });
            ivBtnZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(0);
                }
            });
            ivBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(11);
                }
            });

            // The 5-second check reads edPassword, which buildString updates after every key, so a
            // typed digit keeps the pad open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (edPassword.getText().toString().trim().length() == 0) {
                        llPwd.setVisibility(View.GONE);
                        isllPassword = 0;
                    }
                }
            }, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keypad handler of the time-up overlay. Digits and delete work on pinDigitsOverlay. A submit
     * checks the PIN and, depending on overLayType, either opens the overlay's timer popup (3) or
     * calls exitApp. The popup's controls and Done button are looked up and wired again each time
     * the right PIN is entered.
     */
    void buildStringOverLay(int action, LinearLayout rlOverLay, LinearLayout llTimerPopup, View overLayView) {

        RadioButton rb_no_timer = overLayView.findViewById(R.id.rb_no_timer);
        RadioButton rb_daily_limits = overLayView.findViewById(R.id.rb_daily_limits);
        RadioButton rb_schedule = overLayView.findViewById(R.id.rb_schedule);
        Spinner spinner_timer = overLayView.findViewById(R.id.spinner_timer);
        Spinner spinner_schedule = overLayView.findViewById(R.id.spinner_schedule);
        CardView cv_timer = overLayView.findViewById(R.id.cv_timer);
        CardView cv_schedule = overLayView.findViewById(R.id.cv_schedule);
        Button btn_done = overLayView.findViewById(R.id.done_btn);

        switch (action) {
            case 0:
                pinDigitsOverlay.append(0);
                break;
            case 1:
                pinDigitsOverlay.append(1);
                break;
            case 2:
                pinDigitsOverlay.append(2);
                break;
            case 3:
                pinDigitsOverlay.append(3);
                break;
            case 4:
                pinDigitsOverlay.append(4);
                break;
            case 5:
                pinDigitsOverlay.append(5);
                break;
            case 6:
                pinDigitsOverlay.append(6);
                break;
            case 7:
                pinDigitsOverlay.append(7);
                break;
            case 8:
                pinDigitsOverlay.append(8);
                break;
            case 9:
                pinDigitsOverlay.append(9);
                break;

            case 10:    // Back Clicked
                // Delete turns "123" into "12"; a single digit empties the builder.
                if (pinDigitsOverlay.length() > 0) {
                    if (pinDigitsOverlay.length() == 1) {
                        pinDigitsOverlay.delete(0, pinDigitsOverlay.length() - 1);    // Clear Password
                        pinDigitsOverlay.setLength(0);
                        pinDigitsOverlay = new StringBuilder();
                    } else {
                        pinDigitsOverlay.deleteCharAt(pinDigitsOverlay.length() - 1); // Backspace pinDigitsOverlay.
                    }
                }
                break;

            case 11:    // Done Clicked

                // An empty submit counts as a wrong PIN.
                if (pinDigitsOverlay.length() > 0) {

                    // Any non-empty submit, right or wrong, resets the gesture count and
                    // isllPassword.
                    pointerCount = 0;
                    isllPassword = 0;

                    edPasswordOverlay.setText(pinDigitsOverlay.toString());

                    if (edPasswordOverlay.getText().toString().trim().length() > 0) {

                        // Extend mode. The PIN is the stored one when is_pwd is 1 and the built-in
                        // default otherwise; the logged-in and logged-out branches run the same
                        // steps.
                        if (overLayType == 3) {

                            String pwd = null;
                            if (CustomDashboardApplication.getInt(getApplicationContext(), "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    // The stored PIN is compared ignoring case, after trimming.
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {

                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        // The daily-limit list is read from dailyTimer.dat again
                                        // for the popup's spinner.
                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> scheduleList = new ArrayList<String>();
                                        // The schedule spinner shows a single placeholder entry.
                                        scheduleList.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, scheduleList);
                                        scheduleAdapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(scheduleAdapter);

                                        // The popup opens on the stored timer type and rewrites
                                        // set_timer to match it.
                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        // As in showSetTimerDialog, a checked radio button clears
                                        // the other two and saves the type and set_timer at once.
                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 2);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                // Position 0 is not saved, so the earlier selection
                                                // stays.
                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        // A local copy of the list that the Done listener can
                                        // capture.
                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Done: set_timer 0 or type 0 cancels all work. Type
                                                // 1 with a limit chosen replaces the countdown with
                                                // one of the chosen length and brings this app's
                                                // main activity to the front. Type 2 only closes the
                                                // popup. In every case the popup is hidden and the
                                                // overlay window removed.
                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    // Example: entry 3 holding 1 with TimeUnit.HOURS
                                                                    // starts CountdownTimer one hour from now with
                                                                    // countdown_time 1.
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    OneTimeWorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            // Launches this package's main activity.
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);
                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        // A wrong PIN keeps the keypad showing; the typed digits
                                        // are cleared after this branch.
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {

                                    // Logged out: the same steps as in the logged-in branch above.
                                    isVerify = 1;
                                    edPasswordOverlay.setText("");

                                    rlOverLay.setVisibility(View.GONE);

                                    llTimerPopup.setVisibility(View.VISIBLE);

                                    ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                    String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                    if (readData != null && !readData.equalsIgnoreCase("")) {
                                        Object mObject = SerializeObject.stringToObject(readData);
                                        if (mObject instanceof ArrayList) {
                                            timeList = (ArrayList<DailyTimerModel>) mObject;
                                        }
                                    }

                                    ArrayList<String> scheduleList = new ArrayList<String>();
                                    scheduleList.add("--- Select Schedule Time ---");

                                    ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, timeList);
                                    adapter.setDropDownViewResource(R.layout.spinner_list);
                                    spinner_timer.setAdapter(adapter);

                                    ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, scheduleList);
                                    scheduleAdapter.setDropDownViewResource(R.layout.spinner_list);
                                    spinner_schedule.setAdapter(scheduleAdapter);

                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                        rb_no_timer.setChecked(true);
                                        rb_daily_limits.setChecked(false);
                                        rb_schedule.setChecked(false);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_timer.setEnabled(false);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_schedule.setEnabled(false);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                        rb_no_timer.setChecked(false);
                                        rb_daily_limits.setChecked(true);
                                        rb_schedule.setChecked(false);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                        spinner_timer.setEnabled(true);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_schedule.setEnabled(false);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                        rb_no_timer.setChecked(false);
                                        rb_daily_limits.setChecked(false);
                                        rb_schedule.setChecked(true);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_timer.setEnabled(false);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                        spinner_schedule.setEnabled(true);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                    }

                                    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(true);
                                                rb_daily_limits.setChecked(false);
                                                rb_schedule.setChecked(false);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_timer.setEnabled(false);
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_schedule.setEnabled(false);
                                            }
                                        }
                                    };
                                    rb_no_timer.setOnCheckedChangeListener(listener);

                                    rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(false);
                                                rb_schedule.setChecked(false);
                                                spinner_timer.setEnabled(true);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_schedule.setEnabled(false);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            }
                                        }
                                    });

                                    rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(false);
                                                rb_daily_limits.setChecked(false);
                                                spinner_timer.setEnabled(false);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                spinner_schedule.setEnabled(true);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 2);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            }
                                        }
                                    });

                                    spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                            if (position > 0) {
                                                CustomDashboardApplication.setInt(context, "selected_timer", position);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {

                                        }
                                    });

                                    ArrayList<DailyTimerModel> finalTimeList = timeList;
                                    btn_done.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                WorkManager.getInstance().cancelAllWork();
                                            } else {
                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                        if (finalTimeList.size() > 0) {
                                                            int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                            if (selectedTime != 0) {
                                                                long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                OneTimeWorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                        .setInputData(timerData)
                                                                        .setInitialDelay(timer, time)
                                                                        .build();

                                                                WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, timerRequest);
                                                            } else {
                                                                WorkManager.getInstance().cancelAllWork();
                                                            }
                                                        }
                                                        startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                    }
                                                }
                                            }

                                            llTimerPopup.setVisibility(View.GONE);
                                            if (overLayView != null) {
                                                overlayManager.removeView(overLayView);
                                            }
                                        }
                                    });
                                } else {
                                    incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With is_pwd other than 1, the built-in default PIN opens the
                                // popup. Done in these two branches also hides the in-activity
                                // time-up panel.
                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> scheduleList = new ArrayList<String>();
                                        scheduleList.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(getApplicationContext(), R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.view_spinner_item, scheduleList);
                                        scheduleAdapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(scheduleAdapter);

                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 2);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    OneTimeWorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);

                                                relTimeUp.setVisibility(View.GONE);

                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(overLayView.getContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Logged out: the same steps as in the logged-in branch above.
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> scheduleList = new ArrayList<String>();
                                        scheduleList.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(getApplicationContext(), R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.view_spinner_item, scheduleList);
                                        scheduleAdapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(scheduleAdapter);

                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 2);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    OneTimeWorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);

                                                relTimeUp.setVisibility(View.GONE);

                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(overLayView.getContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {

                            // Exit mode, for any overLayType other than 3: a correct PIN hides the
                            // pad and calls exitApp, which removes this overlay and ends the
                            // process.
                            String pwd = null;
                            if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {

                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // With is_pwd other than 1, the built-in default PIN is compared
                                // exactly.
                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {
                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        // The overlay digits are cleared after every non-empty submit, right or
                        // wrong.
                        pinDigitsOverlay = new StringBuilder();

                    } else {
                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An empty submit counts as a wrong PIN.
                    incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

        // The field shows the digits after each key, and is empty after a submit.
        edPasswordOverlay.setText(pinDigitsOverlay.toString());
    }


    /**
     * Handles a PIN pad key: 0-9 append a digit, 10 deletes the last digit, 11 submits the PIN.
     */
    void buildString(int value) {
        switch (value) {
            case 0:
                pinDigits.append(0);
                break;
            case 1:
                pinDigits.append(1);
                break;
            case 2:
                pinDigits.append(2);
                break;
            case 3:
                pinDigits.append(3);
                break;
            case 4:
                pinDigits.append(4);
                break;
            case 5:
                pinDigits.append(5);
                break;
            case 6:
                pinDigits.append(6);
                break;
            case 7:
                pinDigits.append(7);
                break;
            case 8:
                pinDigits.append(8);
                break;
            case 9:
                pinDigits.append(9);
                break;
            case 10:
                // Delete turns "123" into "12"; a single digit empties the builder.
                if (pinDigits.length() > 0) {
                    if (pinDigits.length() == 1) {
                        pinDigits.delete(0, pinDigits.length() - 1);
                        pinDigits.setLength(0);

                        pinDigits = new StringBuilder();
                    } else
                        pinDigits.deleteCharAt(pinDigits.length() - 1);
                }

                break;
            case 11:
                if (pinDigits.length() > 0) {
                    // Any non-empty submit resets the gesture count and isllPassword, right or
                    // wrong. After a wrong PIN, llPwd stays visible.
                    pointerCount = 0;
                    isllPassword = 0;

                    edPassword.setText(pinDigits.toString());
                    if (edPassword.getText().toString().trim().length() > 0) {
                        // Launch PIN (pinAction 1): a match hides the pad and the logo views. The
                        // logged-in and logged-out branches do the same.
                        if (pinAction == 1) {
                            String password = "";
                            try {
                                password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                    isVerify = 1;
                                    edPassword.setText("");
                                    llPwd.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.GONE);
                                    llLogo.setVisibility(View.GONE);

                                } else {
                                    incorrectPinTapCount++;
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (edPassword.getText().toString().trim().equalsIgnoreCase(password)) {
                                    isVerify = 1;
                                    edPassword.setText("");
                                    llPwd.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.GONE);
                                    llLogo.setVisibility(View.GONE);

                                } else {
                                    incorrectPinTapCount++;
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } else if (pinAction == 0) {
                            // Settings key while is_locked is 1: a correct PIN only hides the pad
                            // and the time-up panel and does not open settings.
                            if (CustomDashboardApplication.getInt(context, "is_locked") == 1) {
                                // With is_pwd 1 the stored PIN is compared ignoring case;
                                // otherwise the built-in default is compared exactly.
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            } else {
                                // Not locked: a correct PIN opens CustomDashboardSettings.
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            startActivity(new Intent(context, CustomDashboardSettings.class));

                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }


                        else if (pinAction == 3) {

                                // Timer mode (pinAction 3): a correct PIN opens
                                // showSetTimerDialog.
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            showSetTimerDialog();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            showSetTimerDialog();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            showSetTimerDialog();
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            showSetTimerDialog();
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                        }
                          else if (pinAction == 2) {

                                // Exit mode (pinAction 2): a correct PIN sets is_exit to 1 and
                                // calls exitApp, which ends the process.
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            llPwd.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            llPwd.setVisibility(View.GONE);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }

                        // Digits are cleared after every non-empty submit.
                        pinDigits = new StringBuilder();
                    } else {
                        incorrectPinTapCount++;
                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty submit counts as wrong as well.
                    incorrectPinTapCount++;
                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
                break;
        }


        // On the fourth wrong submit the count starts again from 0 and the contact icon appears.
        // Any later key press that does not bring the count back to 4, including the next digit,
        // hides the icon again.
        if (incorrectPinTapCount == 4) {
            incorrectPinTapCount = 0;
            Toast.makeText(context, "Please tap on contact icon", Toast.LENGTH_SHORT).show();
            ivContactUs.setVisibility(View.VISIBLE);
        } else {
            ivContactUs.setVisibility(View.GONE);
        }

        // edPassword mirrors the digits; the 5-second auto-close in showPasswordDialog reads it.
        edPassword.setText(pinDigits.toString());
    }

    /**
     * Reapplies all stored state each time the screen comes to the front: configuration and grid,
     * touch strip, lock and time-out views, subscription and login checks, receivers, battery,
     * volume, wallpaper, the usage record of the last launched app, timers, the launch PIN and the
     * shortcut, help, clock and info views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Home is in front again (onPause marks it as in the background).
        isBackGround = 0;
        // The grid is rebuilt from the configuration on every resume.
        manageRestrictionData();
        // Adds the touch strip again below API 23; onDestroy removes it.
        preventStatusBarExpansion();
        // Only logs whether Google Play services are available.
        if (CustomDashboardApplication.checkPlayServices(MainActivity.this)) {
            Log.e("Play Service", "Play Service Available");
        } else {
            Log.e("Play Service", "Play Service Not Available");
        }
        if (CustomDashboardApplication.isDeviceSamsung()) {
            SuperLockState superLockState = new SuperLockState(context);
            // When license activation is supported but not yet done, a restart flag of 1 runs the
            // Start button again.
            if (superLockState.supportedActivation() && !superLockState.isESDKLicenseActivated()) {
                if (CustomDashboardApplication.getInt(context, Consts.isRestarts) == 1) {
                    btnStart.performClick();
                }
            }
        }

        // Time-out and lock each hide the grid, which shows only when both flags are off. For
        // example, with time-out 0 and lock 1, the first block shows the grid and the second hides
        // it again.
        if (CustomDashboardApplication.getInt(context, Consts.is_screen_time_out) == 1) {
            llTimesUp.setVisibility(View.VISIBLE);
            rvApps.setVisibility(View.GONE);
        } else {
            llTimesUp.setVisibility(View.GONE);
            if (CustomDashboardApplication.getInt(context, Consts.is_screen_locked) != 1) {
                rvApps.setVisibility(View.VISIBLE);
            }
        }
        if (CustomDashboardApplication.getInt(context, Consts.is_screen_locked) == 1) {
            llLockedScreen.setVisibility(View.VISIBLE);
            rvApps.setVisibility(View.GONE);
        } else {
            llLockedScreen.setVisibility(View.GONE);
            if (CustomDashboardApplication.getInt(context, Consts.is_screen_time_out) != 1) {
                rvApps.setVisibility(View.VISIBLE);
            }
        }
        // Web shortcuts are reloaded; a missing or empty file empties the list.
        String savedWebShortcutSettings = SerializeObject.ReadSettings(context, "savedWebShortcut.dat");
        if (savedWebShortcutSettings != null && !savedWebShortcutSettings.equalsIgnoreCase("")) {
            addedWebShortcutsModels = new ArrayList<>();
            addedWebShortcutsModels.clear();
            Object savedObject = SerializeObject.stringToObject(savedWebShortcutSettings);
            if (savedObject instanceof ArrayList) {
                addedWebShortcutsModels = (ArrayList<AppModel>) savedObject;
            }
        } else {
            addedWebShortcutsModels.clear();
        }
        // With subscriptions on and no stored subscription code, LoginService is started.
        if (CustomDashboardApplication.isSubscription) {
            if (TextUtils.isEmpty(CustomDashboardApplication.getString(context, "subscription_code"))) {
                startService(new Intent(context, LoginService.class));
            }
        }
        // The login views stay hidden either way. For a logged-in user, the profile counter is
        // refreshed on every resume.
        if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 0) {
            txLoginNote.setVisibility(View.GONE);
            txLoginStatus.setVisibility(View.INVISIBLE);
        } else {
            txLoginNote.setVisibility(View.GONE);
            txLoginStatus.setVisibility(View.INVISIBLE);
            apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));
        }
        // Force exit and wallpaper delete stay registered while paused, so the earlier
        // registration is dropped first and each is held once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(forceExitReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wallpaperDeleteReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(forceExitReceiver, new IntentFilter("IS_FORCE_EXIT"));
        // deleteReceiver is registered here and removed in onPause, so logouts are handled only
        // while this screen is in front.
        LocalBroadcastManager.getInstance(context).registerReceiver(deleteReceiver, new IntentFilter("IS_DELETE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(wallpaperDeleteReceiver, new IntentFilter("IS_WALLPAPER_DELETE"));
        try {
            // The battery receiver is registered only when battery_status is 0; its sticky
            // broadcast updates the display at once.
            if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    registerReceiver(batteryReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
            ivBattery.setVisibility(View.VISIBLE);
            txBatteryPercent.setVisibility(View.VISIBLE);
        } else {
            ivBattery.setVisibility(View.GONE);
            txBatteryPercent.setVisibility(View.GONE);
        }
        // Refreshes isVolumeEnabled for onKeyDown.
        if (CustomDashboardApplication.getVolume(context, "allow_volume") == 1) {
            isVolumeEnabled = 1;
        } else {
            isVolumeEnabled = 0;
        }
        try {
            // Wallpaper: a URL goes through the image loader, any other string is parsed as a URI
            // and drawn with setImageURI, and with no stored wallpaper the bundled image for the
            // current orientation is used.
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!CustomDashboardApplication.getString(context, "image_file").equalsIgnoreCase("")) {
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String imageUri = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(imageUri, ivBg, options);
                    } else {
                        Uri myUri = Uri.parse(CustomDashboardApplication.getString(context, "image_file"));
                        String filePath = FileUtils.getPath(context, myUri);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(filePath, bmOptions);
                        ivBg.setImageURI(myUri);
                    }
                } else {
                    ivBg.setImageResource(R.drawable.portrait_bg);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!CustomDashboardApplication.getString(context, "image_file").equalsIgnoreCase("")) {
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String imageUri = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(imageUri, ivBg, options);
                    } else {
                        Uri myUri = Uri.parse(CustomDashboardApplication.getString(context, "image_file"));
                        String filePath = FileUtils.getPath(context, myUri);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(filePath, bmOptions);
                        ivBg.setImageURI(myUri);
                    }
                } else {
                    ivBg.setImageResource(R.drawable.landscape_bg);
                }
            }
            // Closes the usage record of the app started from the grid. The last launch record
            // gets the current time as its end, is appended to the saved records and written back
            // to appanalytics.dat, and the device counter goes up by one.
            if (currentApplicationModels != null && currentApplicationModels.size() > 0) {
                if (isItemClick == 1) {
                    isItemClick = 0;
                    String savedApplicationSettings = SerializeObject.ReadSettings(context, "appanalytics.dat");
                    if (savedApplicationSettings != null && !savedApplicationSettings.equalsIgnoreCase("")) {
                        Object savedObject = SerializeObject.stringToObject(savedApplicationSettings);
                        if (savedObject instanceof ArrayList) {
                            lastSavedApp = (ArrayList<ApplicationTimerModel>) savedObject;
                        }
                    }
                    int lastPosition = currentApplicationModels.size() - 1;
                    // When the last launched package is the secure browser, its history is
                    // uploaded.
                    if (currentApplicationModels.get(lastPosition).getAppPackageName().equals("com.securewebview")) {
                        apiManager.uploadWebHistoryToServer();
                    }
                    // 12-hour time with seconds and an AM/PM marker, such as "04:30:05 PM".
                    String currentDateTimeString = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                    ApplicationTimerModel model = new ApplicationTimerModel();
                    model.setId(currentApplicationModels.get(lastPosition).getId());
                    model.setAppName(currentApplicationModels.get(lastPosition).getAppName());
                    model.setAppPackageName(currentApplicationModels.get(lastPosition).getAppPackageName());
                    model.setDate(currentApplicationModels.get(lastPosition).getDate());
                    model.setTime(currentApplicationModels.get(lastPosition).getTime());
                    model.setStartTime(currentApplicationModels.get(lastPosition).getStartTime());
                    model.setEndTime(currentDateTimeString);
                    currentApplicationModels.set(lastPosition, model);
                    lastSavedApp.add(currentApplicationModels.get(lastPosition));
                    // device_counter counts closed usage records.
                    CustomDashboardApplication.setInt(context, Consts.device_counter, CustomDashboardApplication.getInt(context, Consts.device_counter) + 1);
                    String str = SerializeObject.objectToString(lastSavedApp);
                    if (str != null && !str.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, str, "appanalytics.dat");
                    }
                }
            }
            // schedule.dat is reloaded here; the profile receiver also uses this list.
            String savedTimeSettings = SerializeObject.ReadSettings(context, "schedule.dat");
            if (savedTimeSettings != null && !savedTimeSettings.equalsIgnoreCase("")) {
                Object savedObject = SerializeObject.stringToObject(savedTimeSettings);
                if (savedObject instanceof ArrayList) {
                    scheduleEventModels = (ArrayList<ScheduleEventModel>) savedObject;
                }
            }
            // Same timer logic as the profile receiver: set_timer 0, or a type other than 1 or 2,
            // cancels all work.
            if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                WorkManager.getInstance().cancelAllWork();
            } else {
                // Daily-limit mode: selected_timer is the chosen entry of dailyTimerModels.
                if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                    if (dailyTimerModels.size() > 0) {
                        int selectedTimer = CustomDashboardApplication.getInt(context, "selected_timer");
                        if (selectedTimer != 0) {
                            long mInputTime = dailyTimerModels.get(selectedTimer).getDailyTime();
                            TimeUnit mInputTimeUnit = dailyTimerModels.get(selectedTimer).getDailyTimeUnit();
                            Data mData = new Data.Builder().putLong("countdown_time", mInputTime).build();
                            // One daily-limit countdown at a time: a resume keeps the running one.
                            workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class).setInputData(mData).setInitialDelay(mInputTime, mInputTimeUnit).build();
                            WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.KEEP, workRequest);
                        } else {
                            WorkManager.getInstance().cancelAllWork();
                        }
                    }
                } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                    if (scheduleEventModels.size() > 0) {
                        int i = 0;
                        for (i = 0; i < scheduleEventModels.size(); i++) {
                            // Day numbers are matched against Calendar.DAY_OF_WEEK, so "1,7"
                            // matches Sunday and Saturday.
                            ArrayList<String> listDay = new ArrayList<>(Arrays.asList(scheduleEventModels.get(i).getDay().split(",")));
                            ArrayList<Integer> arrayList = new ArrayList<Integer>();
                            for (int j = 0; j < listDay.size(); j++) {
                                arrayList.add(Integer.parseInt(listDay.get(j)));
                            }
                            Calendar cal = Calendar.getInstance();
                            int currentDay = cal.get(Calendar.DAY_OF_WEEK);
                            // Handle the first scheduled day of this event
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (currentDay == arrayList.get(k)) {
                                    // startT and endT are today at the event's start and end time.
                                    Calendar startT = todayAt(scheduleEventModels.get(i).getStartTime());
                                    Calendar endT = todayAt(scheduleEventModels.get(i).getEndTime());
                                    // Every branch cancels the gesture countDownTimer (set
                                    // only once the screen was touched) and starts a
                                    // schedule countdown. Outside the start–end window,
                                    // TimeOutScreen is also opened as a new task that
                                    // clears this one.
                                    if (cal.before(startT)) {
                                        if (countDownTimer != null) countDownTimer.cancel();
                                        Intent intent = new Intent(context, TimeOutScreen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                    } else if (cal.after(endT)) {
                                        if (countDownTimer != null) countDownTimer.cancel();
                                        Intent intent = new Intent(context, TimeOutScreen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                    } else {
                                        if (countDownTimer != null) countDownTimer.cancel();
                                        setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                    }
                                    // Only the first matching day of this event is
                                    // handled. The outer loop goes on, so each matching
                                    // event starts its own countdown in place of the one
                                    // in scheduleCountDownTimer.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    WorkManager.getInstance().cancelAllWork();
                }
            }
            // is_pwd 0 hides the logo. Otherwise, when password_at_launch is 1, the launch PIN is
            // asked once per activity instance, guarded by pwdCount.
            if (CustomDashboardApplication.getInt(context, "is_pwd") == 0) {
                ivLogo.setVisibility(View.GONE);
                llLogo.setVisibility(View.GONE);
            } else {
                if (pwdCount != 1) {
                    pwdCount = 1;
                    if (CustomDashboardApplication.getInt(context, "password_at_launch") == 1) {
                        pinAction = 1;
                        showPasswordDialog(1);
                        ivLogo.setVisibility(View.GONE);
                        llLogo.setVisibility(View.GONE);
                    }
                }
            }
            // With apps in the grid, show_shortcuts decides. With an empty grid the bar stays
            // visible, so settings and exit remain reachable.
            if (lstApps != null && lstApps.size() > 0) {
                if (CustomDashboardApplication.getShortCut(context, "show_shortcuts") == 0) {
                    llBottomSettings.setVisibility(View.GONE);
                } else {
                    llBottomSettings.setVisibility(View.VISIBLE);
                }
            } else {
                llBottomSettings.setVisibility(View.VISIBLE);
            }
            // The help text is shown when is_help_enabled is not 0.
            if (CustomDashboardApplication.getHelpEnabled(context, "is_help_enabled") == 0) {
                txHelp.setVisibility(View.GONE);
            } else {
                txHelp.setVisibility(View.VISIBLE);
                txHelp.setText(R.string.open_setting);
            }
            if (CustomDashboardApplication.getClockEnabled(context, "clock_widget") == 0) {
                txTime.setVisibility(View.GONE);
                txDate.setVisibility(View.GONE);
            } else {
                // Same 0–3 mapping as in the profile receiver.
                int timeSetting = CustomDashboardApplication.getClockSetting(context, "selected_time_setting");
                if (timeSetting == 0) {
                    txTime.setVisibility(View.GONE);
                    txDate.setVisibility(View.GONE);
                } else if (timeSetting == 1) {
                    txTime.setVisibility(View.VISIBLE);
                    txDate.setVisibility(View.GONE);
                } else if (timeSetting == 2) {
                    txTime.setVisibility(View.GONE);
                    txDate.setVisibility(View.VISIBLE);
                } else if (timeSetting == 3) {
                    txTime.setVisibility(View.VISIBLE);
                    txDate.setVisibility(View.VISIBLE);
                }
            }
            // Same INVISIBLE handling as in the profile receiver.
            if (CustomDashboardApplication.getInt(context, "app_info") == 0) {
                txInfo.setVisibility(View.INVISIBLE);
            } else {
                txInfo.setText(CustomDashboardApplication.getString(context, "app_info_str"));
                txInfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Today at the given "HH:mm" (24-hour clock), to the minute. */
    private static Calendar todayAt(String time) {
        Calendar at = Calendar.getInstance();
        // Hours and minutes come from the parts around ":", so "7:05" gives 07:05. Text without
        // ":" or with non-numeric parts throws.
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
        // Seconds and milliseconds are cleared, so "16:30" compares as exactly 16:30:00.000.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /**
     * Counts down to the schedule's next change: the start when before it, the end when inside
     * it, the next day's start when after it, ticking each second. On finish it sends a local
     * "SCHEDULE_TIMER" broadcast with scheduleStatus 1.
     * Each call cancels the timer in the field and stores a new one there.
     */
    public void setScheduleTime(String startTime, String endTime) {
        Calendar now = Calendar.getInstance();
        long untilNextChange = Long.MAX_VALUE;
        // Example: at 10:00 with start "16:30" and end "18:00", the start is 6 h 30 min away and
        // the end 8 h away, so the countdown is 23,400,000 ms. At 19:00 both times have passed and
        // move to tomorrow: 21 h 30 min to the start and 23 h to the end, so it counts to the
        // start.
        for (String time : new String[]{startTime, endTime}) {
            Calendar change = todayAt(time);
            // A time equal to now counts as passed and moves to the next day, so the countdown
            // length is always above zero.
            if (!change.after(now)) change.add(Calendar.DATE, 1);
            untilNextChange = Math.min(untilNextChange, change.getTimeInMillis() - now.getTimeInMillis());
        }
        if (scheduleCountDownTimer != null) scheduleCountDownTimer.cancel();
        // Ticks only log; onFinish broadcasts "SCHEDULE_TIMER" locally to whatever listens for it.
        scheduleCountDownTimer = new CountDownTimer(untilNextChange, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("Time", "Time Running");
            }

            public void onFinish() {
                Log.e("Time", "Time Finished");
                Intent intent = new Intent("SCHEDULE_TIMER");
                intent.putExtra(Consts.scheduleStatus, 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as in the background, so a time-up broadcast draws the overlay window
        // instead of the panel.
        isBackGround = 1;
        // The battery receiver was registered on this activity in onResume, when battery_status
        // was 0; onResume registers it again.
        try {
            // This throws when battery_status was not 0 at resume and the receiver was never
            // registered; the catch ignores that.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
    }

    /**
     * Opens the tapped tile, unless the PIN pad is showing. The dialer pseudo-package opens the
     * dial pad, and the secure browser pseudo-package and web shortcuts open SecureWebView. The
     * store app is launched by package name. Any other app is launched and gets a usage record for
     * onResume to close.
     */
    @Override
    public void OnSelectItem(int position) {
        if (lstApps.size() > 0) {
            // is_from_dashboard 1 marks that the next app was started from here; exitApp sets it
            // back to 0.
            CustomDashboardApplication.setInt(context, Consts.is_from_dashboard, 1);
            if (isllPassword == 0) {
                // is_exit 0: leaving this screen for an app is not an exit.
                CustomDashboardApplication.setInt(context, "is_exit", 0);
                String pkgName = lstApps.get(position).getPackageDetails();
                if (lstApps.get(position).getPackageDetails().equals("com.dialer")) {
                    startActivity(new Intent(Intent.ACTION_DIAL));
                } else if (lstApps.get(position).getPackageDetails().equals("com.securewebview")) {
                    Intent intent = new Intent(context, SecureWebView.class);
                    intent.putExtra(Consts.is_shortcut, 0);
                    startActivity(intent);
                } else if (lstApps.get(position).getPackageDetails().equalsIgnoreCase("com.android.vending")) {
                    // The store app is launched when it has a launch intent, but gets no usage
                    // record.
                    Intent intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else if (lstApps.get(position).isWebShortCut()) {
                    Intent intent = new Intent(context, SecureWebView.class);
                    // For web shortcuts, the URL itself is stored as the tile's package details.
                    intent.putExtra(Consts.web_url, lstApps.get(position).getPackageDetails());
                    intent.putExtra(Consts.is_shortcut, 1);
                    startActivity(intent);
                } else {
                    Intent intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                            // Tells onResume to close this record.
                            isItemClick = 1;
                            ApkInfoExtractor obj = new ApkInfoExtractor(context);
                            String applicationName;
                            if (lstApps.get(position).getPackageDetails().equals("com.dialer")) {
                                applicationName = lstApps.get(position).getPackageDetails();
                            } else if (lstApps.get(position).getPackageDetails().equals("com.securewebview")) {
                                applicationName = lstApps.get(position).getPackageDetails();
                            } else {
                                applicationName = obj.GetAppName(lstApps.get(position).getPackageDetails());
                            }
                            int id = lstApps.get(position).getId();
                            String currentDateString = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                            String currentDateTimeString = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());

                            // New record with the tile id, "0", the app name, the package, the
                            // current date and start time, and an empty end time.
                            currentApplicationModels.add(new ApplicationTimerModel(id, "0", applicationName, lstApps.get(position).getPackageDetails(), currentDateString, currentDateTimeString, ""));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A package with no launch intent shows an error toast instead.
                        Toast.makeText(context, pkgName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean isMarshMallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestpermission() {
        // Requests the permissions in permit under the request code; the answer returns in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permit, request);
    }



    /**
     * Empty, so nothing finishes the activity through this path; onKeyDown already consumes Back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result has to be granted here. Then storage read, storage write and
        // camera are all checked, and if any is missing the request is made again.
        if (requestCode == request) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ) {
                    isHomeBtnClicked = 0;

                    // With all three granted, isHomeBtnClicked is reset and, on devices with an
                    // active ESDK license, the vendor kiosk mode is turned on.
                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState ss = SuperLockState.getInstance(context);
                        if (ss.isESDKLicenseActivated()) {
                            CustomDashboardApplication.enableSamsungKiosk(context);
                        }
                    }
                } else {
                    requestpermission();
                }
            }
        } else if (requestCode == Utils.REQUEST_PICTURE_PERMISSION) {
            // Once the picture permission is granted, the choice stored in userChoosenTask is
            // carried out.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals(getString(R.string.take_photo))) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                        cameraIntent();
                    } else {
                        Utils.openCameraIntent(this, MainActivity.this);

                    }
                } else if (userChoosenTask.equals(getString(R.string.choose_from_library))) {
                    galleryIntent();
                }

            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results are handled first, then image results split by API level, and finally
        // code 7890, which refreshes the overlay permission status on API 23 and later.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        // Up to API 24 only RESULT_OK results are used, keyed by SELECT_FILE and REQUEST_CAMERA.
        // Newer versions use codes 789 (the camera, RESULT_OK only) and 1.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                } else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }
        } else {
            // On newer versions, the camera writes to Utils.imageFilePath, and that file's URI is
            // stored as image_file.
            if (requestCode == Utils.REQUEST_CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                try {
                    profileImageURI = Uri.fromFile(new File(Utils.imageFilePath));
                    CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
                    Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_FILE) {
                // Gallery results on newer versions are used whenever data is present, whatever
                // the result code.
                if (data != null) {
                    Bitmap bitmap = null;
                    try {
                        if (data != null) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        profileImageURI = getImageUri(context, bitmap);
                        CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
                        Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.e("OnselectGallery->", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

        }
        if (requestCode == 7890) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean permission = Settings.canDrawOverlays(context);
                // Stores in AppPermissionMain's static field whether this app may draw over other
                // apps.
                AppPermissionMain.overlayViewPermissionStatus = permission;

            }
        }
        // super is called last, after this class has handled its codes.
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Both outcomes close the note dialog and hide the logo. A successful sign-in adds one to
     * installed_app and sets is_google_login to 1; a failed one sets both to 0.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            result.getSignInAccount();
            int count = CustomDashboardApplication.getInt(context, "installed_app");
            count += 1;
            CustomDashboardApplication.setInt(context, "installed_app", count);
            CustomDashboardApplication.setInt(context, "is_google_login", 1);
            alertDialogNote.dismiss();
        } else {
            CustomDashboardApplication.setInt(context, "installed_app", 0);
            CustomDashboardApplication.setInt(context, "is_google_login", 0);
            alertDialogNote.dismiss();
        }
        llLogo.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {

    }


    @Override
    public void onSuccess(Response<JsonObject> response) {

    }

    /**
     * True when this package holds a preferred activity for the main/home filter, meaning the user
     * picked this app as the default home; in that case it also sets isDefaultApp to 1.
     */
    boolean isMyLauncherDefault() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<>();
        filters.add(filter);

        String myPackage = getPackageName();
        List<ComponentName> activities = new ArrayList<>();
        final PackageManager packageManager = getPackageManager();

        // getPreferredActivities fills activities with the preferred components that match the
        // filters, restricted to this package.
        packageManager.getPreferredActivities(filters, activities, getPackageName());

        for (ComponentName activity : activities) {
            if (myPackage.equals(activity.getPackageName())) {
                isDefaultApp = 1;
                return true;
            }
        }

        return false;
    }

    /**
     * True when the usage-stats app-op is allowed for this package. On KitKat and lower, mode
     * stays 0, which is the value of MODE_ALLOWED, so the result there is true.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * Returns the file path of a media URI from its DATA column. It returns null when the query
     * fails, returns no cursor or returns no row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        int column_index = 0;
        try {
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RealPathFromURI->", e.getMessage());

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }



    /**
     * Calls the logout endpoint with the stored token when the device is online; offline, nothing
     * happens.
     */
    public void logoutUser() {
        try {
            if (NetConnectivity.isOnline(context)) {
                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
                String url = "https://dashboard-server.example/api/v1/logout/";
                // The token is appended as the last part of the path.
                url += CustomDashboardApplication.getString(context, "token");
                Call<JsonObject> logoutCall = service.logoutUser(url);
                // The URL carries the session token, so only the method and host are logged
                Log.e("url", logoutCall.request().method() + " " + logoutCall.request().url().host());
                logoutCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) {
                            String respData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(respData);
                                try {
                                    // Local login state is reset only when a 200 body contains
                                    // the error key, whose text is shown. A body without it throws,
                                    // which is caught, and nothing changes.
                                    String error = jsonObj.getString(Consts.error);
                                    ShowMessage.showError(context, error);
                                    CustomDashboardApplication.setInt(context, Consts.is_logged_in, 0);
                                    CustomDashboardApplication.setString(context, "encrypted_pwd", "0000");
                                    CustomDashboardApplication.setInt(context, "is_pwd", 0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A reply other than 200 only has its error body logged and parsed;
                            // local state is left unchanged.
                            try {
                                String rspnsCode = String.valueOf(response.code());
                                String errResp = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + rspnsCode);
                                Log.e("regErr->", errResp);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                JsonObject display = null;
                                if (response.errorBody() != null)
                                    display = adapter.fromJson(errResp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Leaves kiosk mode and ends the process. It resets the dashboard flags, re-enables the status
     * bar and recents preferences, and removes the touch strip and overlay. It clears this app as
     * preferred home unless a licensed kiosk is active, leaves the vendor kiosk when the kiosk
     * flag is 0, closes every activity of this task's affinity and exits.
     */
    public void exitApp() {
        CustomDashboardApplication.setInt(context, Consts.is_from_dashboard, 0);
        CustomDashboardApplication.setInt(context, "DISABLE_RECENTS_BUTTON", 0);
        CustomDashboardApplication.setInt(context, "ENABLE_STATUS_BAR", 1);
        // Usage stats from startAppTime until now are gathered and matched against installed
        // packages.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        final Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(startAppTime);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(System.currentTimeMillis());

        // Get the app statistics since the app was started.
        List<UsageStats> queryUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                beginCal.getTimeInMillis(), endCal.getTimeInMillis());
        List<String> packagesList = new ArrayList<>();
        List<String> installedPackages = new ArrayList<>();


        for (int i = 0; i < queryUsageStats.size(); i++) {
            packagesList.add(queryUsageStats.get(i).getPackageName());
        }

        // Only packages present in ApkInfoExtractor's package list are kept.
        if (packagesList.size() > 0) {
            ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
            ArrayList<String> apkList = apkInfoExtractor.getAppsPackageNameList();

            for (int i = 0; i < packagesList.size(); i++) {
                if (apkList.contains(packagesList.get(i))) {
                    installedPackages.add(packagesList.get(i));
                }
            }
        }

        if (installedPackages.size() > 0) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String currentAppName = installedPackages.get(i);

                if (currentAppName.equals(getPackageName())) {
                }
            }
        }

        // Below API 23, the strip from preventStatusBarExpansion is removed before exiting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (view != null)
                manager.removeView(view);
        }

        // With an active ESDK license, the preferred home setting is left alone. Otherwise this
        // package's preferred activities are cleared, so the next Home press no longer goes to
        // this app by default.
        if (CustomDashboardApplication.isDeviceSamsung() && SuperLockState.getInstance(this).isESDKLicenseActivated()) {

        } else {
            try {
                getPackageManager().clearPackagePreferredActivities("com.pelbera.b2bdashboard");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (CustomDashboardApplication.getInt(context, "is_knox_support") == 0) {
                CustomDashboardApplication.exitSamsungKiosk(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (overLayView != null && overLayView.getParent() != null) // only while the overlay window is shown
            overlayManager.removeView(overLayView);

        ((Activity) context).finishAffinity();
        // finishAffinity has already closed this task's activities; System.exit(0) then ends the
        // process.
        System.exit(0);
    }


    /**
     * Stores the start of today, yesterday, last week and last month as epoch milliseconds at
     * 00:00:00 local time. onCreate calls it on every creation.
     */
    public void setWipeDateDetails() {

        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCal.set(Calendar.MINUTE, 0);
        startTimeCal.set(Calendar.SECOND, 0);

        // Midnight at the start of today.
        long todayDateLong = startTimeCal.getTimeInMillis();
        CustomDashboardApplication.setTodayLong(context, Consts.todayDateLong, todayDateLong);

        //**for Yesterday Date**
        Calendar startTimeCalYesterday = Calendar.getInstance();
        startTimeCalYesterday.setTime(new Date());
        // One day back, then midnight.
        startTimeCalYesterday.add(Calendar.DATE, -1);
        startTimeCalYesterday.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalYesterday.set(Calendar.MINUTE, 0);
        startTimeCalYesterday.set(Calendar.SECOND, 0);
        long yesterDayLong = startTimeCalYesterday.getTimeInMillis();
        CustomDashboardApplication.setYesterdayLong(context, Consts.yesterDayLong, yesterDayLong);

        //** for Last Week Time**
        Calendar startTimeCalLastWeek = Calendar.getInstance();
        startTimeCalLastWeek.setTime(new Date());
        // One week back, then the first day of that week for the locale. On a Thursday, with weeks
        // starting on Sunday, this gives the Sunday of the previous week.
        startTimeCalLastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        startTimeCalLastWeek.set(Calendar.DAY_OF_WEEK, startTimeCalLastWeek.getFirstDayOfWeek());
        startTimeCalLastWeek.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalLastWeek.set(Calendar.MINUTE, 0);
        startTimeCalLastWeek.set(Calendar.SECOND, 0);


        long lastWeekLong = startTimeCalLastWeek.getTimeInMillis();
        CustomDashboardApplication.setLastWeekLong(context, Consts.lastWeekLong, lastWeekLong);

        Calendar cal = Calendar.getInstance();
        // One month back, then day 1: from any day of a month this gives the first day of the
        // month before.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        long lastMonthLong = cal.getTimeInMillis();
        // Saved through setLastWeekLong under the lastMonthLong key.
        CustomDashboardApplication.setLastWeekLong(context, Consts.lastMonthLong, lastMonthLong);

    }


    /**
     * Places apps into a three-column grid by their saved positions. The list first gets empty
     * slots; then each app goes to its own slot or, when that slot is taken or the position is
     * negative, to the first free one. The secure browser tile is appended if enabled, and lstApps
     * becomes a copy of the result.
     */
    public void updateAppsAdapter(ArrayList<AppModel> installedPackages) {
        ArrayList<AppModel> filteredList = new ArrayList<>();
        int maxPosition = 0;

        // maxPosition is the largest index in posList, or 0 when posList is empty.
        if (posList.size() > 0) {
            for (int k = 0; k < posList.size(); k++) {
                if (maxPosition < Integer.parseInt(posList.get(k))) {
                    maxPosition = Integer.parseInt(posList.get(k));
                }

            }
        }


        // Pre-fill empty slots so apps can be placed at their saved grid positions
        if (null != installedPackages && installedPackages.size() > 0) {
            // The slot count is maxPosition + 1 when maxPosition exceeds the number of apps, and
            // the number of apps + 1 otherwise. For example, two apps with posList {0, 5} give 6
            // slots, and three apps at {0, 1, 2} give 4, leaving one empty slot at the end.
            if (maxPosition > installedPackages.size()) {
                for (int k = 0; k <= maxPosition; k++) {
                    filteredList.add(new AppModel());
                }
            } else {
                for (int k = 0; k <= installedPackages.size(); k++) {
                    filteredList.add(new AppModel());
                }
            }
        }


        {
            if (null != installedPackages && installedPackages.size() > 0) {

                for (int j = 0; j < installedPackages.size(); j++) {
                    if (installedPackages.get(j).getPosition() >= 0) {

                        try {
                            // A slot counts as free when it is null or its package details are
                            // null. A position past the last slot makes this lookup throw; the
                            // catch below logs it, and that app is not placed.
                            if (filteredList.size() > 0 && null == filteredList.get(installedPackages.get(j).getPosition())
                                    || filteredList.get(installedPackages.get(j).getPosition()).getPackageDetails() == null) {
                                // Example: with apps A and B both at position 3, A takes slot 3; B
                                // finds it taken and takes the first free slot from the start.
                                filteredList.set(installedPackages.get(j).getPosition(), installedPackages.get(j));
                            } else {
                                try {
                                    for (int k = 0; k < filteredList.size(); k++) {
                                        if (filteredList.size() > 0 && null == filteredList.get(k) || filteredList.get(k).getPackageDetails() == null) {
                                            filteredList.set(k, installedPackages.get(j));
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A negative position takes the first free slot.
                        if (filteredList.size() > 0) {

                            for (int k = 0; k < filteredList.size(); k++) {
                                if (null == filteredList.get(k) || (filteredList.get(k)).getPackageDetails() == null) {
                                    filteredList.set(k, installedPackages.get(j));
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }


        if (CustomDashboardApplication.getInt(context, "secure_browser") == 1) {
            // The browser tile's id is one more than the current size, and the tile is placed
            // after all slots, empty ones included.
            filteredList.add(new AppModel(filteredList.size() + 1, true, true, "com.securewebview", "1.0", "", "28", ""));
        }

        // lstApps is copied after the secure browser tile is appended, so a tap on any tile of the
        // grid finds its entry at the same position.
        lstApps = new ArrayList<>();
        lstApps.addAll(filteredList);

        rvApps.setHasFixedSize(true);
        // The adapter reports taps to OnSelectItem through this activity; a GridLayoutManager with
        // 3 spans matches the three-column index formula used when reading positions.
        myAdapter = new RecyclerViewAdapter(context, filteredList, MainActivity.this);
        rvApps.setLayoutManager(new GridLayoutManager(context, 3));
        rvApps.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }


    // Keeps collapsing the status bar panel every 100 ms until paused
    public static class BlockStatusBar {

        Context context;
        boolean currentFocus;
        boolean isPaused;
        boolean isStopped;
        Method collapseStatusBar = null;
        /**
         * One handler shared by every instance, created on first use on the calling thread's
         * looper, which is the main thread when called from onWindowFocusChanged.
         */
        public static Handler collapseNotificationHandler;

        /**
         * The constructor schedules a collapse run right away through collapseNow.
         */
        public BlockStatusBar(Context context, boolean isPaused, boolean isStopped) {
            this.context = context;
            this.isPaused = isPaused;
            this.isStopped = isStopped;
            collapseNow();
        }

        public void collapseNow() {
            if (collapseNotificationHandler == null) {
                collapseNotificationHandler = new Handler();
            }
            // A run is scheduled 1 ms later only while currentFocus and isPaused are both false.
            if (!currentFocus && !isPaused) {
                collapseNotificationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // StatusBarManager is not public API, so it is reached by reflection on
                        // the "statusbar" system service. API 17 and later call collapsePanels,
                        // and older versions call collapse.
                        Object statusBarService = context.getSystemService("statusbar");
                        Class<?> statusBarManager = null;
                        try {
                            statusBarManager = Class.forName("android.app.StatusBarManager");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (Build.VERSION.SDK_INT > 16) {
                                collapseStatusBar = statusBarManager.getMethod("collapsePanels");
                            } else {
                                collapseStatusBar = statusBarManager.getMethod("collapse");
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        collapseStatusBar.setAccessible(true);
                        try {
                            // Errors from the call are logged and the loop carries on.
                            collapseStatusBar.invoke(statusBarService);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // The run repeats every 100 ms while the same condition that started it
                        // still holds.
                        if (!currentFocus && !isPaused) {
                            collapseNotificationHandler.postDelayed(this, 100L);
                        }
                        if (!currentFocus && isPaused) {
                            collapseNotificationHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }, 1L);
            }
        }
    }
}
